package com.galvonex.web.client;

/**
 * Acts on a web view's page events (navigation, loading, errors) for its screen.
 */
public interface ClientPresenter {

    /** The url of the page last finished, null before any. */
    String getFinishedUrl();

    /** A view client of any engine that hands its events to a presenter. */
    interface Client {
        ClientPresenter getWebViewPresenter();
    }
}
