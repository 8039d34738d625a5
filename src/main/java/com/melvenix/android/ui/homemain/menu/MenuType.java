package com.melvenix.android.ui.homemain.menu;

/**
 * The kinds of home tab; staticKey is the tag of the tab's fragment and the key of its module.
 */
public enum MenuType {
    MESSAGE("message"),
    CONTACTS("contacts"),
    WORKBENCH("workbench"),
    APPLICATION("application"),
    FEED("feed"),
    ME("me"),
    WORKFLOW("workflow"),
    SCHEDULE("schedule"),
    KNOWLEDGE("knowledge"),
    ECOSYSTEM("ecosystem"),
    CLOUDDISK("clouddisk"),
    CUSTOM("custom"),
    MODULE("module");

    private final String staticKey;

    MenuType(String staticKey) {
        this.staticKey = staticKey;
    }

    public String getStaticKey() {
        return staticKey;
    }

    /**
     * The type whose static key this is, or null.
     */
    public static MenuType fromKey(String key) {
        for (MenuType type : values()) {
            if (type.staticKey.equals(key)) {
                return type;
            }
        }
        return null;
    }
}
