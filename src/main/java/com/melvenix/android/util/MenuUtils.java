package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.XtMenu;

/**
 * The app's fixed menus.
 */
public class MenuUtils {

    /** The red packet (wallet) light app. */
    public static XtMenu getRedPacketMenu() {
        XtMenu menu = new XtMenu();
        menu.setAppid("10106");
        menu.setName("Red packets");
        return menu;
    }
}
