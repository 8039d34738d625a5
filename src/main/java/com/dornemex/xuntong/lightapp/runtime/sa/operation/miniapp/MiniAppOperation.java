package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiResponse;

/**
 * A JS operation of a mini app page. The first String given at creation is the mini app's id;
 * invoke keeps the call's request and response for the operation's later steps.
 */
public abstract class MiniAppOperation {

    protected final Activity mActivity;
    protected String appId;
    protected ApiRequest request;
    protected ApiResponse response;

    public MiniAppOperation(Activity activity, Object... args) {
        mActivity = activity;
        for (Object arg : args) {
            if (arg instanceof String) {
                appId = (String) arg;
                break;
            }
        }
    }

    public void invoke(ApiRequest request, ApiResponse response) {
        this.request = request;
        this.response = response;
    }

    /** Runs the call; a sync call is answered as soon as the operation returns. */
    public final void execute(ApiRequest request, ApiResponse response) {
        invoke(request, response);
        if (!response.isAsync()) {
            response.send();
        }
    }

    protected void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
