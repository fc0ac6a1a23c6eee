package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in backend's plain files: pages shipped in data/static and files the app uploaded. */
final class Static {

    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private Static() {
    }

    static boolean serves(StubServer server, String path, HttpExchange exchange) throws IOException {
        byte[] bytes = UPLOADS.get(path);
        String type = "application/octet-stream";
        if (bytes == null && path.startsWith("static/")) {
            try (InputStream in = Static.class.getResourceAsStream("/" + path)) {
                if (in != null) {
                    bytes = StubServer.readAll(in);
                    type = path.endsWith(".html") ? "text/html; charset=utf-8" : type;
                }
            }
        }
        if (bytes == null) {
            return false;
        }
        StubServer.send(exchange, 200, type, bytes);
        return true;
    }
}
