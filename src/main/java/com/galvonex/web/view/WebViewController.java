package com.galvonex.web.view;

/**
 * Drives one web view: what it loads and where it goes back to.
 */
public interface WebViewController {
    void loadUrl(String url);

    String getUrl();

    /** Goes one page back; false when there is no page to go back to. */
    boolean goBack();
}
