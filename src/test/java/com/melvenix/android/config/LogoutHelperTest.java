/*
 * Checks that logging out wipes the stored token, the logged-in flag and the in-memory token. With
 * job-number login switched on by pushed cloud parameters, it also keeps the departing user's job
 * number as the remembered login name.
 */
package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.im.push.ImConnectionTest;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.SharedPrefs;
import com.melvenix.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutHelperTest {

    @Test
    public void logoutClearsTheAccount() throws Exception {
        MelvenixApplication app = MelvenixApplication.getInstance();
        UserPrefs.setToken("token", "secret");
        CommonPrefs.setLoggedIn(true);
        AuthState.setToken("token");
        LocalServer server = LocalServer.start();
        try {
            // Pushing cloud parameters is the only step that needs the local server, so it is
            // stopped before logout runs.
            ImConnectionTest.pushCloudParams(server, "{jobNoLogin:true}");
        } finally {
            server.stop();
        }
        // The job number that logout is expected to keep as the login name.
        Me.get().jobNo = "J-42";

        LogoutHelper.logout(app);

        assertEquals("", UserPrefs.getToken());
        assertFalse(CommonPrefs.isLoggedIn());
        assertEquals("", AuthState.getToken());
        // With job-number login on, the departing user's job number stays as the login name.
        assertEquals("J-42", new SharedPrefs("config_store").getStringValue("login_user_name"));
    }
}
