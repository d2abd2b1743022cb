package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backends that can't be had here: the whitelist server and the network-detect
 * upload server. A small HTTP server on localhost that answers GET /whitelist with the JSON it was
 * given and takes POST /upload, printing and keeping each body and answering 200.
 */
public class StandInServer {

    private final HttpServer server;

    private final List<String> uploads = new CopyOnWriteArrayList<String>();

    /**
     * @param port 0 for any free port
     */
    public StandInServer(int port, final String whitelistJson) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/whitelist", exchange -> {
            if ("GET".equals(exchange.getRequestMethod())) {
                answer(exchange, 200, whitelistJson);
            } else {
                answer(exchange, 405, "");
            }
        });
        server.createContext("/upload", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                String body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                System.out.println("upload: " + body);
                uploads.add(body);
                answer(exchange, 200, "");
            } else {
                answer(exchange, 405, "");
            }
        });
        server.createContext("/", exchange -> answer(exchange, 404, ""));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * host:port, as the callers' domain settings take it.
     */
    public String getAddress() {
        return "localhost:" + server.getAddress().getPort();
    }

    public List<String> getUploads() {
        return uploads;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
