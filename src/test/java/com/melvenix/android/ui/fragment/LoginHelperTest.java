/*
 * Checks LoginHelper's token login against a LocalServer seeded with one account. A saved token
 * the server knows signs the user in and opens home; an unknown one sends the user to the phone
 * login page with the server's message. run starts the login, then polls until the host activity
 * has started a screen.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /**
     * Sleeps 20 ms and drains the main looper up to 100 times, about two seconds, and returns null
     * if nothing started. Each poll consumes the intent it finds.
     */
    private static Intent run(LoginHelper helper, Activity activity) throws InterruptedException {
        helper.login();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void savedTokenLogsInAndGoesHomeAnExpiredOneGoesToPhoneLogin() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            server.state().put("account.ada", new JSONObject().put("password", "pw").put("token", "tok-1")
                    .put("tokenSecret", "sec-1").put("user", new JSONObject().put("id", "u-1").put("name", "Ada")));
            // Saves the token pair the seeded account holds, so the helper's login matches it on
            // the server.
            UserPrefs.setToken("tok-1", "sec-1");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            Intent home = run(new LoginHelper(activity, "eid-1"), activity);
            assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("u-1", Me.get().id);
            assertEquals("Ada", Me.get().name);
            // AuthState now reports the token the server accepted.
            assertEquals("tok-1", AuthState.getToken());
            assertTrue(CommonPrefs.isLoggedIn());
            assertTrue(activity.isFinishing());

            // No server account holds tok-old, so the same login now fails as expired.
            UserPrefs.setToken("tok-old", "sec-old");
            Activity second = Robolectric.buildActivity(Activity.class).setup().get();
            Intent login = run(new LoginHelper(second, "eid-1"), second);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("PhoneLoginFragment", login.getStringExtra("extra_show_fagment"));
            // The same input name logged in above, so the server's message shows without the login guide.
            assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
            // On failure the host stays open, unlike the successful login above.
            assertFalse(second.isFinishing());
        } finally {
            server.stop();
        }
    }
}
