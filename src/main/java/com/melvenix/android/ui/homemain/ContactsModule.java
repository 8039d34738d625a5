package com.melvenix.android.ui.homemain;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.galvonex.contact.contactTab.ui.XTColleagueFragment;
import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * The contacts module: its tab shows the colleagues. Registered when the application is created
 * (through ServiceRouter), like the message module.
 */
public class ContactsModule extends YzjModule implements ApplicationCreatedDelegate {

    @Override
    public void parseApplicationCreated(Application application, boolean isMainProcess) {
        YzjModuleManager.getInstance().register(MenuType.CONTACTS.getStaticKey(), new ContactsModule());
    }

    @Override
    public Fragment newForeground() {
        return new XTColleagueFragment();
    }
}
