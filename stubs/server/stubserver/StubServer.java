// Stand-in for the app's servers (the NEW api, the OLD AppService api and the legacy AppService
// paths, the weather files and the update APK): one small working replacement on one port, with its
// state in memory, seeded from seed.json. Tests start it in-process; main() runs it alone.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    interface Handler { Object handle(Data d, Req r); }

    /** One request: its query and form fields, and the headers the app sends. */
    static final class Req {
        final Map<String, String> ps;
        final String uid, lang, host;

        Req(Map<String, String> ps, String uid, String lang, String host) {
            this.ps = ps; this.uid = uid == null ? "" : uid; this.lang = lang == null ? "en" : lang; this.host = host;
        }

        String p(String k) {
            String v = ps.get(k);
            return v == null ? "" : v.trim();
        }

        long num(String k, long def) {
            try {
                return Long.parseLong(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean zh() { return lang.startsWith("zh"); }

        String t(String en, String zh) { return zh() ? zh : en; }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> LAYERS = Arrays.asList("wind", "pressure", "ocean_current", "Animate", "vis");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> queries = new ConcurrentHashMap<>();
    private Data d;

    private StubServer(int port) throws IOException {
        reset();
        Accounts.register(routes);
        Ships.register(routes);
        Fleet.register(routes);
        Notify.register(routes);
        routes.put("AppService/010009", StubServer::version);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** Back to the seeded state: the seed is read again and its times made relative to now. */
    public synchronized void reset() {
        d = Data.load(System.getProperty("stubserver.seed", "stubs/server/seed.json"), System.currentTimeMillis() / 1000);
    }

    /** The last verification code made for this phone number or email, or null. */
    public synchronized String codeFor(String phoneOrEmail) { return d.codes.get(phoneOrEmail); }

    /** The push id that the account's app sent at its last login (where pushes would go). */
    public synchronized String pushIdOf(String userId) { return d.account(userId).pushId; }

    /** How many of the account's messages are not marked read. */
    public synchronized int unreadOf(String userId) {
        int n = 0;
        for (Data.Msg m : d.account(userId).msgs) if (!m.read) n++;
        return n;
    }

    /** The raw URL query of the last request to this path, "null" when it had none. */
    public String queryOf(String path) { return queries.get(path); }

    public synchronized void setLatestVersion(String version, boolean forced) {
        d.latestVersion = version;
        d.forceUpdate = forced;
    }

    /** The messages sent through contactUs, oldest first, each with the fields the app sent. */
    public synchronized List<Map<String, String>> contactMessages() { return new ArrayList<>(d.contacts); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String b = "http://127.0.0.1:" + s.port();
        System.out.println("Stub server running at " + b + "/ (stop it with Ctrl-C). Point the app at it with:");
        System.out.println("  -Dcdt.api.new=" + b + "/ -Dcdt.api.old=" + b + "/AppService/ -Dcdt.api.legacy=" + b
                + "/ -Dcdt.weather=" + b + "/weather/current");
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> ps = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), ps);
            queries.put(path, String.valueOf(ex.getRequestURI().getRawQuery()));
            form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), ps);
            if (path.startsWith("weather/current/")) {
                weather(ex, path);
                return;
            }
            if (path.startsWith("apk/")) {
                apk(ex, path);
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ps, ex.getRequestHeaders().getFirst("userId"),
                    ex.getRequestHeaders().getFirst("Accept-Language"), ex.getRequestHeaders().getFirst("Host"));
            Object out;
            synchronized (this) {
                out = h.handle(d, r);
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    /** A weather file: the current hour (Unix seconds, 10 digits), all that the app reads of it. */
    private void weather(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length != 4 || !LAYERS.contains(parts[2]) || !"file_000.txt".equals(parts[3])) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long base = System.currentTimeMillis() / 1000 / 3600 * 3600;
        send(ex, 200, "text/plain", (base + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The update's APK: a tiny (empty) archive at the URL the version answer names. */
    private void apk(HttpExchange ex, String path) throws IOException {
        String want;
        synchronized (this) {
            want = "apk/cdt-" + d.latestVersion + ".apk";
        }
        if (!path.equals(want)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] emptyZip = new byte[22];
        emptyZip[0] = 0x50; emptyZip[1] = 0x4b; emptyZip[2] = 0x05; emptyZip[3] = 0x06;
        send(ex, 200, "application/vnd.android.package-archive", emptyZip);
    }

    /** OLD 010009, v = "version|platform|type|lang": the update when the app's version is lower than the latest. */
    static Object version(Data d, Req r) {
        String[] v = r.p("v").split("\\|");
        Map<String, Object> update = null;
        if (compare(v[0], d.latestVersion) < 0) {
            boolean zh = v.length > 3 ? v[3].startsWith("zh") : r.zh();
            update = m("appVersion", d.latestVersion, "releaseTime", d.now,
                    "apkUrl", "http://" + r.host + "/apk/cdt-" + d.latestVersion + ".apk",
                    "isForceUpdate", d.forceUpdate ? "2" : "1", "cont", Data.lang(d.updateNotes, zh));
        }
        return m("errorcode", "", "errormsg", "", "result", update);
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = number(i < x.length ? x[i] : ""), q = number(i < y.length ? y[i] : "");
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }

    // ---- answer shapes ----

    /** A JSON object from key, value pairs (null values are left out). */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    /** NEW api success: code "0". */
    static Map<String, Object> ok(Req r, Object result) {
        return m("code", "0", "message", r.t("success", "成功"), "result", result);
    }

    /** NEW api failure. */
    static Map<String, Object> err(String code, String message) {
        return m("code", code, "message", message);
    }

    static Map<String, Object> notLoggedIn(Req r) {
        return err("401", r.t("please log in", "请先登录"));
    }

    /** The "c"/"m" shape of BaseResponse. */
    static Map<String, Object> base(String c, String message) {
        return m("c", c, "m", message);
    }
}
