package com.galvonex.imsdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM's own background thread: tasks run one after another, in order.
 */
public class ImExecutor {

    private static final ImExecutor instance = new ImExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
