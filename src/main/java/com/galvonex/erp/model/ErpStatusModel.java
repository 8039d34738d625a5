/*
 * Writes the time the ERP link's status was last updated into FocusPrefs.
 */
package com.galvonex.erp.model;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The ERP link's status.
 */
public class ErpStatusModel {

    public static void updateErpStatusTime(long time) {
        FocusPrefs.setErpStatusUpdateTime(time);
    }
}
