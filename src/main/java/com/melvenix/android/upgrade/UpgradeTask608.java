package com.melvenix.android.upgrade;

/**
 * The upgrade step of version 6_0_8.
 */
public class UpgradeTask608 extends UpgradeTask {

    public UpgradeTask608() {
        super("6_0_8");
    }
}
