package com.galvonex.web.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils;
import com.galvonex.portal.js.operation.ConfigPortalOperation;
import com.galvonex.web.location.PortalLocationHandler;

import org.json.JSONException;
import org.json.JSONObject;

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
        webView.addJavascriptInterface(new PageCalls(), "jsBridge");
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

    /**
     * Runs a page's call by its name with the listener registered for its operation: configPortal
     * (ConfigPortalOperation), portalLocation (PortalLocationHandler), and initPortal, which answers
     * the portal given by initPortal.
     */
    ApiResponse run(String name, JSONObject params) throws JSONException {
        ApiResponse response = new ApiResponse();
        ApiRequest request = new ApiRequest(name, params);
        Activity activity = (Activity) webView.getContext();
        if ("configPortal".equals(name)) {
            new ConfigPortalOperation(activity, operationListeners.get(ConfigPortalOperation.class)).invoke(request, response);
        } else if ("portalLocation".equals(name)) {
            new PortalLocationHandler(activity, operationListeners.get(PortalLocationHandler.class)).invoke(request, response);
        } else if ("initPortal".equals(name)) {
            response.setResult(new JSONObject().put("portalUrl", portalUrl).put("headerHeight", headerHeight)
                    .put("portalConfig", JSONObject.wrap(portalConfig)));
        } else {
            response.success = false;
            response.error = "no api " + name;
        }
        return response;
    }

    /** The page calls window.jsBridge.call(name, paramsJson, callbackId) and gets the answer at window.jsBridgeCallback(callbackId, answer). */
    private class PageCalls {
        @JavascriptInterface
        public void call(String name, String params, String callbackId) {
            webView.post(() -> {
                JSONObject answer = new JSONObject();
                try {
                    ApiResponse response = run(name, params == null ? null : new JSONObject(params));
                    answer.put("success", response.success).put("error", response.error).put("data", response.getResult());
                } catch (JSONException e) {
                    answer = new JSONObject(java.util.Map.of("success", false, "error", "bad params"));
                }
                webView.evaluateJavascript("window.jsBridgeCallback(" + JSONObject.quote(callbackId) + ", " + answer + ");", null);
            });
        }
    }
}
