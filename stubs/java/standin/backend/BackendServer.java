// Stand-in for the app's API server (the Retrofit endpoints under https://api.example and the other
// *.example API hosts, plus the media hosts and Qiniu's form upload): a small HTTP server on
// 127.0.0.1 that keeps its state in memory (State) and answers in the envelope the app's
// BaseResponse reads: {"code":200,"message":"...","data":...}. Code 200 is success; refusals use
// 400 (or a specific code the app checks, e.g. 4202 not enough diamonds, 401 not logged in), an
// unknown API path answers HTTP 404 with code 404.
// Endpoints live in one handler class per API interface (UnlockApiHandlers, CommonApiHandlers,
// UserApiHandlers, RoomApiHandlers, LiveRoomApiHandlers, MsgApiHandlers, FriendApiHandlers); each
// registers its paths in register(BackendServer).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int OK = 200;
    public static final int FAIL = 400;
    public static final int NOT_LOGGED_IN = 401;
    public static final int NOT_FOUND = 404;
    /** Not enough diamonds (GiftDialogNew.updateSendResult opens the charge dialog for 4202/4602). */
    public static final int NO_MONEY = 4202;

    /** One endpoint. Returns the envelope's data (Map/List/String/number/null), an Ok, or a Raw. */
    public interface Handler {
        Object handle(Request r) throws ApiException;
    }

    /** Passes a JSON message to everyone in a room (the chat relay). */
    public interface RoomBroadcaster {
        void broadcast(int rid, String json);

        /** Passes a JSON message to one member of a room (server-to-user messages). */
        default void sendTo(int rid, int uid, String json) {
            broadcast(rid, json);
        }

        /** Takes one member out of a room (left or kicked): nothing more passes to or from them there. */
        void drop(int rid, int uid);
    }

    /** A refusal: written as {"code":code,"message":message,"data":null}. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Success with a message of its own. */
    public static class Ok {
        final Object data;
        final String message;

        public Ok(Object data, String message) {
            this.data = data;
            this.message = message;
        }
    }

    /** A non-JSON answer (files, Qiniu's upload answer). */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** An uploaded multipart file part. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One parsed request: path (normalised), query + form + multipart text fields, files, headers. */
    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        public int num(String name, int dflt) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        public long lng(String name, long dflt) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The caller's token: query or form field "token", else header "token". */
        public String token() {
            if (has("token")) return str("token");
            String h = headers.get("token");
            return h == null ? "" : h;
        }

        /** The logged-in caller, or null. */
        public State.User user() {
            return state.userByToken(token());
        }

        /** The logged-in caller; refuses with 401 when the token names nobody. */
        public State.User requireUser() throws ApiException {
            State.User u = user();
            if (u == null) throw new ApiException(NOT_LOGGED_IN, "请先登录");
            return u;
        }

        /** An int parameter that must be given. */
        public int requireInt(String name) throws ApiException {
            int v = num(name, Integer.MIN_VALUE);
            if (v == Integer.MIN_VALUE) throw new ApiException(FAIL, "参数错误: " + name);
            return v;
        }

        public String require(String name) throws ApiException {
            if (!has(name)) throw new ApiException(FAIL, "参数错误: " + name);
            return str(name);
        }

        /** Base URL of this server, for URLs the answers carry. */
        public String base() {
            return baseUrl();
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final int requestedPort;
    final State state = new State();
    private HttpServer server;
    private ExecutorService executor;
    private String chatHost = "127.0.0.1";
    private int chatPort;
    private RoomBroadcaster roomBroadcaster;

    public BackendServer() {
        this(0);
    }

    public BackendServer(int port) {
        this.requestedPort = port;
        UnlockApiHandlers.register(this);
        CommonApiHandlers.register(this);
        UserApiHandlers.register(this);
        DynamicHandlers.register(this);
        RoomApiHandlers.register(this);
        LiveRoomApiHandlers.register(this);
        MsgApiHandlers.register(this);
        FriendApiHandlers.register(this);
        UserStoreHandlers.register(this);
        RoomExtrasHandlers.register(this);
        GiftHandlers.register(this);
    }

    /** Registers a path (any method). A path registered twice is a mistake and fails at once. */
    public void route(String path, Handler handler) {
        String p = normalise(path);
        if (routes.containsKey(p)) throw new IllegalStateException("path registered twice: " + p);
        routes.put(p, handler);
    }

    public boolean hasRoute(String path) {
        return routes.containsKey(normalise(path));
    }

    public State state() {
        return state;
    }

    /** Where the room chat relay listens; rooms entered answer with these as g_ip / g_port. */
    public void setChatRelay(String host, int port) {
        this.chatHost = host;
        this.chatPort = port;
    }

    public void setRoomBroadcaster(RoomBroadcaster b) {
        this.roomBroadcaster = b;
    }

    public RoomBroadcaster roomBroadcaster() {
        return roomBroadcaster;
    }

    Gson gson() {
        return gson;
    }

    public String chatHost() {
        return chatHost;
    }

    public int chatPort() {
        return chatPort;
    }

    /** The SMS code the send-code endpoints generated last for this phone (null if none). */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    public synchronized BackendServer start() throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        state.baseUrl = baseUrl();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------------------------------

    static String normalise(String path) {
        String p = path.replaceAll("\\s+", "").replaceAll("/+", "/");
        if (!p.startsWith("/")) p = "/" + p;
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Request r = parse(ex);
            Object result;
            int status = 200;
            JsonObject env = new JsonObject();
            Handler h = routes.get(r.path);
            try {
                if (h != null) {
                    synchronized (state) {
                        result = h.handle(r);
                    }
                } else {
                    synchronized (state) {
                        result = Media.serve(this, r);
                    }
                    if (result == null) throw new ApiException(NOT_FOUND, "接口不存在: " + r.path);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    send(ex, raw.status, raw.contentType, raw.body);
                    return;
                }
                String message = "success";
                if (result instanceof Ok) {
                    message = ((Ok) result).message;
                    result = ((Ok) result).data;
                }
                env.addProperty("code", OK);
                env.addProperty("message", message);
                env.add("data", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
            } catch (ApiException e) {
                if (e.code == NOT_FOUND) status = 404;
                env.addProperty("code", e.code);
                env.addProperty("message", e.getMessage());
                env.add("data", JsonNull.INSTANCE);
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson((JsonElement) env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("message", String.valueOf(e));
            env.add("data", JsonNull.INSTANCE);
            send(ex, 500, "application/json; charset=utf-8", gson.toJson((JsonElement) env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        // Qiniu's SDK counts an answer with a request id as coming from its server.
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT), normalise(ex.getRequestURI().getPath()));
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) r.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.get("content-type");
        if (body.length > 0 && type != null) {
            String lower = type.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.startsWith("multipart/")) {
                String boundary = null;
                for (String piece : type.split(";")) {
                    piece = piece.trim();
                    if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                        boundary = piece.substring(9).replace("\"", "");
                    }
                }
                if (boundary != null) parseMultipart(body, boundary, r);
            }
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            String name = null, filename = null, ctype = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name != null) {
                boolean text = filename == null && (ctype == null || ctype.toLowerCase(Locale.ROOT).startsWith("text/"));
                if (text) r.params.put(name, new String(content, StandardCharsets.UTF_8));
                else r.files.put(name, new Part(filename, ctype, content));
            }
            pos = next;
        }
    }

    /** Value of name="..." in a Content-Disposition line (the first one that is not filename* etc). */
    private static String attr(String line, String name) {
        int i = 0;
        while ((i = line.indexOf(name + "=\"", i)) >= 0) {
            char before = i == 0 ? ' ' : line.charAt(i - 1);
            if (before == ' ' || before == ';') {
                int s = i + name.length() + 2;
                int e = line.indexOf('"', s);
                return e < 0 ? line.substring(s) : line.substring(s, e);
            }
            i += name.length();
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ JSON building helpers

    /** A JSON object from key/value pairs: obj("uid", 1, "nickname", "a"). */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** One page of a list (page counts from 1). */
    public static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
