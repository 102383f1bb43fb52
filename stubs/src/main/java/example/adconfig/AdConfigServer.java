package example.adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the game's ad-config server, which can't be had here. It answers GET on PATH with
 * the JSON file it is given ({"code":1,"data":{"apkScreenInterval":…,"interLimitCount":…,
 * "videoLimitCount":…,"videoInterval":…}}), read anew for each request; ad-config.json beside this
 * file is one. Point the app at it with the system property adconfig.url set to url(server).
 *
 * Run: java -cp target/classes example.adconfig.AdConfigServer PORT FILE
 */
public final class AdConfigServer {
    public static final String PATH = "/api/v2/advertising/get-by-channel";

    private AdConfigServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port, final Path json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(json);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The address to give adconfig.url. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("ad-config server at " + url(server));
    }
}
