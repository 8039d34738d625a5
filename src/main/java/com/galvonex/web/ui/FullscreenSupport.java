package com.galvonex.web.ui;

/**
 * A web screen that can show a page's video full screen.
 */
public interface FullscreenSupport {
    boolean isFullscreenEnabled();
}
