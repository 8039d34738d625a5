package com.melvenix.android.ui.homemain.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's layout as drawer.json gives it: the entries in order, each shown or hidden, and
 * which of the energy, medal and red packet buttons the header row shows.
 */
public class DrawerConfig {

    private List<DrawerItem> drawerItems = new ArrayList<>();
    private Entrances entrances = new Entrances();

    public List<DrawerItem> getDrawerItems() {
        return drawerItems;
    }

    public Entrances getEntrances() {
        return entrances;
    }

    public static class DrawerItem {
        private String key;
        private boolean visible;

        public String getKey() {
            return key;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    public static class Entrances {
        private boolean hideAll;
        private boolean showRedPacket;
        private boolean showVitality;
        private boolean showMedal;

        public boolean isHideAll() {
            return hideAll;
        }

        public boolean isShowRedPacket() {
            return showRedPacket;
        }

        public boolean isShowVitality() {
            return showVitality;
        }

        public boolean isShowMedal() {
            return showMedal;
        }
    }
}
