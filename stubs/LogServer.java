/*
 * Stand-in for the remote log service, which is not part of this code: it prints each log that
 * the library POSTs to /log/<type>/<senderId> and answers 200. Run: java stubs/LogServer.java [port]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LogServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/log/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // "/log/<type>/<senderId>" splits into "", "log", type and sender id.
                String[] parts = exchange.getRequestURI().getPath().split("/");
                if(!"POST".equals(exchange.getRequestMethod()) || parts.length != 4) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream inputStream = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                for(int n; (n = inputStream.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                System.out.println("type: " + parts[2] + "\nsender: " + parts[3]
                        + "\nauthorization: " + exchange.getRequestHeaders().getFirst("Authorization")
                        + "\n" + new String(body.toByteArray(), StandardCharsets.UTF_8) + "\n");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("Log service stand-in listening on http://localhost:" + port + "/");
    }
}
