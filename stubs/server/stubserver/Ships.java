// Stand-in for the app's servers: ship data (search, base info, current voyage with AIS and weather,
// traces, distribution, navigation rate, events, port calls), ship types and areas.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.Handler;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.err;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;

/**
 * Answers ship and area queries against the in-memory Data by registering one handler per route
 * path in register. Eight of the twelve routes go through ship(), which looks the ship up by the
 * mmsi parameter and returns error code "1" if there is none; otherwise it passes the ship to the
 * route's own method. Those methods filter the ship's track points, port calls or events by the
 * start and end parameters (0 and Long.MAX_VALUE when absent) and wrap the result with ok. The
 * search and area-shape routes build their own errorcode or code envelopes instead. The helpers
 * deg, whole and time turn numbers into text, and time gives "" for any value of 0 or below.
 */
final class Ships {

    interface ShipHandler { Object handle(Data d, Req r, Data.Ship s); }

    static void register(Map<String, Handler> routes) {
        routes.put("APPSERVICE/ship/getVoyageTrace", ship(Ships::trace));
        routes.put("APPSERVICE/ship/getDistribution", ship(Ships::distribution));
        routes.put("APPSERVICE/ship/getNavigationRate", ship(Ships::navigationRate));
        routes.put("APPSERVICE/ship/queryLatestEventsAndHisVoyage", ship((d, r, s) ->
                ok(r, m("event", events(d, r, s.events.subList(0, Math.min(3, s.events.size())))))));
        routes.put("APPSERVICE/ship/moreEvents", ship(Ships::moreEvents));
        routes.put("APPSERVICE/ship/baseInfo", ship(Ships::baseInfo));
        routes.put("APPSERVICE/ship/shipHisAffilation", ship(Ships::portCalls));
        routes.put("APPSERVICE/ship/shipDetailVoyage", ship(Ships::detail));
        routes.put("AppService/ship/getShip", Ships::search);
        routes.put("APPSERVICE/shipType/getShipTypes", (d, r) -> {
            List<Object> out = new ArrayList<>();
            for (Data.Named t : d.shipTypes) out.add(m("id", t.id, "name", r.zh() ? t.zh : t.en));
            return ok(r, out);
        });
        routes.put("BASE-SERVICE-AREA/areabase/selectAreaInfo", Ships::areaShape);
        routes.put("BASE-SERVICE-AREA/areabase/getAreaGroup", Ships::areaGroups);
    }

    /** A handler for the ship named by the mmsi parameter. */
    static Handler ship(ShipHandler h) {
        return (d, r) -> {
            Data.Ship s = d.ship(r.p("mmsi"));
            return s == null ? err("1", r.t("ship not found", "未找到该船舶")) : h.handle(d, r, s);
        };
    }

    /** Track points within [start, end]; avgSpeed, maxSpeed and maxDraft run up to each point. */
    static Object trace(Data d, Req r, Data.Ship s) {
        long a = r.num("start", 0), b = r.num("end", Long.MAX_VALUE);
        List<Object> nodes = new ArrayList<>();
        double sum = 0, max = 0, maxDraft = 0;
        for (Data.Point p : s.track) {
            if (p.t < a || p.t > b) continue;
            sum += p.speed;
            max = Math.max(max, p.speed);
            maxDraft = Math.max(maxDraft, p.draught);
            nodes.add(m("lat", deg(p.lat), "lon", deg(p.lon), "speed", p.speed, "course", whole(p.course),
                    "heading", whole(p.heading), "posTime", p.t, "draft", p.draught,
                    "avgSpeed", Math.round(sum / (nodes.size() + 1) * 100) / 100.0, "maxSpeed", max, "maxDraft", maxDraft));
        }
        return ok(r, m("nodes", nodes));
    }

    /** Voyages that began within the range, counted per departure and arrival (type PORT or COUNTRY). */
    static Object distribution(Data d, Req r, Data.Ship s) {
        long a = r.num("start", 0), b = r.num("end", Long.MAX_VALUE);
        boolean country = "COUNTRY".equalsIgnoreCase(r.p("type"));
        Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
        for (int k = 0; k + 1 < s.calls.size(); k++) {
            Data.Call x = s.calls.get(k), y = s.calls.get(k + 1);
            if (x.atd == 0 || x.atd < a || x.atd > b) continue;
            String dep = country ? x.port.country : x.port.name, arr = country ? y.port.country : y.port.name;
            Map<String, Object> row = rows.get(dep + "\n" + arr);
            if (row == null) rows.put(dep + "\n" + arr, m("departure", dep, "arrival", arr, "count", 1));
            else row.put("count", (Integer) row.get("count") + 1);
        }
        return ok(r, new ArrayList<>(rows.values()));
    }

    /**
     * Seconds sailing, staying (at anchor) and berthing within the range: one row per port call
     * (type PORT_CALL: the voyage into the port and the stay there) or one row in all (TOTAL).
     */
    static Object navigationRate(Data d, Req r, Data.Ship s) {
        long a = r.num("start", 0), b = Math.min(r.num("end", d.now), d.now);
        List<Object> rows = new ArrayList<>();
        long sail = 0, staying = 0, berthing = 0;
        String first = null, last = null;
        for (int k = 0; k < s.calls.size(); k++) {
            Data.Call x = s.calls.get(k), prev = k > 0 ? s.calls.get(k - 1) : null;
            long stayEnd = x.atd > 0 ? x.atd : d.now;
            long st = x.ata > 0 ? overlap(x.ata, x.berth > 0 ? x.berth : stayEnd, a, b) : 0;
            long be = x.berth > 0 ? overlap(x.berth, stayEnd, a, b) : 0;
            long sa = prev != null ? overlap(prev.atd, x.ata > 0 ? x.ata : d.now, a, b) : 0;
            if (sa + st + be == 0) continue;
            sail += sa;
            staying += st;
            berthing += be;
            if (first == null) first = sa > 0 ? prev.port.name : x.port.name;
            last = x.port.name;
            if (prev != null) rows.add(rate(sa, st, be, prev.port.name, x.port.name, Math.max(a, prev.atd), Math.min(b, stayEnd)));
        }
        if (!"PORT_CALL".equalsIgnoreCase(r.p("type"))) {
            rows = sail + staying + berthing == 0 ? new ArrayList<>()
                    : Collections.<Object>singletonList(rate(sail, staying, berthing, first, last, a, b));
        }
        return ok(r, rows);
    }

    static Map<String, Object> rate(long sail, long staying, long berthing, String dep, String arr, long start, long end) {
        return m("sail", sail, "staying", staying, "berthing", berthing,
                "rate", Math.round(sail * 10000.0 / (sail + staying + berthing)) / 100.0,
                "departure", dep, "arrival", arr, "startTime", start, "endTime", end);
    }

    static long overlap(long s, long e, long a, long b) {
        return Math.max(0, Math.min(e, b) - Math.max(s, a));
    }

    /** Events within [start, end] of the comma-separated types, newest first. */
    static Object moreEvents(Data d, Req r, Data.Ship s) {
        long a = r.num("start", 0), b = r.num("end", Long.MAX_VALUE);
        Set<String> types = new HashSet<>(Arrays.asList(r.p("types").replace(" ", "").split(",")));
        List<Data.Event> out = new ArrayList<>();
        for (Data.Event e : s.events) if (e.t >= a && e.t <= b && types.contains(e.type)) out.add(e);
        return ok(r, events(d, r, out));
    }

    static List<Object> events(Data d, Req r, List<Data.Event> evs) {
        List<Object> out = new ArrayList<>();
        for (Data.Event e : evs) out.add(m("content", e.text, "type", Data.lang(d.eventTypes.get(e.type), r.zh()), "time", (int) e.t));
        return out;
    }

    static Object baseInfo(Data d, Req r, Data.Ship s) {
        Data.Account u = d.account(r.uid);
        return ok(r, m("name", s.name, "mmsi", s.mmsi, "imo", s.imo, "countryName", s.country,
                "type1", typeName(d, r, s), "type2", s.type2, "shipLength", "" + s.length, "shipWidth", "" + s.width,
                "dwt", s.dwt, "built", s.built, "callSign", s.callSign, "gt", s.gt, "nt", s.nt,
                "shipManager", s.manager, "ism", s.ism, "flag", "", "picture", "", "vesselShipTypeV1", s.typeId,
                "isFleet", u != null && u.followed().contains(s.mmsi)));
    }

    /** Port calls, newest first; the call the ship is heading to has only an eta. */
    static Object portCalls(Data d, Req r, Data.Ship s) {
        List<Object> out = new ArrayList<>();
        for (int k = s.calls.size() - 1; k >= 0; k--) {
            Data.Call x = s.calls.get(k), prev = k > 0 ? s.calls.get(k - 1) : null;
            long stayEnd = x.atd > 0 ? x.atd : d.now;
            out.add(m("flag", "", "portName", x.port.name, "eta", time(x.eta), "ata", time(x.ata), "atd", time(x.atd),
                    "anchorTimes", x.ata > 0 ? Data.dur((x.berth > 0 ? x.berth : stayEnd) - x.ata) : "",
                    "berthTimes", x.berth > 0 ? Data.dur(stayEnd - x.berth) : "",
                    "navigationTimes", prev == null ? "" : Data.dur((x.ata > 0 ? x.ata : d.now) - prev.atd),
                    "distance", prev == null ? "0" : "" + Math.round(x.inNm),
                    "times", prev == null ? "" : Data.dur(stayEnd - prev.atd)));
        }
        return ok(r, out);
    }

    /** The current voyage (from the last port left to the port ahead or reached), AIS and weather at the ship. */
    static Object detail(Data d, Req r, Data.Ship s) {
        Data.Call last = s.last(), prev = s.calls.get(s.calls.size() - 2);
        Data.Point p = s.pos();
        boolean under = "1".equals(s.status);
        double done = under ? Data.nm(prev.port.lon, prev.port.lat, p.lon, p.lat) : last.inNm;
        Map<String, Object> voyage = m("mmsi", s.mmsi, "lat", deg(p.lat), "lon", deg(p.lon),
                "departure_portname", prev.port.name, "departCountryCode", prev.port.cc, "depart_time", "" + prev.atd,
                "destination", last.port.name, "destCountryCode", last.port.cc, "eta", time(last.eta), "ata", time(last.ata),
                "distanceTraveled", Math.round(done * 10) / 10.0, "ship_status", Integer.parseInt(s.status),
                "anchor_time", under ? "" : "" + s.since(), "anchor_portname", under ? "" : last.port.name);
        Map<String, Object> ais = m("mmsi", Integer.parseInt(s.mmsi), "imo", Integer.parseInt(s.imo), "name", s.name,
                "callsign", s.callSign, "nationality", s.country, "ship_type", typeName(d, r, s), "type", s.type2,
                "length", s.length, "breadth", s.width, "lat", Math.round(p.lat * 1e6) / 1e6, "lon", Math.round(p.lon * 1e6) / 1e6,
                "speed", "" + p.speed, "course", whole(p.course), "heading", whole(p.heading), "draught", "" + p.draught,
                "destination", last.port.name, "eta", under ? Data.fmt(last.eta) : "", "pos_time", "" + p.t,
                "ship_status", Data.lang(d.statusNames.get(s.status), r.zh()), "nav_status", under ? "0" : "2".equals(s.status) ? "1" : "5",
                "time_zone", (float) Math.round(p.lon / 15));
        double wind = windSpeed(p.lat, p.lon, d.now);
        double[] beaufort = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};
        int grade = 0;
        while (grade < beaufort.length && wind >= beaufort[grade]) grade++;
        Map<String, Object> weather = m("temperature", "" + Math.round((30 - Math.abs(p.lat) * 0.45 + 2 * Math.sin(d.now / 3600 * Math.PI / 12)) * 10) / 10.0,
                "windGrade", grade, "speed", "" + wind, "direction", (double) Math.round(((p.lon * 7 + p.lat * 3 + d.now / 3600 * 15) % 360 + 360) % 360));
        return ok(r, m("voyage", voyage, "ais", ais, "weather", weather));
    }

    /** Wind in m/s at a place and time: a smooth made-up field. */
    static double windSpeed(double lat, double lon, long t) {
        return Math.round((2 + 10 * Math.abs(Math.sin(Math.toRadians(lat * 5 + lon * 3) + t / 3600 / 6.0))) * 10) / 10.0;
    }

    /** OLD ship/getShip: ships whose name contains the text (any case) or whose MMSI starts with it. */
    static Object search(Data d, Req r) {
        String q = r.p("queryString").toLowerCase();
        List<Object> out = new ArrayList<>();
        for (Data.Ship s : d.ships) {
            if (!q.isEmpty() && (s.name.toLowerCase().contains(q) || s.mmsi.startsWith(q))) out.add(m("mmsi", s.mmsi, "name", s.name));
        }
        return m("errorcode", "", "errormsg", "", "result", out);
    }

    /** The polygons of one area (asked by groupId or by areaId); geometry is GeoJSON text, points [lon, lat]. */
    static Object areaShape(Data d, Req r) {
        Data.Area a = d.area(r.p("areaId").isEmpty() ? r.p("groupId") : r.p("areaId"));
        if (a == null) return m("code", 1, "message", r.t("area not found", "区域不存在"), "result", new ArrayList<>());
        return m("code", 0, "message", r.t("success", "成功"),
                "result", Collections.singletonList(m("id", a.id, "geometry", StubServer.GSON.toJson(a.geometry))));
    }

    /** The areas the user sees: the risk areas and the user's own custom areas (none of them deleted). */
    static Object areaGroups(Data d, Req r) {
        List<Object> out = new ArrayList<>();
        if ("1".equals(r.p("isDelete"))) return ok(r, out);
        Data.Account u = d.account(r.uid);
        for (int type : new int[]{13, 14}) {
            for (Data.Area a : d.areas(type, u)) {
                out.add(m("id", a.id, "childGroup", a.name, "childGroupEn", a.nameEn, "subDirectoryShow", "1", "isDelete", 0, "sort", out.size()));
            }
        }
        return ok(r, out);
    }

    static String typeName(Data d, Req r, Data.Ship s) {
        for (Data.Named t : d.shipTypes) if (t.id == s.typeId) return r.zh() ? t.zh : t.en;
        return "";
    }

    /** Degrees as whole 1/600000 degree, as text. */
    static String deg(double x) { return String.valueOf(Math.round(x * 600000)); }

    static String whole(double x) { return String.valueOf(Math.round(x)); }

    static String time(long t) { return t > 0 ? String.valueOf(t) : ""; }
}
