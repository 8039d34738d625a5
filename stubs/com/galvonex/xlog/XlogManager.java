package com.galvonex.xlog;

/**
 * Stand-in for the native log writer (its library does not load on the JVM): the app's log goes to
 * the system log, which keeps no buffer of its own, so a flush has nothing to write.
 */
public class XlogManager {

    private static final XlogManager instance = new XlogManager();

    public static XlogManager getInstance() {
        return instance;
    }

    public void appenderFlush(boolean isSync) {
    }
}
