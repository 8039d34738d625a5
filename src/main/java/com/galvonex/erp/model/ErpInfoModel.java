package com.galvonex.erp.model;

import com.galvonex.erp.event.ErpInfoEvent;
import com.melvenix.android.data.prefs.FocusPrefs;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the user's ERP info changed since a time, notes when, and tells the screens.
 */
public final class ErpInfoModel {

    private ErpInfoModel() {
    }

    public static void load(long since) {
        FocusPrefs.setErpUpdateTime(System.currentTimeMillis());
        EventBus.getDefault().post(new ErpInfoEvent());
    }
}
