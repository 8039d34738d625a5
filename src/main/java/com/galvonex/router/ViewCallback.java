package com.galvonex.router;

import android.view.View;

import com.galvonex.log.Logger;

/**
 * Receives a view that a module builds for a caller, or the reason it could not.
 */
public abstract class ViewCallback {

    public abstract void onViewResult(View resultView);

    public void onError(String errorMsg) {
        Logger.w("ViewCallback", "no view: " + errorMsg);
    }
}
