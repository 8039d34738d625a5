/*
 * Tests user preference storage: a user written with setUser reads back with every field, while
 * its screen name stays out of the plain store. A login account held in the login config is moved
 * over on first read.
 */
package com.melvenix.android.data.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornemex.emp.config.local.EmpConfig;
import com.melvenix.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @Test
    public void userRoundTripsWithItsScreenNameInTheSensitiveStore() {
        User user = new User();
        user.id = "u1";
        user.screenName = "Alex";
        user.email = "alex@corp.example";
        user.setPublicUser(true);
        UserPrefs.setUser(user);

        User read = UserPrefs.getUser();
        assertEquals("u1", read.getId());
        assertEquals("Alex", read.getScreenName());
        assertEquals("alex@corp.example", read.email);
        assertTrue(read.getPublicUser());
        // The plain store's screen_name key stays empty because the name is kept in the sensitive
        // store.
        assertEquals("", UserPrefs.getInstance().getStringValue("screen_name"));
    }

    @Test
    public void loginAccountIsMovedOnceFromTheLoginConfig() {
        EmpConfig.getInstance().setUserName("alex");
        // The first read moves the name and clears it from the login config; the second read shows
        // the move happens once.
        assertEquals("alex", UserPrefs.getLoginAccount());
        assertEquals("", EmpConfig.getInstance().getUserName());
        assertEquals("alex", UserPrefs.getLoginAccount());
        // getFieldLoginAccount finds the shared name already moved.
        assertEquals("", UserPrefs.getFieldLoginAccount());
    }
}
