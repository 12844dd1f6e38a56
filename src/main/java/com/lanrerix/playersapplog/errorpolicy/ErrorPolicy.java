/*
 * Default policy. Exceptions and 5xx codes are retried every 3000 ms up to three times, and 4xx
 * codes get one retry with no delay. Every other code is only logged.
 */
package com.lanrerix.playersapplog.errorpolicy;

import com.lanrerix.playersapplog.log.ILog;

public class ErrorPolicy implements IErrorPolicy {
    /**
     * Attempts count from 0, so attempts 0, 1 and 2 retry and attempt 3 gives up: four sends in
     * all.
     */
    private final int maxRetries = 3;
    private final long retryDelayMillis = 3000;

    @Override
    public IErrorHandlingAction onException_sendLog(ILog log, Exception e, int retry) {
        if(retry < maxRetries) {
            return ErrorHandlerActions.retryIn(retryDelayMillis);
        } else {
            // After the last retry the exception is returned for AppLogger to rethrow, wrapped in
            // a RuntimeException.
            return ErrorHandlerActions.throwException(e);
        }
    }

    public static ErrorPolicy getDefault() {
        return new ErrorPolicy();
    }

    @Override
    public IErrorHandlingAction onStatusCode_sendLog(ILog log, int code, int retryAttempt) {
        if(code>=200 && code < 300) {
            // All good!
            return ErrorHandlerActions.logDebug("Got response code " + code);
        }
        else if(code>=500 && code < 600) {
            if(retryAttempt < maxRetries) {
                return ErrorHandlerActions.retryIn(retryDelayMillis);
            } else {
                return ErrorHandlerActions.logError("Server error (http code " + code + ")");
            }
        } else if(code>=400 && code < 500) {
            // Client errors get a single immediate retry
            if(retryAttempt < 1) {
                return ErrorHandlerActions.retryIn(0);
            } else {
                return ErrorHandlerActions.logError("Client error (http code " + code + ")");
            }
        } else {
            // Codes below 200, from 300 to 399, and 600 or above end here; they are neither
            // retried nor logged as errors.
            return ErrorHandlerActions.logDebug("Got strange http response code " + code);
        }
    }
}
