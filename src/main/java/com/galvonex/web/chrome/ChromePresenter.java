package com.galvonex.web.chrome;

import android.app.Activity;

/**
 * Acts on a web view's chrome events (console, dialogs, progress, title) for its screen.
 */
public interface ChromePresenter {

    Activity getActivity();

    /** A chrome client of any engine that hands its events to a presenter. */
    interface Client {
        ChromePresenter getPresenter();
    }
}
