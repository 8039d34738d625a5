/*
 * Runs the daily check-in screen. The button fetches one location fix and passes it to
 * CheckinManager.checkIn. Every outcome, whether the cached list, the server's list or an error,
 * lands in show, which re-enables the button and rebuilds the rows.
 */
package com.galvonex.checkin.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.galvonex.location.YzjLocationManager;
import com.galvonex.location.data.YZJLocation;
import com.galvonex.location.data.config.LocationConfig;
import com.galvonex.location.listener.OnceLocationListener;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The check-in home page: the check-in button sends a check-in (with the place when the location
 * manager finds one) and the page lists today's check-ins. Opened with "autosign" (the launcher's
 * check-in shortcut) it checks in once as it opens.
 */
public class DailyAttendHomePageActivity extends SwipeBackActivity {

    /**
     * Rows of HH:mm plus an optional address; each show call replaces them all.
     */
    private ArrayAdapter<String> checkins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daily_attend);
        initActionBar(this);
        checkins = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_checkins)).setAdapter(checkins);
        findViewById(R.id.btn_checkin).setOnClickListener(v -> checkIn());
        // The cached list is shown first, so the page is not empty while the server answers.
        CheckinManager manager = CheckinManager.getInstance();
        show(manager.getTodayCheckins(), null);
        // Auto check-in happens only on a fresh start. After recreation (savedInstanceState is
        // set) the page only reloads the list, so a rotation does not check in again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("autosign", false)) {
            checkIn();
        } else {
            manager.loadTodayCheckins(this, this::show);
        }
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.mobilesign_checkin);
    }

    private void checkIn() {
        // Stays disabled until show runs, which blocks repeat check-ins while locating and
        // sending.
        findViewById(R.id.btn_checkin).setEnabled(false);
        YzjLocationManager.getInstance().requestOnceLocation(new OnceLocationListener() {
            @Override
            public void onReceivedOnceLocation(int sdkType, LocationConfig locationConfig, YZJLocation location) {
                CheckinManager.getInstance().checkIn(DailyAttendHomePageActivity.this, location, DailyAttendHomePageActivity.this::show);
            }

            @Override
            public void onError(int sdkType, LocationConfig locationConfig, int errCode, String errMsg) {
                // A failed location still checks in, only without coordinates or address.
                CheckinManager.getInstance().checkIn(DailyAttendHomePageActivity.this, null, DailyAttendHomePageActivity.this::show);
            }
        });
    }

    private void show(JSONArray today, String error) {
        findViewById(R.id.btn_checkin).setEnabled(true);
        // Null means the request failed. An empty error falls back to the generic server-error
        // text, and the list keeps its old rows.
        if (today == null) {
            ToastUtils.showMessage(this, TextUtils.isEmpty(error) ? getString(R.string.request_server_error) : error);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < today.length(); i++) {
            JSONObject checkin = today.optJSONObject(i);
            String address = checkin.optString("address");
            // Example: a time of 08:05 with address "Gate A" gives "08:05  Gate A"; an empty
            // address gives just "08:05".
            rows.add(format.format(new Date(checkin.optLong("time"))) + (address.isEmpty() ? "" : "  " + address));
        }
        checkins.clear();
        checkins.addAll(rows);
    }
}
