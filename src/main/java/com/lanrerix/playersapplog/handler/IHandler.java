/*
 * Schedules runnables; AppLogger's retries go through postDelayed with the policy's delay.
 */
package com.lanrerix.playersapplog.handler;

public interface IHandler {
    void post(Runnable run);

    void postDelayed(Runnable run, long millis);
}
