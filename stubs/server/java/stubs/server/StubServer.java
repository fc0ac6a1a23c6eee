package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicIntegerArray;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in backend of the app's servers (api, pay and web hosts; not reachable here): an HTTPS
 * server on 127.0.0.1:443 (or the stub.ip address) that answers the paths of APIService from in-memory state seeded by
 * the data files of stubs/server/data (one per area). The build maps the hosts to this machine (jdk.net.hosts.file) and trusts its key.
 * Every answer is the envelope {code, msg, data} the app's *NetData classes read.
 */
public final class StubServer {

    /** Handles one request: form fields (or multipart parts) in, envelope data out. */
    interface Endpoint {
        Object answer(Request request) throws ApiError;
    }

    /** A refused request: the code and message go back in the envelope. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a handler sees of a request. */
    static final class Request {
        final String path;
        final Map<String, String> fields;
        final Map<String, byte[]> files;
        final String token;

        Request(String path, Map<String, String> fields, Map<String, byte[]> files, String token) {
            this.path = path;
            this.fields = fields;
            this.files = files;
            this.token = token;
        }

        String field(String name) {
            return fields.get(name);
        }

        String required(String name) throws ApiError {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "missing " + name);
            }
            return value;
        }
    }

    private static StubServer sInstance;

    final Gson gson = new Gson();
    final JsonObject state;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpsServer mServer;

    private StubServer(JsonObject state) {
        this.state = state;
        Backend.register(this);
    }

    /** Starts the server once per class loader; answers the running one after. */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                JsonObject state = new JsonObject();
                for (String area : Backend.AREAS) {
                    try (InputStream in = StubServer.class.getResourceAsStream("/" + area + ".json")) {
                        if (in != null) {
                            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                    .entrySet().forEach(entry -> state.add(entry.getKey(), entry.getValue()));
                        }
                    }
                }
                StubServer server = new StubServer(state);
                server.listen(Integer.getInteger("stub.port", 443));
                sInstance = server;
            } catch (IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
        }
        return sInstance;
    }

    /** The in-memory state, for a test that checks what the app changed. */
    public JsonObject state() {
        return state;
    }

    /**
     * Requests being answered [0] and all begun [1], one pair for the whole JVM (every class loader's
     * copy of this class reads the same), so that a test can wait until the app's requests are done.
     */
    public static AtomicIntegerArray traffic() {
        return (AtomicIntegerArray) System.getProperties().computeIfAbsent("stub.traffic", key -> new AtomicIntegerArray(2));
    }

    private void listen(int port) throws IOException, java.security.GeneralSecurityException {
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        try {
            mServer = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), port), 0);
        } catch (BindException e) {
            // Another class loader of this JVM (a second Robolectric sandbox) already serves it.
            return;
        }
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/", exchange -> {
            AtomicIntegerArray traffic = traffic();
            traffic.incrementAndGet(0);
            traffic.incrementAndGet(1);
            try {
                handle(exchange);
            } finally {
                traffic.decrementAndGet(0);
            }
        });
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.startsWith("multipart/")) {
            Multipart.parse(body, contentType, fields, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
        }
        Request request = new Request(path, fields, files, exchange.getRequestHeaders().getFirst("token"));
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null && Static.serves(this, path, exchange)) {
            return;
        }
        JsonObject envelope = new JsonObject();
        if (endpoint == null) {
            envelope.addProperty("code", 404);
            envelope.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object data;
                synchronized (this) {
                    data = endpoint.answer(request);
                }
                if (path.startsWith("ClientAPI/")) {
                    // The live-class service's web server answers its own JSON, with no envelope.
                    send(exchange, 200, "application/json; charset=utf-8",
                            gson.toJson((JsonElement) data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope.addProperty("code", 200);
                envelope.addProperty("msg", "成功");
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            } catch (ApiError e) {
                envelope.addProperty("code", e.code);
                envelope.addProperty("msg", e.getMessage());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    JsonArray array(String name) {
        return state.getAsJsonArray(name);
    }
}
