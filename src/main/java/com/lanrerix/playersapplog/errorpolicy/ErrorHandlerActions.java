/*
 * Defines the three actions an error policy can return as small immutable classes: throw an
 * exception, retry after a delay, or log a message. Static factories create them. AppLogger tells
 * the actions apart with instanceof and reads their values through the getters.
 */
package com.lanrerix.playersapplog.errorpolicy;

public class ErrorHandlerActions {
    public static class ThrowExceptionAction implements IErrorHandlingAction {
        private final Exception e;

        public ThrowExceptionAction(Exception e) {
            this.e = e;
        }

        public Exception getException() {
            return e;
        }
    }

    public static class RetryAfterDurationAction implements IErrorHandlingAction {
        private final long milliseconds;

        public RetryAfterDurationAction(long milliseconds) {
            this.milliseconds = milliseconds;
        }

        public long getMilliseconds() {
            return milliseconds;
        }
    }

    public static class LogAction implements IErrorHandlingAction {
        private final int level;
        private final String message;
        public LogAction(int level, String message) {
            this.level = level;
            this.message = message;
        }

        /**
         * Only level 1 counts as an error; level 0 and any other value are treated as debug.
         */
        public boolean isError() {
            if(level == 1) {
                return true;
            } else {
                return false;
            }
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The delay is passed to the handler unchanged; ErrorPolicy uses 0 for an immediate retry.
     */
    public static IErrorHandlingAction retryIn(long milliseconds) {
        return new RetryAfterDurationAction(milliseconds);
    }

    public static IErrorHandlingAction throwException(Exception e) {
        return new ThrowExceptionAction(e);
    }

    // Level 0 is debug
    public static IErrorHandlingAction logDebug(String message) {
        return new LogAction(0, message);
    }

    // Level 1 is error
    public static IErrorHandlingAction logError(String message) {
        return new LogAction(1, message);
    }
}
