package com.melvenix.android.upgrade;

/**
 * The upgrade step of version 5.0.9.1.
 */
public class UpgradeTask5091 extends UpgradeTask {

    public UpgradeTask5091() {
        super("5.0.9.1");
    }
}
