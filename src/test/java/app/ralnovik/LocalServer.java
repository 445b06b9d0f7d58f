/*
 * Runs a JDK HttpServer on the loopback address for tests. Every response carries an x-tt-logid
 * header built from the path. /missing gets a 404 with no body; any other path gets 200 with a
 * line naming the method, path, Cookie header and request body.
 */
package app.ralnovik;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** An HTTP server on 127.0.0.1: /missing answers 404, any other path echoes the request with 200. */
final class LocalServer implements AutoCloseable {
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Slashes become dashes, so /ok gives log-ok; SdkMonitorAdapterTest expects this value
            // as the category of its records.
            exchange.getResponseHeaders().add("x-tt-logid", "log" + path.replace('/', '-'));
            if (path.equals("/missing")) {
                // A length of -1 tells HttpServer that there is no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                String body = exchange.getRequestMethod() + " " + path + " cookie="
                        + exchange.getRequestHeaders().getFirst("Cookie") + " body="
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A URL on a port nobody listens on. */
    static String unreachableUrl() throws IOException {
        // The socket is closed when the try block ends, so the port is free again and a request to
        // it finds no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/gone";
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
