/*
 * Adapts the untyped TaskManager.Task interface onto NetTaskManager. runTask wraps the task in a
 * NetTaskManager.Task whose run, onSuccess and onFail call doInBackground, onSuccess and onFail,
 * so it shares NetTaskManager's queue, threads and ids.
 */
package com.melvenix.android.network;

import com.melvenix.android.network.exception.AbsException;

/**
 * Runs a task off the main thread on NetTaskManager's queue: doInBackground(param), then
 * onSuccess or onFail on the main thread.
 */
public class TaskManager {

    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    public static int runTask(Object param, final Task task) {
        return NetTaskManager.execute(param, new NetTaskManager.Task<Object>() {
            @Override
            public void run(Object p) throws AbsException {
                task.doInBackground(p);
            }

            @Override
            public void onSuccess(Object p) {
                task.onSuccess(p);
            }

            @Override
            public void onFail(Object p, AbsException exception) {
                task.onFail(p, exception);
            }
        });
    }

    public TaskPool getTaskPool() {
        return new TaskPool();
    }

    /**
     * Holds no state: any instance cancels by id on NetTaskManager's single queue, so an id from
     * runTask can be cancelled through a freshly created pool.
     */
    public static class TaskPool {
        public void cancelTask(int id, boolean mayInterruptIfRunning) {
            NetTaskManager.getInstance().getTaskQueue().cancel(id, mayInterruptIfRunning);
        }
    }

    public interface Task {
        void doInBackground(Object param) throws AbsException;

        void onSuccess(Object param);

        void onFail(Object param, AbsException exception);
    }
}
