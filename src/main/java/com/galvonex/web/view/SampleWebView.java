/*
 * Forwards each scroll change to one optional listener, adding the page's vertical scroll range;
 * setScrollChangedListener replaces any earlier listener, and null turns reporting off.
 */
package com.galvonex.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view; it reports its scrolling to a WebViewScrollChangedListener.
 */
public class SampleWebView extends WebView {
    private WebViewScrollChangedListener scrollChangedListener;

    public SampleWebView(Context context) {
        super(context);
    }

    public SampleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(WebViewScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // The listener takes the vertical offsets before the horizontal ones, so t and l swap
            // places here; the range is read from computeVerticalScrollRange at the moment of the
            // scroll.
            scrollChangedListener.onScrollChanged(t, l, oldt, oldl, computeVerticalScrollRange());
        }
    }
}
