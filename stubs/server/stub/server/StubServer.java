/*
 * Stand-in for the app's backend, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that keeps its data in memory and does the work of each endpoint the app
 * calls. Replies have the backend's shape: {"ret": 0, "result": ...} on success,
 * {"ret": code, "errormsg": text} on failure. Request values come from the query string, a form
 * body, or the form field "data" holding a JSON object (the app's Retrofit calls).
 * Start in-process with StubServer.start(port), or from the command line with main(port).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** An endpoint: takes the request, returns the result object/array (or a picture's bytes), or throws ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A failed call: its code and message go back as ret and errormsg. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is, with its own HTTP status, outside the backend's envelope (as the upload service answers). */
    public static class RawReply {
        final int status;
        final JSONObject body;

        public RawReply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request's values and the user its access token belongs to. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        final StubServer server;

        Request(StubServer server) {
            this.server = server;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(1, "缺少参数 " + name);
            }
            return v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }

        /** The caller's account, from its access token; a missing or stale token is refused. */
        public Data.User user() throws ApiError {
            Data.User u = server.data.userByToken(params.get("access_token"));
            if (u == null) {
                throw new ApiError(100, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private static StubServer running;
    public final Data data = new Data();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private HttpServer http;
    private int port;

    public StubServer() {
        AccountApi.register(this);
        AccostApi.register(this);
        VideoVoiceApi.register(this);
        MessageMeApi.register(this);
        ProfileApi.register(this);
        CallApi.register(this);
        FeedApi.register(this);
        GroupApi.register(this);
        CertificationVipApi.register(this);
        FeedbackApi.register(this);
    }

    /** The server on this port in this process, started on first use. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null) {
            StubServer server = new StubServer();
            server.listen(port);
            running = server;
        }
        return running;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint registered for this path, or null. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Registers the endpoint unless the path is already served. */
    public void onIfAbsent(String path, Endpoint endpoint) {
        endpoints.putIfAbsent(path, endpoint);
    }

    public int port() {
        return port;
    }

    /** Address of a stored file, as the app loads it. */
    public String fileUrl(String name) {
        return "http://127.0.0.1:" + port + "/files/" + name;
    }

    void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/")) {
                byte[] body = data.files.get(path.substring("files/".length()));
                send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
                return;
            }
            Request request = new Request(this);
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, request);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            String json = request.params.remove("data");
            if (json != null && json.startsWith("{")) {
                JSONObject obj = new JSONObject(json);
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String key = it.next();
                    request.params.put(key, obj.optString(key));
                }
            }
            JSONObject reply = new JSONObject();
            try {
                Object result;
                synchronized (data) {
                    // A request that carries a user's access token marks that user active.
                    Data.User caller = data.userByToken(request.get("access_token"));
                    if (caller != null) {
                        caller.activeTime = Data.tick();
                    }
                    result = endpoint.handle(request);
                }
                if (result instanceof byte[]) {
                    send(exchange, 200, (byte[]) result, "image/jpeg");
                    return;
                }
                if (result instanceof RawReply) {
                    RawReply raw = (RawReply) result;
                    send(exchange, raw.status, raw.body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
                    return;
                }
                reply.put("ret", 0);
                reply.put("code", 0);
                reply.put("errormsg", "");
                reply.put("result", result == null ? new JSONObject() : result);
            } catch (ApiError e) {
                reply.put("ret", e.code);
                reply.put("code", e.code);
                reply.put("errormsg", e.getMessage());
            }
            send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static JSONArray array(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8480;
        StubServer server = start(port);
        System.out.println("stub server listening on http://127.0.0.1:" + server.port() + "/");
    }
}
