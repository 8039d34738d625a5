/*
 * Exercises the authentication state against stored user preferences: where the network comes
 * from, staged session values that stay hidden until committed, and what counts as stored
 * credentials.
 */
package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthStateTest {

    @Test
    public void networkComesFromPrefsElseFromTheUsersDomain() {
        User user = new User();
        user.userDomain = "corp.example";
        UserPrefs.setUser(user);
        // init() runs again after each preference change so the getter reflects it; with no stored
        // network the user's domain is used.
        AuthState.init();
        assertEquals("corp.example", AuthState.getNetwork());

        UserPrefs.setNetwork("net-1");
        AuthState.init();
        assertEquals("net-1", AuthState.getNetwork());
    }

    @Test
    public void pendingSessionTakesEffectOnlyOnCommit() {
        AuthState.setPendingToken("t2");
        AuthState.setPendingTokenSecret("s2");
        AuthState.setPendingNetwork("net-2");
        // Staging the three values leaves the live token unchanged.
        assertEquals("", AuthState.getToken());

        AuthState.commitPendingSession();
        assertEquals("t2", AuthState.getToken());
        assertEquals("s2", AuthState.getTokenSecret());
        // Commit also writes the staged network to user preferences, not only to the in-memory
        // state.
        assertEquals("net-2", UserPrefs.getNetwork());

        AuthState.reset();
        assertEquals("", AuthState.getNetwork());
    }

    @Test
    public void storedCredentialsNeedBothPartsAndAutoLogin() {
        // An empty secret makes stored credentials count as absent, and a cleared auto-login flag
        // in common preferences does too.
        UserPrefs.setToken("t", "");
        assertFalse(AuthState.hasStoredCredentials());
        UserPrefs.setToken("t", "s");
        assertTrue(AuthState.hasStoredCredentials());
        CommonPrefs.getInstance().putBoolean("auto_login_allowed", false);
        assertFalse(AuthState.hasStoredCredentials());
    }
}
