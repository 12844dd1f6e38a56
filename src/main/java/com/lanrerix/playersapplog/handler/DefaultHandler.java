package com.lanrerix.playersapplog.handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs posted work on a single background thread of its own, which starts with the first post.
 */
public class DefaultHandler implements IHandler {
    /**
     * There is one thread, so posted work never runs concurrently, and work posted with equal
     * delays runs in posting order.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void post(Runnable run) {
        postDelayed(run, 0);
    }

    @Override
    public void postDelayed(final Runnable run, long millis) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    run.run();
                } catch (RuntimeException e) {
                    // The executor would keep what the work throws unseen, so it goes to the
                    // thread's uncaught exception handler, as on any other thread.
                    Thread thread = Thread.currentThread();
                    // With no handler set on the thread, this is its ThreadGroup, which prints the
                    // trace to System.err; the thread stays for later work.
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }
}
