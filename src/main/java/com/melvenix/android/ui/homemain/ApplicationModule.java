package com.melvenix.android.ui.homemain;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * The application module: its tab shows the app center. Registered when the application is
 * created (through ServiceRouter), like the message module.
 */
public class ApplicationModule extends YzjModule implements ApplicationCreatedDelegate {

    @Override
    public void parseApplicationCreated(Application application, boolean isMainProcess) {
        YzjModuleManager.getInstance().register(MenuType.APPLICATION.getStaticKey(), new ApplicationModule());
    }

    @Override
    public Fragment newForeground() {
        return new AppCenterFragment();
    }
}
