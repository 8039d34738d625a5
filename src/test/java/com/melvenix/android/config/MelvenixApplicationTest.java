/*
 * Confirms that Robolectric creates the manifest's application as this app class and that the
 * static accessors return that instance, its context and its process name. It also checks that
 * creating the app registered the message and workbench home modules.
 */
package com.melvenix.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galvonex.module.sdk.YzjModuleManager;
import com.melvenix.android.ui.homemain.MessageModule;
import com.melvenix.android.ui.homemain.WorkbenchModule;
import com.melvenix.android.ui.homemain.menu.MenuType;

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
        // In a single-process test the process name equals the package name.
        assertEquals(app.getPackageName(), MelvenixApplication.getProcessName());
        // The app's ApplicationCreatedDelegates ran on create: the home modules they register are there.
        YzjModuleManager modules = YzjModuleManager.getInstance();
        // Modules are looked up by each menu type's static key, and the checks go by class, so any
        // instance of the right type passes.
        assertTrue(modules.getModule(MenuType.MESSAGE.getStaticKey()) instanceof MessageModule);
        assertTrue(modules.getModule(MenuType.WORKBENCH.getStaticKey()) instanceof WorkbenchModule);
    }
}
