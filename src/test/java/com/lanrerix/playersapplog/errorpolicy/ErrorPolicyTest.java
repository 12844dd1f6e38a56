/*
 * Checks the decisions of the default ErrorPolicy by casting each returned action to the expected
 * ErrorHandlerActions type, so an action of the wrong kind fails with ClassCastException. Status
 * 503 and exceptions get a 3000 ms retry for retries 0 to 2. At retry 3, 503 gives an error log
 * and an exception gives a throw of that same exception object. 404 gets a retry with a 0 ms
 * delay, then an error log at retry 1. 201 and 302 give a log that is not an error.
 */
package com.lanrerix.playersapplog.errorpolicy;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ErrorPolicyTest {
    private final ErrorPolicy policy = ErrorPolicy.getDefault();

    private static long retryDelay(IErrorHandlingAction action) {
        return ((ErrorHandlerActions.RetryAfterDurationAction) action).getMilliseconds();
    }

    private static boolean isErrorLog(IErrorHandlingAction action) {
        return ((ErrorHandlerActions.LogAction) action).isError();
    }

    @Test
    public void decidesRetriesLogsAndThrows() {
        Exception e = new Exception();
        for(int retry = 0; retry < 3; retry++) {
            assertEquals(3000, retryDelay(policy.onStatusCode_sendLog(null, 503, retry)));
            assertEquals(3000, retryDelay(policy.onException_sendLog(null, e, retry)));
        }
        assertTrue(isErrorLog(policy.onStatusCode_sendLog(null, 503, 3)));
        assertSame(e, ((ErrorHandlerActions.ThrowExceptionAction) policy.onException_sendLog(null, e, 3)).getException());

        assertEquals(0, retryDelay(policy.onStatusCode_sendLog(null, 404, 0)));
        assertTrue(isErrorLog(policy.onStatusCode_sendLog(null, 404, 1)));

        assertFalse(isErrorLog(policy.onStatusCode_sendLog(null, 201, 0)));
        assertFalse(isErrorLog(policy.onStatusCode_sendLog(null, 302, 0)));
    }
}
