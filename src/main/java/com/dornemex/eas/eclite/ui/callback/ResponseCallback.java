package com.dornemex.eas.eclite.ui.callback;

/**
 * Receives the response of a request sent through NetClient.
 */
public interface ResponseCallback {

    void onResponse(Object response);
}
