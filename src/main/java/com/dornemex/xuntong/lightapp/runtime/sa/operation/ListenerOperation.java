package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse;

/**
 * A JS operation that acts through a listener of the page's screen: the listener is the first of
 * the objects given at creation that is of the operation's listener class.
 */
public abstract class ListenerOperation<L> {

    protected final Activity mActivity;
    private final Object[] args;

    public ListenerOperation(Activity activity, Object... args) {
        mActivity = activity;
        this.args = args;
    }

    /** Handles the call with the listener; without one the call fails. */
    public void invoke(ApiRequest request, ApiResponse response) {
        Class<L> listenerClass = getListenerClass();
        for (Object arg : args) {
            if (listenerClass != null && listenerClass.isInstance(arg)) {
                handle(request, response, listenerClass.cast(arg));
                return;
            }
        }
        response.success = false;
        response.error = "no listener for " + getClass().getSimpleName();
    }

    protected abstract void handle(ApiRequest req, ApiResponse resp, L listener);

    protected abstract Class<L> getListenerClass();
}
