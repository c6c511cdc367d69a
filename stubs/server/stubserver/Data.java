// Stand-in for the app's servers: the in-memory state of the replacement server. It is read from
// seed.json; port calls, tracks, events and messages are made at load, relative to the current time.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Data {

    // ---- read from the seed ----
    String latestVersion;
    boolean forceUpdate;
    Map<String, String> updateNotes;
    List<Named> shipTypes;
    Map<String, Map<String, String>> eventTypes, statusNames;
    Map<String, Port> ports;
    List<Ship> ships;
    List<Account> accounts;
    List<WxUser> wechatUsers;
    List<Area> areas;

    // ---- kept while running ----
    transient long now;
    transient Map<String, String> codes = new HashMap<>();
    transient List<Map<String, String>> contacts = new ArrayList<>();
    transient Map<String, String> reminders = new HashMap<>();
    transient long nextId = 5000, nextMsg = 10000;

    static final class Named { int id; String en, zh; }

    /** A port; lon and lat in degrees once loaded. */
    static final class Port { String name, country, cc; double lon, lat; }

    static final class Group { String id, name, color; List<String> ships = new ArrayList<>(); }

    static final class WxUser { String code, openId, unionId, accessToken, headImg, userId; }

    static final class Account {
        String userId, mobile = "", mail = "", password = "", headImg = "", pushId = "";
        String history = "1";                       // months of history the account may see
        List<Group> groups = new ArrayList<>();
        Set<String> off = new HashSet<>();          // notification switches turned off: item|areaId|mmsi
        transient List<Msg> msgs = new ArrayList<>();

        Set<String> followed() {
            Set<String> out = new LinkedHashSet<>();
            for (Group g : groups) out.addAll(g.ships);
            return out;
        }

        Group group(String id) {
            for (Group g : groups) if (g.id.equals(id)) return g;
            return null;
        }

        String contact() { return mobile.isEmpty() ? mail : mobile; }
    }

    static final class Area {
        String id, name, nameEn, owner;
        int type;
        JsonObject geometry;

        String name(boolean zh) { return zh ? name : nameEn; }

        boolean contains(double x, double y) {
            JsonArray co = geometry.getAsJsonArray("coordinates");
            JsonArray polys = co;
            if (!"MultiPolygon".equals(geometry.get("type").getAsString())) {
                polys = new JsonArray();
                polys.add(co);
            }
            for (JsonElement poly : polys) {
                JsonArray ring = poly.getAsJsonArray().get(0).getAsJsonArray();
                boolean in = false;
                for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                    double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
                    double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
                    if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) in = !in;
                }
                if (in) return true;
            }
            return false;
        }
    }

    /** One port call; times in Unix seconds, 0 when not (yet) happened. eta only for the call the ship is heading to. */
    static final class Call {
        Port port;
        int k;
        long ata, berth, atd, eta, anchorSec, staySec, inSec;
        double inNm;    // the leg from the previous port to this one
    }

    static final class Point { long t; double lon, lat, speed, course, heading, draught; }

    static final class Event {
        long t;
        String type, text, port, last, now;
        Area area;

        Event(long t, String type, String text, String port) {
            this.t = t; this.type = type; this.text = text; this.port = port;
        }
    }

    static final class Msg { long id; int type; Event e; Ship ship; boolean read; }

    static final class Ship {
        String mmsi, name, imo, callSign, country, type2, dwt, gt, nt, built, manager, ism, status;
        int typeId, length, width;
        double speed, draught;
        List<String> route;
        transient List<Call> calls = new ArrayList<>();
        transient List<Point> track = new ArrayList<>();
        transient List<Event> events = new ArrayList<>();

        Point pos() { return track.get(track.size() - 1); }

        Call last() { return calls.get(calls.size() - 1); }

        /** When the present status began: departure when under way, else anchoring or berthing. */
        long since() {
            Call c = last();
            if ("1".equals(status)) return calls.get(calls.size() - 2).atd;
            return c.berth > 0 ? c.berth : c.ata;
        }

        double draft(int k, boolean leaving) {
            if (!leaving) return k == 0 ? draft(0, true) : draft(k - 1, true);
            return k % 2 == 0 ? draught : Math.round(draught * 7.2) / 10.0;
        }

        void plan(Map<String, Port> ports, long now) {
            int n = route.size();
            Call[] c = new Call[n];
            for (int k = 0; k < n; k++) {
                c[k] = new Call();
                c[k].k = k;
                c[k].port = ports.get(route.get(k));
                c[k].anchorSec = (3 + k * 5 % 9) * 3600L;
                c[k].staySec = c[k].anchorSec + (18 + k * 11 % 30) * 3600L;
                if (k > 0) {
                    c[k].inNm = nm(c[k - 1].port.lon, c[k - 1].port.lat, c[k].port.lon, c[k].port.lat);
                    c[k].inSec = (long) (c[k].inNm / speed * 3600);
                }
            }
            Call last = c[n - 1];
            if ("1".equals(status)) {
                c[n - 2].atd = now - (long) (0.45 * last.inSec);
                last.eta = c[n - 2].atd + last.inSec;
            } else {
                last.ata = now - ("2".equals(status) ? 5 * 3600L : last.anchorSec + 10 * 3600L);
                if (!"2".equals(status)) last.berth = last.ata + last.anchorSec;
            }
            for (int k = n - 2; k >= 0; k--) {
                if (c[k].atd == 0) c[k].atd = c[k + 1].ata - c[k + 1].inSec;
                c[k].ata = c[k].atd - c[k].staySec;
                c[k].berth = c[k].ata + c[k].anchorSec;
            }
            int i = 0;
            double crs = 0;
            for (Call x : c) {
                calls.add(x);
                Port p = x.port;
                if (x.ata > 0) point(x.ata, p.lon, p.lat, 0, crs, crs, draft(x.k, false));
                if (x.berth > 0) point(x.berth, p.lon, p.lat, 0, crs, crs, draft(x.k, false));
                if (x.atd == 0) continue;
                Call y = c[x.k + 1];
                crs = Math.round(bearing(p, y.port));
                double d = draft(x.k, true);
                point(x.atd, p.lon, p.lat, 0, crs, crs, d);
                long end = y.ata > 0 ? y.ata : now - 300;
                for (long t = x.atd + 3 * 3600; t < end || (y.ata == 0 && t - 3 * 3600 < end); t += 3 * 3600, i++) {
                    long tt = Math.min(t, end);
                    double f = (tt - x.atd) / (double) y.inSec;
                    point(tt, p.lon + f * (y.port.lon - p.lon), p.lat + f * (y.port.lat - p.lat),
                            Math.round((speed + (i * 7 % 5 - 2) * 0.3) * 10) / 10.0, crs, (crs + i * 3 % 5 - 2 + 360) % 360, d);
                }
            }
            if (last.ata > 0) point(now - 600, last.port.lon, last.port.lat, 0, crs, crs, draft(n - 1, false));
            for (Call x : c) {
                String pn = x.port.name;
                if (x.ata > 0) event(x.ata, "2", "Anchored at " + pn, pn);
                if (x.berth > 0) {
                    String ty = x == last ? status : x.k % 2 == 0 ? "4" : "3";
                    event(x.berth, ty, ("4".equals(ty) ? "Berthed at " : "Moored at ") + pn, pn);
                }
                if (x.atd == 0) continue;
                Call y = c[x.k + 1];
                String dn = y.port.name;
                Event e;
                if (draft(x.k, false) != draft(x.k, true)) {
                    e = event(x.atd - 1800, "5", "Draught " + draft(x.k, false) + " m -> " + draft(x.k, true) + " m at " + pn, pn);
                    e.last = "" + draft(x.k, false);
                    e.now = "" + draft(x.k, true);
                }
                event(x.atd, "1", "Under way from " + pn + " to " + dn, pn);
                e = event(x.atd + 60, "7", "Destination changed from " + pn + " to " + dn, dn);
                e.last = pn;
                e.now = dn;
                long mid = x.atd + y.inSec / 2, arrive = y.ata > 0 ? y.ata : y.eta;
                if (mid <= now) {
                    e = event(mid, "6", "ETA at " + dn + " revised to " + fmt(arrive) + " UTC", dn);
                    e.last = fmt(arrive + 6 * 3600);
                    e.now = fmt(arrive);
                }
            }
        }

        private void point(long t, double lon, double lat, double speed, double course, double heading, double draught) {
            Point p = new Point();
            p.t = t; p.lon = lon; p.lat = lat; p.speed = speed; p.course = course; p.heading = heading; p.draught = draught;
            track.add(p);
        }

        private Event event(long t, String type, String text, String port) {
            Event e = new Event(t, type, text, port);
            events.add(e);
            return e;
        }

        /** Entering and leaving an area along the track, as events 8 and 9. */
        List<Event> crossings(Area a) {
            List<Event> out = new ArrayList<>();
            Boolean was = null;
            for (Point p : track) {
                boolean in = a.contains(p.lon, p.lat);
                if (was != null && in != was) {
                    Event e = new Event(p.t, in ? "8" : "9", (in ? "Entered " : "Left ") + a.nameEn, "");
                    e.area = a;
                    out.add(e);
                }
                was = in;
            }
            return out;
        }
    }

    // ---- loading ----

    static Data load(String path, long now) {
        Data d;
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            d = StubServer.GSON.fromJson(in, Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        d.now = now;
        for (Port p : d.ports.values()) {
            p.lon /= 600000;    // the seed has 1/600000 degree
            p.lat /= 600000;
        }
        for (Ship s : d.ships) {
            s.plan(d.ports, now);
            for (Area a : d.areas) if (a.owner == null) s.events.addAll(s.crossings(a));
            s.events.sort((x, y) -> Long.compare(y.t, x.t));
        }
        for (Account a : d.accounts) {
            if (a.group("") == null) a.groups.add(0, newGroup("", "", ""));
            d.makeMessages(a);
        }
        return d;
    }

    /** The account's messages: what happened in the last two weeks to the ships it follows. */
    void makeMessages(Account a) {
        List<Msg> all = new ArrayList<>();
        for (String mmsi : a.followed()) {
            Ship s = ship(mmsi);
            if (s == null) continue;
            List<Event> evs = new ArrayList<>(s.events);
            for (Area ar : areas) if (a.userId.equals(ar.owner)) evs.addAll(s.crossings(ar));
            for (Event e : evs) {
                if (e.t < now - 14 * 86400L) continue;
                Msg m = new Msg();
                m.e = e;
                m.ship = s;
                m.type = "1234".contains(e.type) ? 1 : "567".contains(e.type) ? 4 : e.area.owner == null ? 2 : 3;
                all.add(m);
            }
        }
        all.sort((x, y) -> Long.compare(x.e.t, y.e.t));
        for (Msg m : all) m.id = nextMsg++;
        a.msgs = all;
    }

    static Group newGroup(String id, String name, String color) {
        Group g = new Group();
        g.id = id; g.name = name; g.color = color;
        return g;
    }

    Account newAccount(String mobile, String mail, String password) {
        Account a = new Account();
        a.userId = "u" + nextId++;
        a.mobile = mobile; a.mail = mail; a.password = password;
        a.groups.add(newGroup("", "", ""));
        accounts.add(a);
        return a;
    }

    // ---- look-ups ----

    Ship ship(String mmsi) {
        for (Ship s : ships) if (s.mmsi.equals(mmsi)) return s;
        return null;
    }

    Account account(String userId) {
        for (Account a : accounts) if (a.userId.equals(userId)) return a;
        return null;
    }

    /** The account with this phone number or email. */
    Account find(String phoneOrEmail) {
        if (phoneOrEmail.isEmpty()) return null;
        for (Account a : accounts) if (a.mobile.equals(phoneOrEmail) || a.mail.equalsIgnoreCase(phoneOrEmail)) return a;
        return null;
    }

    Area area(String id) {
        for (Area a : areas) if (a.id.equals(id)) return a;
        return null;
    }

    /** The risk areas (type 13) or the user's custom areas (type 14). */
    List<Area> areas(int type, Account a) {
        List<Area> out = new ArrayList<>();
        for (Area ar : areas) if (ar.type == type && (ar.owner == null || a != null && ar.owner.equals(a.userId))) out.add(ar);
        return out;
    }

    // ---- small helpers ----

    static String lang(Map<String, String> names, boolean zh) {
        String v = zh ? names.get("zh") : null;
        return v != null ? v : names.get("en");
    }

    /** Great-circle distance in nautical miles. */
    static double nm(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 3440.065 * Math.asin(Math.sqrt(h));
    }

    static double bearing(Port a, Port b) {
        double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat), dl = Math.toRadians(b.lon - a.lon);
        double y = Math.sin(dl) * Math.cos(p2), x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static String fmt(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t * 1000));
    }

    /** A duration as "1d 5h", "5h 20m" or "20m". */
    static String dur(long sec) {
        long d = sec / 86400, h = sec % 86400 / 3600, m = sec % 3600 / 60;
        String s = (d > 0 ? d + "d " : "") + (h > 0 ? h + "h " : "") + (d == 0 && m > 0 ? m + "m" : "");
        return s.isEmpty() ? "0m" : s.trim();
    }
}
