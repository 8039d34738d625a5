/*
 * Lets a mini app view report a result with its action, or an action message.
 */
package com.galvonex.web.miniapp.widget;

/**
 * 视图的监听器
 */
public interface MiniAppWidgetListener {
    void onResult(String action, String msg);

    void onAction(String msg);
}
