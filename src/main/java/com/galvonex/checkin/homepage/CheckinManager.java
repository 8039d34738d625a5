package com.galvonex.checkin.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.galvonex.location.data.YZJLocation;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The check-in module's state for the logged-in account: today's check-ins as the server last
 * listed them. A check-in (its time, and its place when there is one) and the list of the day go
 * to the attendance server, which knows the account by its token.
 */
public class CheckinManager {

    /** Told today's check-ins once the server answered, or the error when it did not. */
    public interface Callback {
        void onCheckins(JSONArray checkins, String error);
    }

    private static final CheckinManager instance = new CheckinManager();

    private final SharedPrefs prefs = new SharedPrefs("checkin");

    public static CheckinManager getInstance() {
        return instance;
    }

    /** Today's check-ins as last listed; none when they were listed on another day. */
    public JSONArray getTodayCheckins() {
        try {
            JSONObject today = new JSONObject(prefs.getString("today", "{}"));
            return today.optLong("from") == startOfToday() ? today.getJSONArray("checkins") : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Checks in now, at the location when there is one; the callback gets today's check-ins. */
    public void checkIn(Context context, YZJLocation location, Callback callback) {
        try {
            JSONObject checkin = new JSONObject().put("time", System.currentTimeMillis());
            if (location != null) {
                checkin.put("latitude", location.getLatitude()).put("longitude", location.getLongitude())
                        .put("address", location.getAddress());
            }
            send(context, "gateway/attendance/checkin", checkin, callback);
        } catch (JSONException e) {
            callback.onCheckins(null, e.getMessage());
        }
    }

    public void loadTodayCheckins(Context context, Callback callback) {
        send(context, "gateway/attendance/checkins", null, callback);
    }

    private void send(Context context, String path, JSONObject checkin, Callback callback) {
        long from = startOfToday();
        CheckinsResponse response = new CheckinsResponse();
        NetClient.request(context, new EcliteRequest() {
            @Override
            public String getPath() {
                return path;
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                return new JSONObject().put("token", UserPrefs.getToken()).put("from", from).putOpt("checkin", checkin);
            }
        }, response, answer -> {
            if (!response.isSuccess() || response.checkins == null) {
                callback.onCheckins(null, TextUtils.isEmpty(response.getError()) ? "" : response.getError());
                return;
            }
            try {
                prefs.putString("today", new JSONObject().put("from", from).put("checkins", response.checkins).toString());
            } catch (JSONException ignored) {
                // the list is still shown, only not kept
            }
            callback.onCheckins(response.checkins, null);
        });
    }

    private static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /**
     * Forgets the account's check-in state.
     */
    public void onLogout(Context context) {
        prefs.getEditor().clear().apply();
    }

    /** The server's answer: today's check-ins under data. */
    private static class CheckinsResponse extends Response {
        JSONArray checkins;

        @Override
        public void decode(JSONObject json) throws Exception {
            super.decode(json);
            JSONObject data = json.optJSONObject("data");
            checkins = data == null ? null : data.optJSONArray("checkins");
        }
    }
}
