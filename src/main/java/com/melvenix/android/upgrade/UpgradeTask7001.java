package com.melvenix.android.upgrade;

/**
 * The upgrade step of version 7_0_0_1.
 */
public class UpgradeTask7001 extends UpgradeTask {

    public UpgradeTask7001() {
        super("7_0_0_1");
    }
}
