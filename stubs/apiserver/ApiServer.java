/*
 * Stands in for the app's web API, image and video hosts (which can't be reached): a small HTTP
 * server on loopback that answers the requests the app's own code makes, computed from the data
 * file it ships (apiserver/data.json on the class path) and from what the app posted since it
 * started. Every host the app names is pointed here by the network layer's one host setting
 * (system property app.api.host / HttpConfig.setHostOverride); tests and launchers set it, not
 * this server.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/** The server: start(), baseUrl(), stop(); what was posted (posted(kind)) and the request log (requests()). */
public final class ApiServer {

    /** One request as the handlers see it: query and form parameters, raw body. */
    public static final class Req {
        public final String method;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public String bodyText = "";

        Req(String method, String path, String rawQuery) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
        }

        /** A form field, else a query parameter, else null. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public long longParam(String name, long def) {
            try {
                return Long.parseLong(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public int intParam(String name, int def) {
            return (int) longParam(name, def);
        }

        /** All parameters (query first, then form), for keeping a posted record. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(form);
            return all;
        }
    }

    /** A non-JSON answer (image, video, html) or a JSON answer with another status. */
    public static final class Resp {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp json(int status, JsonElement json) {
            return new Resp(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A route: answers a JsonElement (sent as 200 JSON) or a Resp. */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One entry of the request log. */
    public static final class LoggedRequest {
        public final String method;
        public final String path;
        public final String query;
        public final int status;

        LoggedRequest(String method, String path, String query, int status) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.status = status;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null || query.isEmpty() ? "" : "?" + query) + " -> " + status;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String LOOPBACK = "127.0.0.1";

    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final List<LoggedRequest> log = Collections.synchronizedList(new ArrayList<LoggedRequest>());
    private final List<String> unmatched = Collections.synchronizedList(new ArrayList<String>());
    /** Paths whose next requests fail (the server is down for them): path -> how many more. */
    private final Map<String, Integer> failing = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;
    final Store store;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        store = new Store(this);
        FeedRoutes.register(this);
        DetailRoutes.register(this);
        UserRoutes.register(this);
        MiscRoutes.register(this);
        http.createContext("/", this::serve);
    }

    public static ApiServer start() throws IOException {
        return start(0);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://" + LOOPBACK + ":" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The records kept for one kind of post (e.g. "comment", "item_action", "login"), oldest first. */
    public List<Map<String, String>> posted(String kind) {
        synchronized (posted) {
            List<Map<String, String>> list = posted.get(kind);
            return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
        }
    }

    /** The kinds of post kept so far. */
    public List<String> postedKinds() {
        synchronized (posted) {
            return new ArrayList<>(posted.keySet());
        }
    }

    /** Publishes an article (data file's form): the feeds of its categories show it from now on. */
    public void addArticle(String json) {
        store.addArticle(GSON.fromJson(json, JsonObject.class));
    }

    /** Sets one of the app settings (a JSON value) that the settings route serves from now on. */
    public void setAppSetting(String name, String json) {
        synchronized (store) {
            store.data.getAsJsonObject("settings").getAsJsonObject("app").add(name, GSON.fromJson(json, JsonElement.class));
        }
    }

    /** The next count requests to the path (exact) fail with status 500 and keep nothing (a failed upload). */
    public void failNext(String path, int count) {
        failing.put(trim(path), count);
    }

    /** The request log, oldest first. */
    public List<LoggedRequest> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The requests no route answered (404), as "METHOD path?query". */
    public List<String> unmatched() {
        synchronized (unmatched) {
            return new ArrayList<>(unmatched);
        }
    }

    /** The logged requests whose path contains the given text. */
    public List<LoggedRequest> requests(String pathPart) {
        List<LoggedRequest> out = new ArrayList<>();
        for (LoggedRequest r : requests()) {
            if (r.path.contains(pathPart)) {
                out.add(r);
            }
        }
        return out;
    }

    void keep(String kind, Req req, Map<String, String> extra) {
        Map<String, String> record = req.params();
        record.put("_path", req.path);
        if (req.form.isEmpty() && req.body.length > 0) {
            record.put("_body", req.bodyText);
        }
        if (extra != null) {
            record.putAll(extra);
        }
        synchronized (posted) {
            List<Map<String, String>> list = posted.get(kind);
            if (list == null) {
                list = new ArrayList<>();
                posted.put(kind, list);
            }
            list.add(record);
        }
    }

    /** Exact path (a trailing "/" does not count). */
    void route(String path, Route route) {
        exact.put(trim(path), route);
    }

    /** Every path that starts with the prefix. */
    void prefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Req req = new Req(ex.getRequestMethod(), decode(path), rawQuery == null ? "" : rawQuery);
        parseParams(req.rawQuery, req.query);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        Resp resp;
        try {
            readBody(ex, req);
            Route route = exact.get(trim(req.path));
            Integer fails = failing.get(trim(req.path));
            if (fails != null && fails > 0) {
                failing.put(trim(req.path), fails - 1);
                throw new IOException("down for " + req.path);
            }
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                    if (req.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                resp = Resp.json(404, Store.error("not_found", 404, "no route for " + req.path));
                unmatched.add(req.method + " " + req.path + (req.rawQuery.isEmpty() ? "" : "?" + req.rawQuery));
                System.err.println("apiserver: no route for " + req.method + " " + req.path);
            } else {
                Object out = route.handle(req);
                resp = out instanceof Resp ? (Resp) out : Resp.json(200, (JsonElement) out);
            }
        } catch (Exception e) {
            resp = Resp.json(500, Store.error("server_error", 500, String.valueOf(e)));
        }
        log.add(new LoggedRequest(req.method, req.path, req.rawQuery, resp.status));
        ex.getResponseHeaders().set("Content-Type", resp.contentType);
        if ("HEAD".equals(req.method)) {
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            if (resp.body.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(resp.body);
                os.close();
            }
        }
        ex.close();
    }

    private static void readBody(HttpExchange ex, Req req) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        byte[] body = buf.toByteArray();
        // gzip bodies (the app log upload) are kept unpacked
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(body));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((n = gz.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            body = out.toByteArray();
        }
        req.body = body;
        String type = req.headers.get("content-type");
        if (type != null && type.startsWith("multipart/")) {
            // a file upload (log cache files): keep its size and file name
            String latin = new String(body, StandardCharsets.ISO_8859_1);
            int at = latin.indexOf("filename=\"");
            String file = at < 0 ? "" : latin.substring(at + 10, Math.max(at + 10, latin.indexOf('"', at + 10)));
            req.bodyText = "multipart " + body.length + " bytes" + (file.isEmpty() ? "" : " file " + file);
        } else {
            req.bodyText = new String(body, StandardCharsets.UTF_8);
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(req.bodyText, req.form);
        }
    }

    static void parseParams(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(key, value);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static JsonObject parseJsonBody(Req req) {
        try {
            return GSON.fromJson(req.bodyText, JsonObject.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Starts the server (port from the first argument, else any free port) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
    }
}
