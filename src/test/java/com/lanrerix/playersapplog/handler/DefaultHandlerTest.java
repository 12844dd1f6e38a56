/*
 * Checks that a RuntimeException thrown by work posted to a DefaultHandler reaches the uncaught
 * exception handler of the handler's thread. The first post installs that handler on the thread
 * that runs it. Both posts have delay 0, and DefaultHandler runs them one after the other on one
 * thread, so the throwing work runs later on the same thread.
 */
package com.lanrerix.playersapplog.handler;

import org.junit.jupiter.api.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertSame;

public class DefaultHandlerTest {
    @Test
    public void whatPostedWorkThrowsReachesTheUncaughtExceptionHandler() throws Exception {
        final BlockingQueue<Throwable> uncaught = new LinkedBlockingQueue<>();
        final RuntimeException e = new RuntimeException();
        DefaultHandler handler = new DefaultHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable thrown) {
                        uncaught.add(thrown);
                    }
                });
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                throw e;
            }
        }, 0);

        // assertSame shows the very exception object arrives, not a wrapper around it.
        assertSame(e, uncaught.poll(15, TimeUnit.SECONDS));
    }
}
