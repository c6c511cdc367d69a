// Stand-in for the app's servers: the user's fleet. A ship is followed while it is in one of the
// user's groups; the default group has the id "" and is always first.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.err;
import static stubserver.StubServer.m;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;

final class Fleet {

    interface UserHandler { Object handle(Data d, Req r, Data.Account u); }

    static void register(Map<String, Handler> routes) {
        routes.put("APPSERVICE/user/getMyFleetIncludeEmpty", Fleet::groups);
        routes.put("APPSERVICE/user/addGroup", user((d, r, u) -> {
            Data.Group g = Data.newGroup("g" + d.nextId++, r.p("groupName"), r.p("color"));
            u.groups.add(g);
            return ok(r, g.id);
        }));
        routes.put("APPSERVICE/user/renameGroup", user((d, r, u) -> {
            Data.Group g = u.group(r.p("groupId"));
            if (g == null || g.id.isEmpty()) return noGroup(r);
            g.name = r.p("groupName");
            g.color = r.p("color");
            return ok(r, null);
        }));
        routes.put("APPSERVICE/user/removeGroup", user((d, r, u) -> {
            Data.Group g = u.group(r.p("groupId"));
            if (g == null || g.id.isEmpty()) return noGroup(r);
            u.groups.remove(g);
            u.group("").ships.addAll(g.ships);
            return ok(r, null);
        }));
        Handler toGroup = user((d, r, u) -> move(d, r, u, r.p("groupId")));
        routes.put("APPSERVICE/user/addGroupShip", toGroup);
        routes.put("APPSERVICE/user/modifyGroupShip", toGroup);
        routes.put("APPSERVICE/user/removeGroupShip", user((d, r, u) -> {
            Data.Group g = u.group(r.p("groupId"));
            if (g == null || !g.ships.contains(r.p("mmsi"))) return noGroup(r);
            return move(d, r, u, "");
        }));
        routes.put("APPSERVICE/ship/v1/shipfocus", user((d, r, u) ->
                u.followed().contains(r.p("mmsi")) ? ok(r, null) : move(d, r, u, "")));
        routes.put("APPSERVICE/ship/v1/shipUnFocus", user((d, r, u) -> {
            for (Data.Group g : u.groups) g.ships.remove(r.p("mmsi"));
            return ok(r, null);
        }));
        routes.put("APPSERVICE/ship/v1/queryMyFleetShip", user((d, r, u) -> {
            List<Object> out = new ArrayList<>();
            for (String mmsi : u.followed()) out.add(m("mmsi", mmsi, "shipName", d.ship(mmsi).name));
            return ok(r, out);
        }));
    }

    /** A handler for the user of the userId header. */
    static Handler user(UserHandler h) {
        return (d, r) -> {
            Data.Account u = d.account(r.uid);
            return u == null ? notLoggedIn(r) : h.handle(d, r, u);
        };
    }

    static Object noGroup(Req r) { return err("1", r.t("group not found", "分组不存在")); }

    /** Puts the ship into the group ("" = the default group), taking it out of any other. */
    static Object move(Data d, Req r, Data.Account u, String groupId) {
        Data.Group to = u.group(groupId);
        if (to == null) return noGroup(r);
        String mmsi = r.p("mmsi");
        if (d.ship(mmsi) == null) return err("1", r.t("ship not found", "未找到该船舶"));
        for (Data.Group g : u.groups) g.ships.remove(mmsi);
        to.ships.add(mmsi);
        return ok(r, null);
    }

    /** The user's groups (empty named ones too), each with its ships where they are now. Success is errorcode "0". */
    static Object groups(Data d, Req r) {
        Data.Account u = d.account(r.p("userId").isEmpty() ? r.uid : r.p("userId"));
        if (u == null) return m("errorcode", "401", "errormsg", r.t("please log in", "请先登录"));
        List<Object> out = new ArrayList<>();
        for (Data.Group g : u.groups) {
            // A user with no fleet at all (only the empty default group) has no groups to show.
            if (g.id.isEmpty() && g.ships.isEmpty() && u.groups.size() == 1) continue;
            List<Object> ships = new ArrayList<>();
            for (String mmsi : g.ships) {
                Data.Ship s = d.ship(mmsi);
                Data.Point p = s.pos();
                ships.add(m("mmsi", s.mmsi, "shipename", s.name, "ship_status", s.status, "anchorTime", "" + s.since(),
                        "lat", Math.round(p.lat * 600000), "lon", Math.round(p.lon * 600000),
                        "heading", Ships.whole(p.heading), "speed", "" + p.speed, "course", Ships.whole(p.course)));
            }
            out.add(m("g_id", g.id, "g_name", g.name, "g_color", g.color, "result", ships));
        }
        return m("errorcode", "0", "errormsg", "", "result", out);
    }
}
