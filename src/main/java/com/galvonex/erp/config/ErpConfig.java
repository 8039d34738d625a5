package com.galvonex.erp.config;

import java.util.HashSet;
import java.util.Set;

/**
 * The screens the app is entered by, per partner (ERP) type; type 0 is the app's own start.
 */
public class ErpConfig {

    public static final String[] ENTRY_ACTIVITIES = {"com.melvenix.android.ui.activity.StartActivity"};

    private static final ErpConfig instance = new ErpConfig();

    private final Set<Integer> enabledEntries = new HashSet<>();

    public static ErpConfig getInstance() {
        return instance;
    }

    public boolean isEntryEnabled(int type) {
        return type < ENTRY_ACTIVITIES.length && enabledEntries.contains(type);
    }
}
