package com.melvenix.android.ui.push;

/**
 * The maker's push channel's receiver: keeps the last error its SDK reported.
 */
public class XiaoMiMessageReceiver {

    public static String errorMessage;
}
