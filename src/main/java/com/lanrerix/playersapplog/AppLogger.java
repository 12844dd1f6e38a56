/*
 * Sends each log as a UTF-8 text body in a non-blocking POST to a URL made from the base URL, the
 * log's type and the sender's id, with a bearer token taken from the sender. The Builder needs
 * only the base URL and the sender; the HTTP client, error policy, handler and internal logger can
 * be replaced. Any response other than 200, and any exception, goes to the error policy. The
 * action it returns is then carried out: the exception is rethrown, a message is logged, or the
 * log is sent again later through the handler with the attempt count raised by one.
 */
package com.lanrerix.playersapplog;

import com.lanrerix.playersapplog.errorpolicy.ErrorHandlerActions;
import com.lanrerix.playersapplog.errorpolicy.ErrorPolicy;
import com.lanrerix.playersapplog.errorpolicy.IErrorHandlingAction;
import com.lanrerix.playersapplog.errorpolicy.IErrorPolicy;
import com.lanrerix.playersapplog.handler.DefaultHandler;
import com.lanrerix.playersapplog.handler.IHandler;
import com.lanrerix.playersapplog.http.BaseUrl;
import com.lanrerix.playersapplog.http.DefaultHttpClient;
import com.lanrerix.playersapplog.http.HttpStatus;
import com.lanrerix.playersapplog.http.IHttpClient;
import com.lanrerix.playersapplog.log.ILog;
import com.lanrerix.playersapplog.logger.DefaultLogger;
import com.lanrerix.playersapplog.logger.ILogger;
import com.lanrerix.playersapplog.sender.ISender;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppLogger implements IAppLogger {
    private final BaseUrl baseUrl;
    private final ISender sender;
    private final IHttpClient httpClient;
    private final IErrorPolicy errorPolicy;
    private final IHandler handler;
    private final ILogger logger;

    /**
     * Default collaborators are created once per Builder, so several build() calls on one builder
     * share the same client, handler and logger instances.
     */
    public static class Builder implements IBuilder<IAppLogger> {
        private final BaseUrl baseUrl;
        private final ISender sender;
        private IHttpClient httpClient = new DefaultHttpClient();
        private IErrorPolicy errorPolicy = ErrorPolicy.getDefault();
        private IHandler handler = new DefaultHandler();
        private ILogger logger = new DefaultLogger();

        public Builder(String baseUrl, ISender sender) {
            this.baseUrl = new BaseUrl(baseUrl);
            this.sender = sender;
        }

        public IHttpClient getHttpClient() {
            return httpClient;
        }

        public Builder setHttpClient(IHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public IErrorPolicy getErrorPolicy() {
            return errorPolicy;
        }

        public Builder setErrorPolicy(IErrorPolicy errorPolicy) {
            this.errorPolicy = errorPolicy;
            return this;
        }

        public IHandler getHandler() {
            return handler;
        }

        public Builder setHandler(IHandler handler) {
            this.handler = handler;
            return this;
        }

        public ILogger getLogger() {
            return logger;
        }

        public Builder setLogger(ILogger logger) {
            this.logger = logger;
            return this;
        }

        @Override
        public IAppLogger build() {
            return new AppLogger(baseUrl, sender, httpClient, errorPolicy, handler, logger);
        }
    }

    private AppLogger(BaseUrl baseUrl, ISender sender, IHttpClient httpClient, IErrorPolicy errorPolicy, IHandler handler, ILogger logger) {
        this.baseUrl = baseUrl;
        this.sender = sender;
        this.httpClient = httpClient;
        this.errorPolicy = errorPolicy;
        this.handler = handler;
        this.logger = logger;
    }

    @Override
    public void sendLog(final ILog log) {
        sendLogInternal(log, 0);
    }

    /**
     * retryAttempt is 0 on the first send and rises by one for each resend. The body, URL and
     * headers are rebuilt on every attempt, so the sender id and auth token are read again each
     * time.
     */
    private void sendLogInternal(final ILog log, final int retryAttempt) {
        StringBuilder builder = new StringBuilder();
        log.appendTo(builder);

        byte[] data = builder.toString().getBytes(StandardCharsets.UTF_8);
        // For example, a base of a/b, a log type of crash and a sender id of s1 give
        // a/b/log/crash/s1, because BaseUrl.append adds the separating slash.
        String url = baseUrl.append(new StringBuilder("log/").append(log.getLogType()).append("/").append(sender.getSenderId()).toString()).toString();

        Map<String, String> headers = new HashMap<>();
        addAuthorizationHeader(headers);
        addContentTypeHeader(headers);

        // With the default client the callbacks run on the executor thread, not the caller's. A
        // malformed URL is reported to onException before doHttp returns.
        httpClient.doHttp(false, IHttpClient.POST, url, headers, data, new IHttpClient.IHttpResponseHandler() {
            private void handleError(IErrorHandlingAction errorHandlingAction) {
                // Throwing here raises the RuntimeException on whichever thread ran the callback,
                // not in the caller of sendLog.
                if(errorHandlingAction instanceof ErrorHandlerActions.ThrowExceptionAction) {
                    throw new RuntimeException(((ErrorHandlerActions.ThrowExceptionAction) errorHandlingAction).getException());
                } else if(errorHandlingAction instanceof ErrorHandlerActions.RetryAfterDurationAction) {
                    long delayMillis = ((ErrorHandlerActions.RetryAfterDurationAction) errorHandlingAction).getMilliseconds();
                    // Resending through the handler lets the delay take effect. Under the default
                    // policy a log failing with 5xx or exceptions is sent four times in all.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendLogInternal(log, retryAttempt + 1);
                        }
                    }, delayMillis);
                } else if(errorHandlingAction instanceof ErrorHandlerActions.LogAction) {
                    ErrorHandlerActions.LogAction logAction = (ErrorHandlerActions.LogAction) errorHandlingAction;
                    // For example, a fourth 503 under the default policy gives "Failed to send log
                    // of type crash after 3 retries: Server error (http code 503)".
                    String message = new StringBuilder()
                            .append("Failed to send log of type ").append(log.getLogType()).append(" after ").append(retryAttempt).append(" retries: ")
                            .append(logAction.getMessage())
                            .toString();
                    if(logAction.isError()) {
                        logger.logError(message);
                    } else {
                        logger.logDebug(message);
                    }
                } else {
                    // Reached only by action types outside ErrorHandlerActions; such an action is
                    // reported by class name and otherwise ignored.
                    logger.logError("UNHANDLED " + IErrorHandlingAction.class.getSimpleName() + ": " + errorHandlingAction.getClass().getName());
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus, InputStream inputStream) {
                // Only exactly 200 skips the policy. Codes such as 204 still reach it, and the
                // default policy just logs them at debug level.
                if(httpStatus.code != 200) {
                    handleError(errorPolicy.onStatusCode_sendLog(log, httpStatus.code, retryAttempt));
                }
            }

            @Override
            public void onException(Exception e) {
                handleError(errorPolicy.onException_sendLog(log, e, retryAttempt));
            }
        });
    }

    private void addAuthorizationHeader(Map<String, String> headers) {
        headers.put("Authorization", new StringBuilder().append("Bearer ").append(sender.getAuthToken()).toString());
    }

    private void addContentTypeHeader(Map<String, String> headers) {
        headers.put("Content-Type", "text/plain");
    }
}
