package com.galvonex.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools whose threads are named after a pattern such as "Worker-%d" (0, 1, ...).
 */
public final class ThreadPools {

    private ThreadPools() {
    }

    /** A pool of at most maxThreads threads, made as work comes. */
    public static ExecutorService newThreadPool(int maxThreads, String namePattern) {
        return Executors.newFixedThreadPool(maxThreads, named(namePattern));
    }

    /** A pool of a fixed count of threads. */
    public static ExecutorService getFixedThreadPool(int threads, String namePattern) {
        return Executors.newFixedThreadPool(threads, named(namePattern));
    }

    private static ThreadFactory named(String namePattern) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, String.format(namePattern, count.getAndIncrement()));
            thread.setDaemon(true);
            return thread;
        };
    }
}
