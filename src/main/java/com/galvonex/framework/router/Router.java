/*
 * Builds a view intent for an address and starts it limited to the app's own package, so only this
 * app's activities can receive it.
 */
package com.galvonex.framework.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an in-app address (for example cloudhub://lightApp/appCenter) with a view intent.
 */
public final class Router {
    private final Context context;
    private final String uri;

    private Router(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    public static Router build(Context context, String uri) {
        return new Router(context, uri);
    }

    public void navigate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With the package set, no other app can take the address, and startActivity throws if no
        // activity here matches it.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
