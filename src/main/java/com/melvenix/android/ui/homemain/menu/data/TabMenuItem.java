package com.melvenix.android.ui.homemain.menu.data;

import com.melvenix.android.ui.homemain.menu.MenuType;

/**
 * One tab of the home footer. A null menuType marks a tab this version does not know.
 */
public class TabMenuItem {

    public MenuType menuType;
    /**
     * The module or menu key; for a MODULE tab, the key of its module.
     */
    public String key;
    public String title;
    public String appId;
    public boolean preload;

    public TabMenuItem() {
    }

    public TabMenuItem(MenuType menuType, String key, String title) {
        this.menuType = menuType;
        this.key = key;
        this.title = title;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * A known type's static key; custom light apps and modules are told apart by app id or key.
     */
    public String getFragmentTag() {
        if (menuType == MenuType.MODULE) {
            return "module_" + key;
        }
        if (menuType == MenuType.CUSTOM || appId != null) {
            return "app_" + appId;
        }
        return menuType == null ? String.valueOf(key) : menuType.getStaticKey();
    }
}
