/*
 * Carries a list of home tabs as one bus event; the list is held as given, not copied.
 */
package com.melvenix.android.ui.homemain.menu.event;

import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import java.util.List;

/**
 * New home tabs, from the server.
 */
public class MenuInfoEvent {

    public final List<TabMenuItem> menuInfo;

    public MenuInfoEvent(List<TabMenuItem> menuInfo) {
        this.menuInfo = menuInfo;
    }
}
