package com.galvonex.meeting.common.request;

import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.Response;

/**
 * A listener whose success and failure steps may each be overridden; a failure is logged.
 */
public class BaseRequestCallback<T> extends Response.Callback<T> {

    private final boolean logFail;

    public BaseRequestCallback() {
        this(true);
    }

    /** logFail: whether a failure is logged. */
    public BaseRequestCallback(boolean logFail) {
        this.logFail = logFail;
    }

    @Override
    protected void onSuccess(T result) {
    }

    @Override
    protected void onFail(NetworkException exception) {
        super.onFail(exception);
        if (logFail) Logger.w("BaseRequestCallback", "request failed: " + exception.getMessage());
    }
}
