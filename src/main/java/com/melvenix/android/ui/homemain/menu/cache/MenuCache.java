package com.melvenix.android.ui.homemain.menu.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home menus loaded from the server, by key.
 */
public class MenuCache {

    private static final MenuCache instance = new MenuCache();

    private final Map<String, Object> menus = new ConcurrentHashMap<>();

    public static MenuCache getInstance() {
        return instance;
    }

    public void clear() {
        menus.clear();
    }
}
