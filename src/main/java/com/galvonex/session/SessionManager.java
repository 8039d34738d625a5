package com.galvonex.session;

/**
 * The account's session: open from login until logout.
 */
public final class SessionManager {

    private static volatile boolean open;

    private SessionManager() {
    }

    public static void exit() {
        open = false;
    }
}
