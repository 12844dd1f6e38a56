/*
 * Calls DefaultHttpClient.doHttp directly with a handler that adds to results: the status code and
 * the UTF-8 body on a response, or the exception on failure. The blocking GET to a TestServer must
 * have added both before doHttp returns. The non-blocking POST to "no url" must also have reported
 * MalformedURLException before doHttp returns. So neither test waits.
 */
package com.lanrerix.playersapplog.http;

import com.lanrerix.playersapplog.TestServer;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

public class DefaultHttpClientTest {
    /**
     * A plain ArrayList is read right after doHttp returns, so the checks assume the handler has
     * already run by then.
     */
    private final List<Object> results = new ArrayList<>();
    private final IHttpClient.IHttpResponseHandler handler = new IHttpClient.IHttpResponseHandler() {
        @Override
        public void onResponse(HttpStatus httpStatus, InputStream responseInputStream) throws IOException {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads one byte at a time until -1, so the whole body is collected before it is
            // decoded.
            for(int b; (b = responseInputStream.read()) != -1; ) {
                body.write(b);
            }
            results.add(httpStatus.code);
            results.add(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }

        @Override
        public void onException(Exception e) {
            results.add(e);
        }
    };

    @Test
    public void blockingGetHandsStatusAndBodyToOnResponse() throws Exception {
        try(TestServer server = new TestServer(200, "hello")) {
            // true asks for a blocking call, and the "ping" path is appended to the server's base
            // URL.
            new DefaultHttpClient().doHttp(true, IHttpClient.GET, server.url() + "ping", null, null, handler);

            assertEquals(2, results.size());
            assertEquals(200, results.get(0));
            assertEquals("hello", results.get(1));
            assertEquals("GET", server.next().method);
        }
    }

    @Test
    public void malformedUrlReachesOnExceptionBeforeDoHttpReturns() {
        // "no url" cannot be parsed as a URL, so the failure comes before any connection is made,
        // and it goes to onException instead of being thrown out of doHttp.
        new DefaultHttpClient().doHttp(false, IHttpClient.POST, "no url", null, new byte[0], handler);

        assertEquals(1, results.size());
        assertInstanceOf(MalformedURLException.class, results.get(0));
    }
}
