/*
 * Runs background tasks through one shared TaskQueue. execute submits a Task with its parameter to
 * a cached thread pool, where run executes, and the outcome is posted to the main looper, where
 * onSuccess or onFail is called. Each submission gets its own id, and its Future sits in a
 * concurrent map until either the main-thread callback or cancel removes it. Whichever removes it
 * first wins, so a cancelled task never reports.
 */
package com.melvenix.android.network;

import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks off the main thread: run(param) in the background, then onSuccess or onFail on the
 * main thread. A cancelled task reports nothing.
 */
public class NetTaskManager {

    private static final NetTaskManager instance = new NetTaskManager();

    private final TaskQueue taskQueue = new TaskQueue();

    public static NetTaskManager getInstance() {
        return instance;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /**
     * Starts the task and returns its id, for TaskQueue.cancel.
     */
    public static <T> int execute(T param, Task<T> task) {
        return instance.taskQueue.submit(param, task);
    }

    public abstract static class Task<T> {

        public abstract void run(T param) throws AbsException;

        public abstract void onSuccess(T param);

        public abstract void onFail(T param, AbsException exception);
    }

    public static class TaskQueue {

        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final AtomicInteger nextId = new AtomicInteger(1);
        private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

        <T> int submit(T param, Task<T> task) {
            // Ids start at 1 and rise by one with each submission across all tasks.
            int id = nextId.getAndIncrement();
            running.put(id, executor.submit(() -> {
                AbsException failure = null;
                try {
                    task.run(param);
                } catch (AbsException e) {
                    failure = e;
                } catch (RuntimeException e) {
                    // Unchecked exceptions from run are wrapped so that onFail receives them; an
                    // Error is not caught here, so no callback is posted for it.
                    failure = new AbsException(e);
                }
                // Copied into a final local because failure is reassigned, and the lambda below
                // can only capture effectively final variables.
                AbsException result = failure;
                mainHandler.post(() -> {
                    // If cancel already removed the id, the result is dropped; removing it here
                    // also makes any later cancel of this id do nothing.
                    if (running.remove(id) == null) {
                        return;
                    }
                    if (result == null) {
                        task.onSuccess(param);
                    } else {
                        task.onFail(param, result);
                    }
                });
            }));
            return id;
        }

        public void cancel(int id, boolean mayInterruptIfRunning) {
            // Removing the entry first means the main-thread callback finds nothing and reports
            // nothing, even when the task had already finished and its result was posted.
            Future<?> future = running.remove(id);
            if (future != null) {
                future.cancel(mayInterruptIfRunning);
            }
        }
    }
}
