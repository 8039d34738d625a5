package com.galvonex.utils;

/**
 * Whether data of an older install must be moved before home opens. This build keeps no data of
 * older formats (see UpgradeTask), so there is never any.
 */
public final class DataMigrateUtils {

    private DataMigrateUtils() {
    }

    public static boolean needMigrate() {
        return false;
    }
}
