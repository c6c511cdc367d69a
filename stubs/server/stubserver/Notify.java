// Stand-in for the app's servers: notification settings (per item, area and ship; all on until
// switched off) and the user's messages with their read marks.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Fleet.user;
import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.base;
import static stubserver.StubServer.err;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;

final class Notify {

    /** The items of NotifySettingEnum: arrival, ETA, draught, destination, risk area, custom area. */
    static final int[] ITEMS = {9, 10, 11, 12, 13, 14};

    static void register(Map<String, Handler> routes) {
        routes.put("APPSERVICE/area/v1/notificationSettings", user(Notify::settings));
        routes.put("APPSERVICE/area/v1/queryAreaStatus", user(Notify::areaStatus));
        routes.put("APPSERVICE/area/v1/getShipsStatus", user((d, r, u) -> shipsStatus(d, r, u, r.p("msgType"), r.p("areaId"))));
        routes.put("APPSERVICE/area/v1/openOrCloseAll", user(Notify::openOrClose));
        routes.put("APPSERVICE/message/v1/queryMessageByShipdt", user(Notify::messages));
        routes.put("AppService/message/updateUserMessageIsRead", (d, r) -> {
            Data.Account u = d.account(r.p("userId"));
            if (u == null) return base("1", r.t("user not found", "用户不存在"));
            for (Data.Msg msg : u.msgs) msg.read = true;
            return base("0", r.t("success", "成功"));
        });
    }

    static boolean on(Data.Account u, String item, String areaId, String mmsi) {
        return !u.off.contains(item + "|" + areaId + "|" + mmsi);
    }

    /** The areas an item is set per: the risk or custom areas for items 13 and 14, else none (""). */
    static List<String> areaIds(Data d, Data.Account u, String item) {
        List<String> out = new ArrayList<>();
        if (!"13".equals(item) && !"14".equals(item)) return Collections.singletonList("");
        for (Data.Area a : d.areas(Integer.parseInt(item), u)) out.add(a.id);
        return out;
    }

    /** The ship asked, or else the followed ones. */
    static Collection<String> ships(Req r, Data.Account u) {
        return r.p("mmsi").isEmpty() ? u.followed() : Collections.singletonList(r.p("mmsi"));
    }

    /** Each item is on when it is on for some followed ship (or for the ship asked). */
    static Object settings(Data d, Req r, Data.Account u) {
        Collection<String> ships = ships(r, u);
        List<Object> out = new ArrayList<>();
        for (int item : ITEMS) {
            boolean status = false;
            for (String area : areaIds(d, u, "" + item)) for (String s : ships) status |= on(u, "" + item, area, s);
            out.add(m("code", item, "status", status));
        }
        return ok(r, out);
    }

    /** The areas of a type with their switch; custom areas (14) need a paid account, so code 1001. */
    static Object areaStatus(Data d, Req r, Data.Account u) {
        String type = r.p("areaType");
        if ("14".equals(type)) return err("1001", r.t("no permission: custom areas come with a paid account", "暂无权限：自定义区域需开通会员"));
        if (!"13".equals(type)) return err("1", r.t("unknown area type", "未知的区域类型"));
        Collection<String> ships = ships(r, u);
        List<Object> list = new ArrayList<>();
        boolean all = true;
        for (Data.Area a : d.areas(13, u)) {
            boolean check = false;
            for (String s : ships) check |= on(u, type, a.id, s);
            all &= check;
            list.add(m("areaId", a.id, "areaName", a.name(r.zh()), "checkStatus", check));
        }
        return ok(r, m("allStatus", all && !list.isEmpty(), "list", list));
    }

    /** The followed ships with the item's switch (in the area, if one is named). */
    static Object shipsStatus(Data d, Req r, Data.Account u, String item, String areaId) {
        List<Object> list = new ArrayList<>();
        boolean all = true;
        for (String mmsi : u.followed()) {
            boolean status = on(u, item, areaId, mmsi);
            all &= status;
            list.add(m("mmsi", mmsi, "shipName", d.ship(mmsi).name, "status", status));
        }
        return ok(r, m("allStatus", all && !list.isEmpty(), "shipsStatusVoList", list));
    }

    /**
     * openOrClose "1"/"0" switches the item on/off for the ships in mmsis, "2"/"3" for all followed
     * ships; in the area named, or in every area of the item when areaId is empty.
     */
    static Object openOrClose(Data d, Req r, Data.Account u) {
        String item = r.p("itemOrChildCode"), oc = r.p("openOrClose"), areaId = r.p("areaId");
        boolean open = "1".equals(oc) || "2".equals(oc);
        Collection<String> ships = "2".equals(oc) || "3".equals(oc) ? u.followed() : Arrays.asList(r.p("mmsis").split(","));
        List<String> areas = areaId.isEmpty() ? areaIds(d, u, item) : Collections.singletonList(areaId);
        for (String a : areas) {
            for (String s : ships) {
                if (s.trim().isEmpty()) continue;
                String key = item + "|" + a + "|" + s.trim();
                if (open) u.off.remove(key);
                else u.off.add(key);
            }
        }
        return shipsStatus(d, r, u, item, areaId);
    }

    /** Messages older than messageId ("" or 0: from the newest), newest first, pageSize of them, of msgType ("" = all). */
    static Object messages(Data d, Req r, Data.Account u) {
        long before = r.num("messageId", 0);
        if (before <= 0) before = Long.MAX_VALUE;
        long size = r.num("pageSize", 10);
        String type = r.p("msgType");
        List<Object> out = new ArrayList<>();
        for (int i = u.msgs.size() - 1; i >= 0 && out.size() < size; i--) {
            Data.Msg msg = u.msgs.get(i);
            if (msg.id >= before || !type.isEmpty() && !type.equals("" + msg.type)) continue;
            Data.Event e = msg.e;
            Map<String, Object> c = m("mmsi", msg.ship.mmsi, "shipName", msg.ship.name, "postime", "" + e.t);
            if (msg.type == 1) {
                c.put("shipStatus", e.type);
                c.put("portName", e.port);
            } else if (msg.type == 4) {
                c.put("portName", e.port);
                String[] keys = "5".equals(e.type) ? new String[]{"lastDraft", "draft"}
                        : "6".equals(e.type) ? new String[]{"lastEta", "eta"} : new String[]{"lastDestination", "destination"};
                c.put(keys[0], e.last);
                c.put(keys[1], e.now);
            } else {
                c.put("areaId", e.area.id);
                c.put("groupName", e.area.name(r.zh()));
                c.put("type", "8".equals(e.type) ? "1" : "3");
            }
            out.add(m("id", "" + msg.id, "msgType", msg.type, "receiveTime", "" + (e.t + 30), "notifyContent", c));
        }
        return ok(r, out);
    }
}
