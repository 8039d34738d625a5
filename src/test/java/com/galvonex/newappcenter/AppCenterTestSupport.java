package com.galvonex.newappcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work that crosses threads, taps and drags an app center row's apps, talks to the local server as an admin would, logs in. */
public final class AppCenterTestSupport {

    private AppCenterTestSupport() {
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A finger's tap on the app at this position of a category's grid (R.id.rv_category_list). */
    public static void tap(RecyclerView grid, int position) {
        View app = grid.getLayoutManager().findViewByPosition(position);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, app.getLeft() + 1, app.getTop() + 1, 0));
        }
    }

    /**
     * A finger's long press on the app at from in a category's grid on the sort page, its drag place
     * by place up to the app at to, and its lift.
     */
    public static void drag(RecyclerView grid, int from, int to) throws InterruptedException {
        View held = grid.getLayoutManager().findViewByPosition(from);
        float x = held.getLeft() + held.getWidth() / 2f;
        float y = held.getTop() + held.getHeight() / 2f;
        int[] lefts = new int[to + 1];
        for (int i = from; i <= to; i++) {
            lefts[i] = grid.getLayoutManager().findViewByPosition(i).getLeft();
        }
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float at = x;
        for (int i = from; i <= to; i++) {
            // The first move (a pixel) hands the touch to the drag helper; each next one goes a
            // quarter of a cell past the next place's left, and the grid lays out again.
            at = x + lefts[i] - lefts[from] + (i == from ? 1 : held.getWidth() / 4f);
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, at, y, 0));
            for (int frame = 0; frame < 5; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** POSTs the body (or GETs when null) and returns the answer's body. */
    public static String call(LocalServer server, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString(StandardCharsets.UTF_8);
        }
    }

    public static void publish(LocalServer server, String appJson) throws Exception {
        call(server, "/appstore/api/app/publish", appJson);
    }

    /**
     * Logs in through the login screen with an account the server keeps (kept with password "pw"
     * unless there is one); answers the screen that the login opens next.
     */
    public static Intent logIn(LocalServer server, String account) throws Exception {
        server.state().putIfAbsent("account." + account, new JSONObject().put("password", "pw")
                .put("token", "tok-" + account).put("user", new JSONObject().put("id", account).put("name", account)));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText("pw");
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.login_submit).performClick();
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }
}
