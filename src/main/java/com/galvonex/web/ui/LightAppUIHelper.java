package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens web pages and light apps. A page opens in the screen that views its address; the title
 * goes along as the intent's title extra.
 */
public final class LightAppUIHelper {

    private LightAppUIHelper() {
    }

    public static void goToUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /** Opens the page without a title. */
    public static void goToUrl(Activity activity, String url) {
        goToUrl(activity, url, null);
    }

    public static void goToUrl(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the light app by its id, with its page parameters, through the app's light-app link.
     */
    public static void goToWeb(Activity activity, WebParams.Builder builder) {
        WebParams params = builder.build();
        Uri.Builder uri = Uri.parse("cloudhub://lightapp").buildUpon().appendQueryParameter("appid", params.appId);
        if (params.urlParam != null) {
            uri.appendQueryParameter("urlparam", params.urlParam);
        }
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), params.requestCode);
    }

    public static void goToApp(Activity activity, String appId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cloudhub://lightapp").buildUpon().appendQueryParameter("appid", appId).build()));
    }

    /**
     * Opens the light app at the page urlParam names, with the title for its screen.
     */
    public static void goToApp(Activity activity, String appId, String title, String urlParam) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://lightapp").buildUpon()
                .appendQueryParameter("appid", appId).appendQueryParameter("urlparam", urlParam).build());
        intent.putExtra(Intent.EXTRA_TITLE, title);
        activity.startActivity(intent);
    }

    /** The customer service light app. */
    public static final String CUSTOMER_APP_ID = "10000";

    public static void goToApp(Activity activity, com.dornemex.eas.eclite.model.XtMenu menu) {
        goToApp(activity, menu.getAppid(), menu.getName(), "");
    }

    /** The light app opened with the parameters added to its address. */
    public static void goToAppUrl(Activity activity, String appId, String urlParam) {
        goToApp(activity, appId, "", urlParam);
    }

    public static void gotoCustomerApp(Activity activity) {
        goToApp(activity, CUSTOMER_APP_ID);
    }
}
