package com.melvenix.android.network;

/**
 * NetTaskManager under the name some callers use.
 */
public final class NetworkTaskManager {

    private NetworkTaskManager() {
    }

    public static <T> int runTask(T param, Task<T> task) {
        return NetTaskManager.execute(param, task);
    }

    public abstract static class Task<T> extends NetTaskManager.Task<T> {
    }
}
