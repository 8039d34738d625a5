package com.melvenix.android.upgrade;

/**
 * The upgrade step of version 7_0_1_0.
 */
public class UpgradeTask7010 extends UpgradeTask {

    public UpgradeTask7010() {
        super("7_0_1_0");
    }
}
