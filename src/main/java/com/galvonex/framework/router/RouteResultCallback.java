package com.galvonex.framework.router;

/**
 * Gets the result of a screen opened through FrameworkRouter.
 */
public abstract class RouteResultCallback {
    public abstract void onResult(boolean success, Object result);

    public abstract void onFinish(Object result);
}
