package com.galvonex.router;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Routes waiting to be opened, such as one a link asked for before login.
 */
public class RouterManager {

    private static final RouterManager instance = new RouterManager();

    private final Deque<String> tasks = new ArrayDeque<>();

    public static RouterManager getInstance() {
        return instance;
    }

    public synchronized void clearTask() {
        tasks.clear();
    }
}
