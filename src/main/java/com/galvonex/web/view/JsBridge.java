package com.galvonex.web.view;

import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Between the app and a page: sends the app's events to the page as DOM events, and keeps the
 * listeners that the page's calls (operations) reach.
 */
public class JsBridge {
    private final WebView webView;
    private final Map<Class<?>, Object> operationListeners = new HashMap<>();
    private String portalUrl;
    private int headerHeight;
    private Object portalConfig;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public void onEvent(JsEvent event, Object data) {
        onEvent(event.name(), data);
    }

    /**
     * Dispatches a CustomEvent of this name on the page's window, with data as its detail (JSON).
     */
    public void onEvent(String name, Object data) {
        String detail;
        if (data == null) {
            detail = "null";
        } else if (data instanceof CloudWorkUpdateEvent) {
            detail = String.valueOf(((CloudWorkUpdateEvent) data).getJsonObject());
        } else {
            detail = GsonUtils.getGson().toJson(data);
        }
        webView.evaluateJavascript("window.dispatchEvent(new CustomEvent('" + name + "', {detail: "
                + detail + "}));", null);
    }

    /** The portal the page shows, the native header's height and the portal's settings. */
    public void initPortal(String portalUrl, int headerHeight, Object portalConfig) {
        this.portalUrl = portalUrl;
        this.headerHeight = headerHeight;
        this.portalConfig = portalConfig;
    }

    public void registerOperationListener(Class<?> operation, Object listener) {
        operationListeners.put(operation, listener);
    }
}
