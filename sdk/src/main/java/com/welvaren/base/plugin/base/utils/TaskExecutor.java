/*
 * One lazily created, shared thread pool for background tasks.
 */
package com.welvaren.base.plugin.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work.
 */
public class TaskExecutor {

    private static TaskExecutor sInstance;

    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, so a task never
     * waits behind another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        // Returns at once. A task that throws ends only its own run, and nothing reports the
        // exception back here.
        executor.execute(runnable);
    }
}
