package com.galvonex.im.focusAttention;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.JsonAnswer;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The people the user follows, "only important messages notify me" and the do-not-disturb hours.
 * The settings are kept on the server; each answer is posted on the bus as a FocusEvent or a
 * NoDisturbDetailEvent.
 */
public class FocusAttentionManager {

    public static void setLastUpdateTime(long time) {
        FocusPrefs.setUpdateTime("focusAttention", time);
    }

    /** "HH:mm", e.g. 7, 5 gives "07:05". */
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static void requestFocusStatus() {
        sendFocus("gateway/im/focus/status", new JSONObject(), false);
    }

    /** Asks the server to turn "only important messages notify me" on or off. */
    public static void setFocusAttention(boolean focus) {
        try {
            sendFocus("gateway/im/focus/update", new JSONObject().put("focus", focus), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void requestNoDisturbDetail() {
        sendNoDisturb("gateway/im/noDisturb/detail", new JSONObject(), false);
    }

    /**
     * Turns do-not-disturb on or off with the quiet hours from/to, which are times of this
     * device's zone; manualCommit tells that the user set the hours.
     */
    public static void updateNoDisturb(boolean isOpen, String from, String to, boolean manualCommit) {
        try {
            sendNoDisturb("gateway/im/noDisturb/update", new JSONObject().put("enable", isOpen ? 1 : 0)
                    .put("from", from).put("to", to).put("timezone", deviceTimezone()), manualCommit);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This device's offset from GMT, e.g. "GMT+08:00" or "GMT-03:30". */
    private static String deviceTimezone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    private static void sendFocus(String path, JSONObject body, final boolean commit) {
        send(path, body, new Response.Callback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data) {
                BusHelper.post(new FocusEvent(true, data.optBoolean("focus"), commit, null));
            }

            @Override
            protected void onFail(NetworkException e) {
                BusHelper.post(new FocusEvent(false, false, commit, e.getMessage()));
            }
        });
    }

    private static void sendNoDisturb(String path, JSONObject body, final boolean commit) {
        send(path, body, new Response.Callback<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data) {
                BusHelper.post(new NoDisturbDetailEvent(true, data.optInt("enable"), data.optString("from", null),
                        data.optString("to", null), data.optString("timezone", null), commit, null));
            }

            @Override
            protected void onFail(NetworkException e) {
                BusHelper.post(new NoDisturbDetailEvent(false, 0, null, null, null, commit, e.getMessage()));
            }
        });
    }

    private static void send(String path, final JSONObject body, Response.Callback<JSONObject> callback) {
        RequestManager.getInstance().send(new PureJSONRequest<JSONObject>(UrlUtils.buildUrl(path), callback) {
            @Override
            public String getPureJSON() {
                return body.toString();
            }

            @Override
            protected JSONObject parse(String result) throws ParseException {
                return JsonAnswer.data(result);
            }
        });
    }
}
