package com.dornemex.eas.eclite.ui.callback;

/**
 * Receives the response of a request sent through NetInterface.
 */
public interface RequestCallback {

    void onResult(Object response);
}
