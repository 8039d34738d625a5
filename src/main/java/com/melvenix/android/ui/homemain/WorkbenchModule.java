package com.melvenix.android.ui.homemain;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.galvonex.delegate.ApplicationCreatedDelegate;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * The workbench module: its tab shows the workbench. Registered when the application is created
 * (through ServiceRouter), like the message module.
 */
public class WorkbenchModule extends YzjModule implements ApplicationCreatedDelegate {

    @Override
    public void parseApplicationCreated(Application application, boolean isMainProcess) {
        YzjModuleManager.getInstance().register(MenuType.WORKBENCH.getStaticKey(), new WorkbenchModule());
    }

    @Override
    public Fragment newForeground() {
        return new WorkBenchFragment();
    }
}
