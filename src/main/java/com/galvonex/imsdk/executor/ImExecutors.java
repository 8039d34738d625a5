package com.galvonex.imsdk.executor;

import com.galvonex.imsdk.thread.ImExecutor;

import java.util.concurrent.Executor;

/**
 * The IM's background thread as an Executor.
 */
public class ImExecutors {

    public static Executor getExecutor() {
        return ImExecutor.getInstance()::execute;
    }
}
