package com.melvenix.android.upgrade;

/**
 * The upgrade step of version 8_1_0_1.
 */
public class UpgradeTask8101 extends UpgradeTask {

    public UpgradeTask8101() {
        super("8_1_0_1");
    }
}
