package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.delegate.DelegateHelper;

/**
 * Opens the app's links: a screen started with a link hands it to the scheme delegates.
 */
public final class UrlHandler {

    public interface UrlCallback {
        void onCallBack(String url, String openType, String appId);
    }

    private UrlHandler() {
    }

    /**
     * True when a scheme delegate took the link of the activity's intent.
     */
    public static boolean handleIntent(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null || !(activity instanceof FragmentActivity)) {
            return false;
        }
        return DelegateHelper.INSTANCE.parseNormalScheme((FragmentActivity) activity, uri);
    }
    public static Uri parse(String url) {
        return Uri.parse(url);
    }

    /**
     * Opens the link in the app that handles it; the callback, if any, hears the link.
     */
    public static void open(Context context, Uri uri, UrlCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onCallBack(uri.toString(), null, null);
        }
    }

    /**
     * Opens the address: a light app's in the app (its id goes along), any other with the system.
     */
    public static void openUrl(Activity activity, String url, String lightAppId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (lightAppId != null) {
            intent.setPackage(activity.getPackageName());
            intent.putExtra("light_app_id", lightAppId);
        }
        activity.startActivity(intent);
    }

    /**
     * Opens a link from a chat in the app: the light app id, the title of the way back, the chat's
     * group name and, for a one-to-one chat, the other user go along; the callback, if any, hears it.
     */
    public static void openUrl(Activity activity, String url, String lightAppId, String returnTitle, String groupName,
                               Object shareEntity, UrlCallback callback, String userId,
                               com.dornemex.eas.eclite.model.PersonDetail personDetail) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.getPackageName())
                .putExtra("light_app_id", lightAppId).putExtra("return_title", returnTitle)
                .putExtra("group_name", groupName).putExtra("user_id", userId);
        activity.startActivity(intent);
        if (callback != null) {
            callback.onCallBack(url, null, lightAppId);
        }
    }

    /**
     * Resolves a link tapped in a message to the address to open (a link without a scheme is
     * taken as http) and hands it to the callback.
     */
    public static void resolveUrl(Activity activity, String url, UrlCallback callback) {
        String resolved = url.contains("://") ? url : "http://" + url;
        callback.onCallBack(resolved, null, null);
    }

    /** Opens the scheme link in the app that handles it. */
    public static void parseScheme(Context context, String scheme, UrlCallback callback) {
        open(context, parse(scheme), callback);
    }

    /** Opens a light app's address in the app, with its id and title. */
    public static void openLightApp(Context context, String url, String appId, String title, String appName, UrlCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName())
                .putExtra("light_app_id", appId).putExtra("title", title).putExtra("app_name", appName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onCallBack(url, null, null);
        }
    }

    /** True for an http or https address. */
    public static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Opens the address with open; the callback, if any, hears it. */
    public static void handleUrl(Activity activity, String url, UrlCallback callback) {
        open(activity, Uri.parse(url), callback);
    }

    public interface LoginCallback {
        void onSuccess();

        void onCancel();

        void onError(String msg);
    }

    public interface FinishCallback {
        void onFinish();
    }

    /**
     * Logs in with a saved token pair at the enterprise eid; on success the answer becomes the
     * session (AccountHelper.applyLogin), else the callback hears the server's message.
     */
    public static void loginWithToken(Activity activity, String token, String tokenSecret, String eid,
                                      android.os.Bundle extras, LoginCallback callback, boolean showLoading) {
        com.galvonex.networksdk.network.RequestManager.getInstance().send(
                com.galvonex.account.auth.LoginRequest.byToken(token, tokenSecret, eid,
                        new com.galvonex.networksdk.network.Response.Listener<org.json.JSONObject>() {
                            @Override
                            protected void onSuccess(org.json.JSONObject data) {
                                com.galvonex.account.auth.AccountHelper.getInstance().applyLogin(data);
                                callback.onSuccess();
                            }

                            @Override
                            protected void onFail(com.galvonex.networksdk.exception.NetworkException exception) {
                                callback.onError(exception.getErrorMessage());
                            }
                        }));
    }
}
