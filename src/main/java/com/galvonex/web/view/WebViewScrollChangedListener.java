package com.galvonex.web.view;

/**
 * Told of each scroll of a web page: the vertical position first, and the page's scroll range.
 */
public interface WebViewScrollChangedListener {
    void onScrollChanged(int scrollY, int scrollX, int oldScrollY, int oldScrollX, int range);
}
