/*
 * Builds an AppLogger for a TestServer on localhost, sends one log, and checks the HTTP request it
 * makes and what it does with each kind of answer. Each test gets a fresh logger through
 * appLogger. That logger's debug and error reports land in the reported queue with a "debug: " or
 * "error: " prefix, so a test can wait for them. Tests wait with 15-second polls instead of
 * assuming a send is done when sendLog returns. Retry gaps are measured from the server's record
 * times, or, for the network failure, from the times the test's own Executor is handed each
 * command.
 */
package com.lanrerix.playersapplog;

import com.lanrerix.playersapplog.http.DefaultHttpClient;
import com.lanrerix.playersapplog.log.SimpleLog;
import com.lanrerix.playersapplog.log.StackTraceLog;
import com.lanrerix.playersapplog.logger.ILogger;
import com.lanrerix.playersapplog.sender.Sender;
import org.junit.jupiter.api.Test;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class AppLoggerTest {
    /**
     * A blocking queue lets the test thread wait, with a timeout, for reports that the logger may
     * add from another thread.
     */
    private final BlockingQueue<String> reported = new LinkedBlockingQueue<>();
    private final ILogger logger = new ILogger() {
        @Override
        public void logDebug(String log) {
            reported.add("debug: " + log);
        }

        @Override
        public void logError(String log) {
            reported.add("error: " + log);
        }
    };

    /**
     * The fixed Sender "sender1"/"token1" is what the path and Authorization assertions below
     * expect; the HTTP client is whatever the builder uses by default.
     */
    private IAppLogger appLogger(String baseUrl) {
        return new AppLogger.Builder(baseUrl, new Sender("sender1", "token1")).setLogger(logger).build();
    }

    /**
     * Accepts a gap of 2900 ms up to, but not including, 6000 ms around the 3000 ms retry delay,
     * with slack on both sides; e.g. records at 1000 and 4050 give 3050 and pass, while 1000 and
     * 3800 give 2800 and fail.
     */
    private static void assertRetriedAfter3s(long previousMillis, long millis) {
        assertTrue(millis - previousMillis >= 2900 && millis - previousMillis < 6000, "retry after " + (millis - previousMillis) + " ms");
    }

    @Test
    public void sendsSimpleLogAsUtf8TextPost() throws Exception {
        try(TestServer server = new TestServer(200, "")) {
            // "Grüße" holds non-ASCII letters, so the body matches only if the logger sends it as
            // UTF-8, which is how TestServer decodes it.
            appLogger(server.url()).sendLog(new SimpleLog("info", "Grüße"));

            TestServer.Request request = server.next();
            assertEquals("POST", request.method);
            // The path is /log/<type>/<senderId>, here type "info" and sender id "sender1", and
            // the token travels as a Bearer Authorization header.
            assertEquals("/log/info/sender1", request.path);
            assertEquals("Bearer token1", request.authorization);
            assertEquals("text/plain", request.contentType);
            assertEquals("Grüße", request.body);
        }
    }

    @Test
    public void sendsStackTraceLogOneFrameToALine() throws Exception {
        // The expected body is built from this same Throwable: each frame's toString followed by
        // "\n", so there is a newline after the last frame too.
        Throwable throwable = new Throwable();
        StringBuilder expected = new StringBuilder();
        for(StackTraceElement e : throwable.getStackTrace()) {
            expected.append(e).append("\n");
        }
        try(TestServer server = new TestServer(200, "")) {
            appLogger(server.url()).sendLog(new StackTraceLog("crash", throwable));

            assertEquals(expected.toString(), server.next().body);
        }
    }

    @Test
    public void serverErrorIsRetriedThreeTimesThenLogged() throws Exception {
        try(TestServer server = new TestServer(500, "down")) {
            appLogger(server.url()).sendLog(new SimpleLog("info", "x"));

            // The first request is the original attempt; the loop then expects three retries, each
            // about 3 s after the one before.
            long previousMillis = server.next().receivedMillis;
            for(int retry = 1; retry <= 3; retry++) {
                long millis = server.next().receivedMillis;
                assertRetriedAfter3s(previousMillis, millis);
                previousMillis = millis;
            }
            // After the third retry the failure goes to logError with the retry count and the
            // status; the empty queue on the next line shows no further request had arrived by the
            // time of that report.
            assertEquals("error: Failed to send log of type info after 3 retries: Server error (http code 500)", reported.poll(15, TimeUnit.SECONDS));
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void clientErrorIsRetriedOnceThenLogged() throws Exception {
        // A 4xx status gets a single retry, so two requests in all, and no timing is checked for
        // it.
        try(TestServer server = new TestServer(404, "")) {
            appLogger(server.url()).sendLog(new SimpleLog("info", "x"));

            assertNotNull(server.next());
            assertNotNull(server.next());
            assertEquals("error: Failed to send log of type info after 1 retries: Client error (http code 404)", reported.poll(15, TimeUnit.SECONDS));
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void otherSuccessStatusIsLoggedAsDebugAndNotSentAgain() throws Exception {
        // 204 is a success but not 200, so it is reported through logDebug with 0 retries and not
        // sent again; the last check shows nothing else was reported.
        try(TestServer server = new TestServer(204, "")) {
            appLogger(server.url()).sendLog(new SimpleLog("info", "x"));

            assertNotNull(server.next());
            assertEquals("debug: Failed to send log of type info after 0 retries: Got response code 204", reported.poll(15, TimeUnit.SECONDS));
            assertTrue(server.requests.isEmpty());
            assertTrue(reported.isEmpty());
        }
    }

    @Test
    public void networkFailureIsRetriedThreeTimesThenThrownOnSendingThread() throws Exception {
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // each connect attempt is expected to fail with ConnectException.
        int port;
        try(ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final BlockingQueue<Long> attemptMillis = new LinkedBlockingQueue<>();
        final BlockingQueue<RuntimeException> thrown = new LinkedBlockingQueue<>();
        // This Executor runs each command inline on the calling thread. It records the time it was
        // handed each one and catches what the command throws, so the test can check it.
        Executor sendingThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                attemptMillis.add(System.currentTimeMillis());
                try {
                    command.run();
                } catch (RuntimeException e) {
                    thrown.add(e);
                }
            }
        };
        new AppLogger.Builder("http://localhost:" + port, new Sender("sender1", "token1"))
                .setHttpClient(new DefaultHttpClient(sendingThread)).setLogger(logger).build()
                .sendLog(new SimpleLog("info", "x"));

        // The final failure arrives as a RuntimeException whose cause is the ConnectException.
        RuntimeException e = thrown.poll(15, TimeUnit.SECONDS);
        assertNotNull(e);
        assertInstanceOf(ConnectException.class, e.getCause());
        // Four commands: the first attempt and three retries. take removes the first time, so the
        // loop compares each later time with the one before it.
        assertEquals(4, attemptMillis.size());
        long previousMillis = attemptMillis.take();
        for(Long millis : attemptMillis) {
            assertRetriedAfter3s(previousMillis, millis);
            previousMillis = millis;
        }
    }
}
