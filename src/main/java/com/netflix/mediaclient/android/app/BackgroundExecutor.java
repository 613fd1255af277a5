package com.netflix.mediaclient.android.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the calling thread, on one pool shared by all instances.
 */
public final class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
