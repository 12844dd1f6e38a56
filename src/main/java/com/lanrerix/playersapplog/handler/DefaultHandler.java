package com.lanrerix.playersapplog.handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs posted work on a single background thread of its own, which starts with the first post.
 */
public class DefaultHandler implements IHandler {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void post(Runnable run) {
        executor.execute(run);
    }

    @Override
    public void postDelayed(Runnable run, long millis) {
        executor.schedule(run, millis, TimeUnit.MILLISECONDS);
    }
}
