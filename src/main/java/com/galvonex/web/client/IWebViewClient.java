package com.galvonex.web.client;

/**
 * The web view client of an engine.
 */
public interface IWebViewClient extends ClientPresenter.Client {
}
