// Stand-in for the server that lists the applications shown under "More apps", which can't be had.
// It answers GET /application/getApplications/{id} with the JSON list stored for that id in
// stubs/server/data/{id}.json, and 404 for an id that has no file there. It listens on loopback.
// Start it from the checkout with: java stubs/server/java/appserver/ApplicationServer.java [port]
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplicationServer {

    /** The port that the app's applications_base_url string names. */
    public static final int DEFAULT_PORT = 8089;

    private static final Pattern PATH = Pattern.compile("/application/getApplications/([A-Za-z0-9._-]+)");

    public static HttpServer start(int port, Path dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/application/getApplications/", exchange -> {
            Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
            Path file = matcher.matches() ? dataDir.resolve(matcher.group(1) + ".json") : null;
            if (!"GET".equals(exchange.getRequestMethod()) || file == null || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, Paths.get("stubs/server/data"));
        System.out.println("Listening on http://127.0.0.1:" + port + "/");
    }
}
