package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvonex.delegate.RecordingApplicationDelegates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MelvenixApplicationTest {

    @Test
    public void manifestApplicationIsCreatedAndHandedToItsDelegates() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MelvenixApplication);
        assertSame(app, MelvenixApplication.getInstance());
        assertEquals("com.melvenix.client", MelvenixApplication.getContext().getPackageName());
        assertEquals(app.getPackageName(), MelvenixApplication.getProcessName());
        // Both registered delegates were called on create, and this is the main process.
        assertSame(app, RecordingApplicationDelegates.Any.lastApplication);
        assertTrue(RecordingApplicationDelegates.Any.lastIsMainProcess);
        assertSame(app, RecordingApplicationDelegates.MainOnly.lastApplication);
    }
}
