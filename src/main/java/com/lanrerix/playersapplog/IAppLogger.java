package com.lanrerix.playersapplog;

import com.lanrerix.playersapplog.log.ILog;

/**
 * Sends logs to a remote log service.
 */
public interface IAppLogger {
    /**
     * Enqueues the given log for sending.
     *
     * @param log log to send
     */
    void sendLog(ILog log);
}
