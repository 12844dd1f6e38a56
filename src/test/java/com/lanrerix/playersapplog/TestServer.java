/*
 * Starts an HttpServer on the loopback address at a free port that answers every request with the
 * status and body given to the constructor, after reading the whole request body. Each answered
 * request is queued as a Request. Tests take requests in arrival order with next, which waits up
 * to 15 seconds and gives null on timeout. close stops the server without waiting.
 */
package com.lanrerix.playersapplog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A localhost server that answers every request with one status and body, and records each request.
 */
public class TestServer implements AutoCloseable {
    public static class Request {
        public final String method;
        public final String path;
        public final String authorization;
        public final String contentType;
        public final String body;
        /**
         * This is set when the Request is built, after the reply has gone out, so it is the time
         * of recording rather than of arrival; the retry-gap checks compare times taken the same
         * way.
         */
        public final long receivedMillis = System.currentTimeMillis();

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            // getFirst gives null when the header is absent, so a request with no Authorization or
            // Content-Type header stores null.
            this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
            this.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            this.body = body;
        }
    }

    public final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TestServer(final int status, final String responseBody) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 asks for
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream inputStream = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                for(int n; (n = inputStream.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                byte[] response = responseBody.getBytes(StandardCharsets.UTF_8);
                // For HttpExchange, -1 means no response body, while 0 would mean a chunked body
                // of any length, so an empty body must be sent as -1.
                exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
                OutputStream outputStream = exchange.getResponseBody();
                outputStream.write(response);
                exchange.close();
                // Recorded once answered, so a test that closes the server after next() cuts no reply.
                requests.add(new Request(exchange, new String(body.toByteArray(), StandardCharsets.UTF_8)));
            }
        });
        server.start();
    }

    public String url() {
        // The host is "localhost" while the server binds the loopback address, so the name is
        // expected to resolve there.
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public Request next() throws InterruptedException {
        return requests.poll(15, TimeUnit.SECONDS);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
