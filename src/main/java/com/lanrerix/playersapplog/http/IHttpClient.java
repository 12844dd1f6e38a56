package com.lanrerix.playersapplog.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface IHttpClient {
    String GET = "GET";
    String POST = "POST";
    String PUT = "PUT";
    String DELETE = "DELETE";

    /**
     * Starts an http call, blocking or non-blocking.
     * @param method which type of call e.g. GET/POST etc.
     * @param data the body of the call, if any
     * @return the started call
     */
    IHttpCall doHttp(boolean blocking, String method, String url, Map<String, String> headers, byte[] data, IHttpResponseHandler responseHandler);

    interface IHttpResponseHandler {
        /**
         * The stream may be null for a response that is not 200 and has no body; the caller closes
         * it after this returns.
         */
        void onResponse(HttpStatus httpStatus, InputStream responseInputStream) throws IOException;
        void onException(Exception e);
    }
}
