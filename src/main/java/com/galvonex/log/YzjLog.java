package com.galvonex.log;

/**
 * The app's short log calls; they write through Logger. The one-argument forms log under "yzj".
 */
public final class YzjLog {

    private static final String TAG = "yzj";

    private YzjLog() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void df(String tag, String msg) {
        Logger.df(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String msg) {
        Logger.w(TAG, msg);
    }
}
