/*
 * Opens a routed screen in three steps: open takes the activity and route, withBundle optionally
 * adds extras, and callback starts it through ServiceRouter. When the screen returns, callback
 * turns the returned intent into a success flag and a result.
 */
package com.galvonex.framework.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.router.ServiceRouter;

/**
 * Opens a routed screen with extras; its result (the "result" extra, success when the screen set
 * one) goes to a RouteResultCallback.
 */
public class FrameworkRouter {
    private final Activity activity;
    private final String route;
    private Bundle bundle;

    private FrameworkRouter(Activity activity, String route) {
        this.activity = activity;
        this.route = route;
    }

    public static FrameworkRouter open(Activity activity, String route) {
        return new FrameworkRouter(activity, route);
    }

    public FrameworkRouter withBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public void callback(RouteResultCallback callback) {
        ServiceRouter.route(activity, route, bundle, new ServiceRouter.RouteCallback() {
            @Override
            public void onActivityResult(int requestCode, Intent data) {
                // A null intent and a missing result extra both count as failure with a null
                // result. onFinish receives the route, not the result, and runs right after
                // onResult.
                Object result = data == null ? null : data.getSerializableExtra("result");
                callback.onResult(result != null, result);
                callback.onFinish(route);
            }
        });
    }
}
