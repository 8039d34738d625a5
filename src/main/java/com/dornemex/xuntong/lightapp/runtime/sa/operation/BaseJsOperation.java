package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse;

/**
 * A JS operation that answers through an API of its screen: the API is the first of the objects
 * given at creation that is of the operation's API class (null when none is).
 */
public abstract class BaseJsOperation<A> {

    protected final Activity mActivity;
    private final Object[] callbacks;

    public BaseJsOperation(Activity activity, Object... callbacks) {
        mActivity = activity;
        this.callbacks = callbacks;
    }

    /** A disabled operation fails every call. */
    public boolean isEnabled() {
        return false;
    }

    public void invoke(ApiRequest request, ApiResponse response) {
        if (!isEnabled()) {
            response.success = false;
            response.error = getClass().getSimpleName() + " is not enabled";
            return;
        }
        A api = null;
        for (Object callback : callbacks) {
            if (getApiClass().isInstance(callback)) {
                api = getApiClass().cast(callback);
                break;
            }
        }
        handle(request, response, api);
    }

    public abstract Class<A> getApiClass();

    protected abstract void handle(ApiRequest request, ApiResponse response, A api);
}
