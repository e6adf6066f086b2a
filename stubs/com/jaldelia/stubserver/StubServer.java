package com.jaldelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's backend. It answers the paths of the app's Api interfaces
 * (com.jaldelia.jaldelia.net.api) with the reply shape that BaseEntity and the screens read:
 * {"code":0,"msg":"Success","data":...} on success, {"code":n,"msg":"..."} otherwise. Each request
 * carries the token in the Authorization header: an unknown or expired token gets code 401 (the
 * app refreshes it and sends the request again), a revoked session 1028 (the app logs out).
 * State is kept in memory (Store), seeded from stubs/server-data.json.
 *
 * The chat socket (ChatRelay) listens on the next port.
 *
 * Run: StubServer.main (port as argument or -Djaldelia.stub.port, default 8080); tests call
 * start(port) and stop().
 */
public class StubServer {

    /** One endpoint: gets the request, returns the reply's data (or a Raw body). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A reply that ends the request with a code other than 0. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is (a file), not in the JSON shape. */
    public static class Raw {
        final int status;
        final String contentType;
        final byte[] data;

        public Raw(int status, String contentType, byte[] data) {
            this.status = status;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static class Part {
        public String name;
        public String fileName;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** One request as the endpoints see it. */
    public static class Call {
        public final String path;
        public final String token;
        public final byte[] body;
        public Store.Session session;
        final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();

        Call(HttpExchange ex, String path) throws IOException {
            this.exchange = ex;
            this.path = path;
            this.token = ex.getRequestHeaders().getFirst("Authorization");
            this.body = readAll(ex.getRequestBody());
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        query.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"),
                                URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            }
        }

        /** A query parameter, or null. */
        public String query(String name) {
            return query.get(name);
        }

        /** The JSON body as an object ({} when there is none). */
        public JsonObject json() {
            JsonElement e = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The parts of a multipart/form-data body, by name. */
        public Map<String, Part> parts() {
            Map<String, Part> parts = new HashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] delim = ("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))
                    .getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int head = pos + delim.length + 2;
                int start = indexOf(body, blank, head);
                int next = start < 0 ? -1 : indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                String headers = new String(body, head, start - head, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = attribute(headers, "name");
                p.fileName = attribute(headers, "filename");
                p.data = Arrays.copyOfRange(body, start + blank.length, next - 2);
                parts.put(p.name, p);
                pos = next;
            }
            return parts;
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Set<String> open = new HashSet<>();
    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static ChatRelay relay;
    private static Store store;

    static {
        routes();
    }

    /** The endpoints. A path ending in "/" also answers every path below it. */
    private static void routes() {
        // token
        open("api/chat/refreshToken", c -> store.refresh(c.token));
        // files
        route("api/custom/uploadFile", StubServer::upload);
        open("api/custom/getFile/", StubServer::getFile);
        // sign-in
        route("api/login/tenantList", StubServer::tenantList);
        LoginEndpoints.register();
        AppEndpoints.register();
        ContactsEndpoints.register();
        OaEndpoints.register();
        MineEndpoints.register();
        WorkEndpoints.register();
        MapsEndpoints.register();
        MessagesEndpoints.register();
        GroupsEndpoints.register();
        // chat (the socket side is ChatRelay)
        route("api/chat/offlineList", c -> relay.offlineList(c));
        route("api/chat/withdraw", c -> relay.withdraw(c));
    }

    /** Adds an endpoint that needs a valid token. */
    public static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Adds an endpoint that needs no token (sign-in, files). */
    public static void open(String path, Handler handler) {
        routes.put(path, handler);
        open.add(path);
    }

    public static Store store() {
        return store;
    }

    static ChatRelay relay() {
        return relay;
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) unless it runs; returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            String data = System.getProperty("jaldelia.stub.data", "stubs/server-data.json");
            try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(data)), StandardCharsets.UTF_8)) {
                store = new Store(r);
            }
            // each area's rows may stand in a file of its own beside it: server-data-<area>.json
            try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(data).toAbsolutePath().getParent(), "server-data-*.json")) {
                for (Path p : more) {
                    try (Reader r = new InputStreamReader(Files.newInputStream(p), StandardCharsets.UTF_8)) {
                        store.add(r);
                    }
                }
            }
            // the chat socket takes the next port; with port 0 look again until both are free
            for (int tries = 0; relay == null; tries++) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                try {
                    relay = ChatRelay.start(store, server.getAddress().getPort() + 1);
                } catch (IOException e) {
                    server.stop(0);
                    if (port != 0 || tries == 9) {
                        throw e;
                    }
                }
            }
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            relay.close();
            relay = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("jaldelia.stub.port", "8080")));
        System.out.println("Stand-in server on http://127.0.0.1:" + port
                + ", chat socket on port " + (port + 1)
                + " (start the app with -Djaldelia.server=http://127.0.0.1:" + port + ")");
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String key = path;
            while (!routes.containsKey(key) && key.length() > 0) {
                key = key.substring(0, key.lastIndexOf('/', key.length() - 2) + 1);
            }
            Object data;
            int code = 0;
            String msg = "Success";
            try {
                if (!routes.containsKey(key)) {
                    throw new Fail(404, "Not Found");
                }
                Call call = new Call(ex, path);
                if (!open.contains(key)) {
                    call.session = store.check(call.token);
                }
                data = routes.get(key).handle(call);
            } catch (Fail f) {
                data = null;
                code = f.code;
                msg = f.getMessage();
            }
            if (data instanceof Raw) {
                Raw raw = (Raw) data;
                send(ex, raw.status, raw.contentType, raw.data);
            } else {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", code);
                reply.addProperty("msg", msg);
                reply.add("data", gson.toJsonTree(data));
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Multipart parts file (the file, named), uuid (echoed back); returns the file's id. */
    private static Object upload(Call c) {
        Map<String, Part> parts = c.parts();
        Part file = parts.get("file");
        if (file == null) {
            throw new Fail(400, "No file");
        }
        String type = URLConnection.guessContentTypeFromName(file.fileName);
        JsonObject d = new JsonObject();
        d.addProperty("fid", store.putFile(file.fileName, type != null ? type : "application/octet-stream", file.data));
        d.addProperty("name", file.fileName);
        d.addProperty("fileSize", file.data.length);
        if (parts.containsKey("uuid")) {
            d.addProperty("uuid", parts.get("uuid").text());
        }
        return d;
    }

    /** api/custom/getFile/<id>: the file's bytes, named in Content-Disposition; a Range "bytes=n-" sends the rest from n. */
    private static Object getFile(Call c) {
        Store.StoredFile f = store.file(c.path.substring(c.path.lastIndexOf('/') + 1));
        if (f == null) {
            return new Raw(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
        c.exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20"));
        String range = c.exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), f.data.length);
            c.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (f.data.length - 1) + "/" + f.data.length);
            return new Raw(206, f.contentType, Arrays.copyOfRange(f.data, from, f.data.length));
        }
        return new Raw(200, f.contentType, f.data);
    }

    /** The companies the signed-in person (same phone) belongs to. */
    private static Object tenantList(Call c) {
        return LoginEndpoints.tenants(store.find("users", "id", c.session.userId).get("phone").getAsString());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            int j = 0;
            while (j < what.length && data[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
