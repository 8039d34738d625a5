package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutHelperTest {

    @Test
    public void logoutClearsTheAccount() {
        MelvenixApplication app = MelvenixApplication.getInstance();
        UserPrefs.setToken("token", "secret");
        CommonPrefs.setLoggedIn(true);
        AuthState.setToken("token");
        new SharedPrefs("feature_configs").putString("jobNoLogin", "true");
        Me.get().jobNo = "J-42";

        LogoutHelper.logout(app);

        assertEquals("", UserPrefs.getToken());
        assertFalse(CommonPrefs.isLoggedIn());
        assertEquals("", AuthState.getToken());
        // With job-number login on, the departing user's job number stays as the login name.
        assertEquals("J-42", new SharedPrefs("config_store").getStringValue("login_user_name"));
    }
}
