// Stand-in for the app's backend, for tests and the start only: a small HTTPS server on
// 127.0.0.1:443 that answers the app's /api requests from state it keeps in memory
// (users, apps, notifications, session tokens, devices), loaded from JSON with Backend.load.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One user of one host, with everything the server keeps for that user. */
    private static final class User {
        String username, password, avatar, interactionKey;
        final List<JsonObject> featured = new ArrayList<>(), apps = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final Map<String, Map<String, String>> devices = new LinkedHashMap<>(); // by uuid
    }

    /** State of one host: its users and the session tokens handed out at login. */
    private static final class Host {
        final List<User> users = new ArrayList<>();
        final Map<String, User> sessions = new HashMap<>();
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Path DEFAULT_IMG = Paths.get("stubs", "backend", "img");
    private static final Set<String> TOKEN_CALLS = Set.of("GET /api/apps/featured/", "GET /api/apps/",
            "POST /api/apps/", "GET /api/notifications/", "POST /api/register/", "GET /api/silent/",
            "POST /api/silent/", "POST /api/logout/");

    private static Map<String, Host> hosts = new HashMap<>();
    private static Path imgDir = DEFAULT_IMG;
    private static final List<String> requests = new ArrayList<>();
    private static HttpsServer server;

    private Backend() {}

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            String file = System.getProperty("javax.net.ssl.trustStore");
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
            s.createContext("/", Backend::handle);
            // Threads inherit daemon status from their creator, so the server's own
            // dispatcher thread is made a daemon by starting it from a daemon thread.
            Thread starter = new Thread(s::start, "backend-stub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    /** Replaces all state from JSON text; images come from stubs/backend/img. */
    public static synchronized void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        Map<String, Host> fresh = new HashMap<>();
        for (Map.Entry<String, JsonElement> h : root.entrySet()) {
            if (!h.getValue().isJsonObject()) continue; // e.g. a "_comment" line
            Host host = new Host();
            for (JsonElement u : array(h.getValue().getAsJsonObject(), "users")) {
                host.users.add(readUser(u.getAsJsonObject()));
            }
            fresh.put(h.getKey(), host);
        }
        hosts = fresh;
        imgDir = DEFAULT_IMG;
        requests.clear();
    }

    /** Replaces all state from a JSON file; images come from the "img" folder beside it. */
    public static synchronized void load(Path file) {
        try {
            load(Files.readString(file, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        imgDir = file.toAbsolutePath().getParent().resolve("img");
    }

    /** Requests received since the last load: "METHOD host path?query" [+ " " + POST body]. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public static synchronized boolean isPaused(String host, String nodeUid) {
        Host h = hosts.get(host);
        if (h == null) return false;
        for (User u : h.users) {
            List<JsonObject> found = findApps(u, nodeUid);
            if (!found.isEmpty()) return found.get(0).get("isPaused").getAsBoolean();
        }
        return false;
    }

    /** The device with that uuid on that host (deviceToken, deviceName, os, silent, ...), or null. */
    public static synchronized Map<String, String> device(String host, String uuid) {
        Host h = hosts.get(host);
        if (h == null) return null;
        for (User u : h.users) {
            Map<String, String> d = u.devices.get(uuid);
            if (d != null) return new LinkedHashMap<>(d);
        }
        return null;
    }

    public static synchronized boolean knowsToken(String host, String token) {
        Host h = hosts.get(host);
        return h != null && h.sessions.containsKey(token);
    }

    private static User readUser(JsonObject o) {
        User u = new User();
        u.username = str(o, "username");
        u.password = str(o, "password");
        u.avatar = str(o, "avatar");
        u.interactionKey = randomHex();
        readApps(array(o, "featured"), u.featured);
        readApps(array(o, "apps"), u.apps);
        for (JsonElement n : array(o, "notifications")) u.notifications.add(n.getAsJsonObject().deepCopy());
        // Newest first; ISO-8601 strings sort like the dates they stand for.
        u.notifications.sort(Comparator.comparing((JsonObject n) -> Objects.toString(str(n, "date"), "")).reversed());
        return u;
    }

    private static void readApps(JsonArray from, List<JsonObject> to) {
        for (JsonElement e : from) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            if (!app.has("node_uid") && app.has("nodeUid")) app.add("node_uid", app.get("nodeUid"));
            if (!app.has("nodeUid") && app.has("node_uid")) app.add("nodeUid", app.get("node_uid"));
            if (!app.has("isPaused") || app.get("isPaused").isJsonNull()) app.addProperty("isPaused", false);
            to.add(app);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            String host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = method + " " + host + " " + path + (query == null ? "" : "?" + query)
                    + ("POST".equals(method) ? " " + body : "");
            Map<String, String> p = parseForm("POST".equals(method) ? body : query);

            byte[] image = null;
            JsonObject answer;
            synchronized (Backend.class) {
                requests.add(line);
                Host h = hosts.get(host);
                if (h == null) {
                    answer = status(404);
                } else if ("GET".equals(method) && path.matches("/api/img/[A-Za-z0-9_.-]+\\.png")) {
                    Path file = imgDir.resolve(path.substring("/api/img/".length()));
                    if (Files.isRegularFile(file)) image = Files.readAllBytes(file);
                    answer = status(image == null ? 404 : 200);
                } else {
                    answer = api(h, method + " " + path, p);
                }
            }
            if (image != null) send(ex, 200, "image/png", image);
            else send(ex, answer.get("status").getAsInt(), "application/json; charset=utf-8",
                    GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one API call from the host's state; called with the state locked. */
    private static JsonObject api(Host h, String call, Map<String, String> p) {
        switch (call) {
            case "POST /api/login/": {
                for (User u : h.users) {
                    if (u.username != null && u.username.equals(p.get("username"))
                            && u.password != null && u.password.equals(p.get("password"))) {
                        String token = randomHex();
                        h.sessions.put(token, u);
                        JsonObject r = status(200);
                        r.addProperty("username", u.username);
                        r.addProperty("avatar", u.avatar);
                        r.addProperty("token", token);
                        r.addProperty("interactionKey", u.interactionKey);
                        return r;
                    }
                }
                return status(401);
            }
            case "POST /api/unregister/": {
                for (User u : h.users) {
                    if (u.interactionKey.equals(p.get("interactionKey"))
                            && u.devices.remove(p.get("uuid")) != null) {
                        return status(200);
                    }
                }
                return status(404);
            }
            default:
                break;
        }
        if (!TOKEN_CALLS.contains(call)) return status(404);
        User u = h.sessions.get(p.get("token"));
        if (u == null) return status(403);
        switch (call) {
            case "GET /api/apps/featured/":
                return results(u.featured, 0, Integer.MAX_VALUE);
            case "GET /api/apps/":
                return results(u.apps, 0, Integer.MAX_VALUE);
            case "POST /api/apps/": {
                List<JsonObject> found = findApps(u, p.get("nodeUid"));
                if (found.isEmpty()) return status(404);
                boolean paused = !found.get(0).get("isPaused").getAsBoolean();
                for (JsonObject app : found) app.addProperty("isPaused", paused);
                JsonObject r = status(200);
                r.addProperty("isPaused", paused);
                r.add("nodeUid", found.get(0).get("nodeUid"));
                return r;
            }
            case "GET /api/notifications/":
                return results(u.notifications, intParam(p, "offset", 0), intParam(p, "limit", Integer.MAX_VALUE));
            case "POST /api/register/": {
                if (!u.interactionKey.equals(p.get("interactionKey"))) return status(403);
                String uuid = p.getOrDefault("uuid", "");
                Map<String, String> d = u.devices.get(uuid);
                if (d == null) {
                    d = new LinkedHashMap<>();
                    d.put("uuid", uuid);
                    d.put("deviceToken", "");
                    d.put("silent", "false");
                    u.devices.put(uuid, d);
                }
                if (p.containsKey("deviceToken")) d.put("deviceToken", p.get("deviceToken"));
                d.put("deviceName", p.getOrDefault("deviceName", ""));
                d.put("os", p.getOrDefault("os", ""));
                JsonObject r = status(200);
                r.add("notificationFeeds", new JsonArray());
                return r;
            }
            case "GET /api/silent/":
            case "POST /api/silent/": {
                Map<String, String> d = u.devices.get(p.get("uuid"));
                if (d == null) return status(404);
                if (call.startsWith("POST")) {
                    String s = p.get("silent");
                    d.put("silent", String.valueOf("1".equals(s) || "true".equalsIgnoreCase(s)));
                }
                JsonObject r = status(200);
                r.addProperty("silent", Boolean.parseBoolean(d.get("silent")));
                return r;
            }
            case "POST /api/logout/":
                h.sessions.remove(p.get("token"));
                return status(200);
            default:
                return status(404);
        }
    }

    private static List<JsonObject> findApps(User u, String nodeUid) {
        List<JsonObject> found = new ArrayList<>();
        if (nodeUid == null) return found;
        for (List<JsonObject> list : List.of(u.featured, u.apps)) {
            for (JsonObject app : list) {
                if (nodeUid.equals(str(app, "node_uid")) || nodeUid.equals(str(app, "nodeUid"))) found.add(app);
            }
        }
        return found;
    }

    private static JsonObject results(List<JsonObject> all, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < Math.max(limit, 0); i++) {
            page.add(all.get(i).deepCopy());
        }
        JsonObject r = status(200);
        r.add("results", page);
        return r;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject status(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        return o;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // the app does not encode GET values; keep them as sent
        }
    }

    private static int intParam(Map<String, String> p, String name, int def) {
        try {
            return Integer.parseInt(p.get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String randomHex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b); // URL-safe: the app puts tokens in query strings unencoded
    }
}
