package com.galvonex.web.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.sys.SysWebViewDelegate;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The light-app screen: a page in a SysWebView under its title. The page is the one given (an
 * http(s) link, or the webviewUrl of the route cloudhub://web/new), or a light app's: for
 * cloudhub://lightapp?appid=…&amp;urlparam=…, or another cloudhub link of the app its light_app_id
 * or its host names (with the link's parameters), the app's address from the server's app data
 * with the url parameter. The title is the one given, else the app's name.
 */
public class LightAppActivity extends SwipeBackActivity {

    private SysWebViewDelegate webViewDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_light_app);
        initActionBar(this);
        SysWebView webView = new SysWebView(this);
        ((ViewGroup) findViewById(R.id.light_app_page)).addView(webView);
        webViewDelegate = new SysWebViewDelegate(this, webView, false);
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        String title = intent.hasExtra(Intent.EXTRA_TITLE) ? intent.getStringExtra(Intent.EXTRA_TITLE) : intent.getStringExtra("title");
        titleBar.setTopTitle(title == null ? "" : title);
        Uri link = intent.getData();
        String url = intent.getStringExtra("webviewUrl");
        if (url == null && link != null && !"cloudhub".equals(link.getScheme())) {
            url = link.toString();
        }
        if (url != null) {
            webViewDelegate.loadUrl(url);
        } else if (link != null) {
            boolean lightApp = "lightapp".equals(link.getHost());
            String appId = lightApp ? link.getQueryParameter("appid") : intent.getStringExtra("light_app_id");
            openApp(TextUtils.isEmpty(appId) ? link.getHost() : appId,
                    lightApp ? link.getQueryParameter("urlparam") : link.getEncodedQuery(), TextUtils.isEmpty(title));
        }
    }

    /** Loads the app's page once the server has told its address (and, when asked, names the screen). */
    private void openApp(String appId, String urlParam, boolean withName) {
        RequestManager.getInstance().enqueue(new PureJSONRequest<JSONObject>(UrlUtils.buildUrl("appstore/api/app/detail"),
                new Response.Listener<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject app) {
                        if (withName) {
                            titleBar.setTopTitle(app.optString("appName"));
                        }
                        webViewDelegate.loadUrl(pageOf(app.optString("appAddress"), urlParam));
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        Toast.makeText(LightAppActivity.this, exception.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public String getPureJSON() throws JSONException {
                return new JSONObject().put("appId", appId).toString();
            }

            @Override
            protected JSONObject parse(String result) throws com.galvonex.networksdk.exception.ParseException {
                try {
                    return new JSONObject(result).getJSONObject("data");
                } catch (JSONException e) {
                    throw new com.galvonex.networksdk.exception.ParseException(e);
                }
            }
        });
    }

    /**
     * The app's page for the url parameter: a whole address is the page itself, a path or an anchor
     * follows the address, anything else is added to its query.
     */
    static String pageOf(String address, String urlParam) {
        if (TextUtils.isEmpty(urlParam)) {
            return address;
        }
        if (Uri.parse(urlParam).getScheme() != null) {
            return urlParam;
        }
        if (urlParam.startsWith("/") || urlParam.startsWith("#")) {
            return (address.endsWith("/") && urlParam.startsWith("/") ? address.substring(0, address.length() - 1) : address) + urlParam;
        }
        return address + (address.contains("?") ? "&" : "?") + urlParam;
    }
}
