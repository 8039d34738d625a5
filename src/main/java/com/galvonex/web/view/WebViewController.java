package com.galvonex.web.view;

/**
 * Drives one web view: what it loads and where it goes back to.
 */
public interface WebViewController {
    void loadUrl(String url);

    String getUrl();
}
