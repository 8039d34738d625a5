/*
 * Posts a request to the latest-version endpoint, reads the version field from the reply and
 * compares it with this build's version name. A manual check always shows a toast with either the
 * answer or the error. An automatic one shows only the new-version toast and stays silent on
 * failure.
 */
package com.galvonex.update;

import android.app.Activity;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

/**
 * Asks the server for the newest client version and tells the user whether this one is the newest.
 */
public class UpdateChecker {
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /** manual: the user asked, so the answer is shown whatever it is. */
    public void checkUpdate(boolean manual) {
        String current = ResUtils.getVersionName();
        RequestManager.getInstance().putRequest(new PureJSONRequest<String>(
                UrlUtils.buildUrl("/gateway/client/version/latest"), new Response.Listener<String>() {
            @Override
            protected void onSuccess(String latest) {
                // Any version that differs as text counts as new, with no ordering by version. A
                // null result counts as no new version.
                boolean newer = latest != null && !latest.equals(current);
                if (newer || manual) {
                    ToastHelper.showToast(activity, newer ? "New version " + latest : "This is the newest version");
                }
            }

            @Override
            protected void onFail(NetworkException exception) {
                if (manual) {
                    ToastHelper.showToast(activity, exception.getErrorMessage());
                }
            }
        }) {
            @Override
            public String getPureJSON() {
                // The endpoint is sent an empty JSON object as the body.
                return "{}";
            }

            @Override
            protected String parse(String result) throws ParseException {
                try {
                    // getString() throws when the reply is not JSON or has no version, and that
                    // becomes a ParseException.
                    return new JSONObject(result).getString("version");
                } catch (Exception e) {
                    throw new ParseException(e);
                }
            }
        });
    }
}
