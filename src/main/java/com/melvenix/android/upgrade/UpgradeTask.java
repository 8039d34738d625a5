package com.melvenix.android.upgrade;

import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * One step of moving an older install to a new version. This build keeps no data of the older
 * formats, so a step has nothing to move: execute() records its version as done, so it runs once.
 */
public abstract class UpgradeTask {

    private final String version;

    protected UpgradeTask(String version) {
        this.version = version;
    }

    public void execute() {
        CommonPrefs.setUpgradeDone(version);
    }
}
