/*
 * Small replacement for the app's sticker and promoted-app server, which can't be had here. It serves
 * the files of its data folder over HTTP on 127.0.0.1: the pack JSON (packs/<id>.json), tray and
 * sticker images, the promoted-app list (apps.json) and its icons. In JSON files "{base}" becomes
 * this server's own address, so the links they hold point back at it.
 * Run: java -cp target/classes stubserver.StickerServer [port] [data folder]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StickerServer {
    /** The port the app's server settings (AppUtils.baseUrl, AdSource.appListUrl) point at. */
    public static final int DEFAULT_PORT = 8642;
    public static final String DEFAULT_DATA = "stubs/stubserver/data";

    private StickerServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        HttpServer server = start(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Sticker server at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts serving dataDir on 127.0.0.1:port (0 takes a free port). */
    public static HttpServer start(int port, Path dataDir) throws IOException {
        Path root = dataDir.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        byte[] body = Files.readAllBytes(file);
        if (name.endsWith(".json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json", body);
        } else {
            send(exchange, 200, name.endsWith(".webp") ? "image/webp" : "image/png", body);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
