/*
 * Maps a failed send and its attempt count, starting at zero, to an action that AppLogger carries
 * out.
 */
package com.lanrerix.playersapplog.errorpolicy;

import com.lanrerix.playersapplog.log.ILog;

public interface IErrorPolicy {
    IErrorHandlingAction onException_sendLog(ILog log, Exception e, int retry);
    IErrorHandlingAction onStatusCode_sendLog(ILog log, int code, int retryAttempt);
}
