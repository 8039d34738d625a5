package com.galvonex.stats;

/**
 * Stand-in for the ad statistics service, which is not rebuilt: reports go nowhere.
 */
public final class AdStats {

    private AdStats() {
    }

    public static void reportShow(String adKey, String location) {
    }

    public static void reportClick(String adKey, String location) {
    }
}
