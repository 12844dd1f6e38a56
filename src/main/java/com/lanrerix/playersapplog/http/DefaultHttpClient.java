/*
 * Performs HTTP requests with HttpURLConnection, either on the calling thread or on an executor.
 * The default executor has a single thread, so non-blocking calls run one after another in the
 * order they were submitted. doHttp parses the URL, wraps the request in an HttpCall, and runs it
 * at once or queues it. HttpCall sends the headers and body, reads the status, and passes the
 * status and body stream to the response handler. A failure before that point goes to onException
 * instead.
 */
package com.lanrerix.playersapplog.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultHttpClient implements IHttpClient {
    private final Executor executor;

    public DefaultHttpClient() {
        this(Executors.newSingleThreadExecutor());
    }

    public DefaultHttpClient(Executor executor) {
        this.executor = executor;
    }

    @Override
    public IHttpCall doHttp(boolean blocking, String method, String urlString, Map<String, String> headers, byte[] data, IHttpResponseHandler responseHandler) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            // The URL is reported on the caller's thread even for a non-blocking call, and no
            // request is made.
            responseHandler.onException(e);
            return new EarlyFailedHttpCall();
        }

        HttpCall httpCall = new HttpCall(method, url, headers, data, responseHandler);
        if (blocking) {
            // A blocking call runs on the caller's thread, so the callbacks and anything they
            // throw reach the caller directly.
            httpCall.run();
        } else {
            executor.execute(httpCall);
        }
        return httpCall;
    }

    private static class HttpCall implements IHttpCall, Runnable {
        private final String requestMethod;
        private final URL url;
        private final Map<String, String> headers;
        private final byte[] data;
        private final IHttpResponseHandler responseHandler;

        public HttpCall(String requestMethod, URL url, Map<String, String> headers, byte[] data, IHttpResponseHandler responseHandler) {
            this.requestMethod = requestMethod;
            this.url = url;
            this.headers = headers;
            this.data = data;
            this.responseHandler = responseHandler;
        }

        @Override
        public void run() {
            // Records whether the response handler has been entered, so the handler's own failures
            // are not reported as transport failures.
            boolean responded = false;
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestMethod(requestMethod);
                // Output is enabled only when there is a body; with a null body the request is
                // sent without content.
                httpURLConnection.setDoOutput(data != null);
                if (headers != null) {
                    for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                        httpURLConnection.setRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                    }
                }
                // Request properties must be set before connect; the body is written afterwards on
                // the same connection.
                httpURLConnection.connect();

                if (httpURLConnection.getDoOutput() && data != null) {
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        outputStream.write(data);
                    } finally {
                        // Runs even when write fails, so the stream is released. The write's
                        // exception then goes on to onException.
                        outputStream.flush();
                        outputStream.close();
                    }
                }

                // Reading the status completes the exchange. An IOException thrown here is still
                // reported through onException.
                HttpStatus responseHttpStatus = new HttpStatus(httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage());
                if (httpURLConnection.getDoInput()) {
                    // Only 200 reads the normal stream. Any other code, including other 2xx codes,
                    // reads getErrorStream, which can be null, so handlers must accept a null
                    // stream.
                    InputStream inputStream = responseHttpStatus.code == HttpURLConnection.HTTP_OK ? httpURLConnection.getInputStream() : httpURLConnection.getErrorStream();
                    try {
                        responded = true;
                        responseHandler.onResponse(responseHttpStatus, inputStream);
                    } finally {
                        // The error stream is null when the response has no body
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } else {
                    responded = true;
                    responseHandler.onResponse(responseHttpStatus, new ByteArrayInputStream(new byte[0]));
                }
            } catch (Exception e) {
                // What onResponse or the closing after it throws is passed on, not reported a
                // second time through onException.
                if (responded) {
                    // Checked exceptions are wrapped because run cannot declare them. On the
                    // executor path this ends the task with that exception.
                    throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
                }
                // Covers every failure from opening the connection up to reading the status.
                responseHandler.onException(e);
            }
        }
    }

    private static class EarlyFailedHttpCall implements IHttpCall {
        // Marker
    }
}
