package com.galvonex.imsdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the IM's background tasks one after another on its own thread.
 */
public class ImTaskRunner {

    private static final ImTaskRunner instance = new ImTaskRunner();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImTaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
