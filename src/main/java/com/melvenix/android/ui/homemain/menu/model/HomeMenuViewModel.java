package com.melvenix.android.ui.homemain.menu.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galvonex.module.sdk.YzjModuleManager;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The home tabs. They come from the stored menu JSON (an array of {key, title, appId, preload});
 * with none stored, the default tabs, one for each registered module: message, workbench,
 * contacts, application. An ERP user's tabs come from the stored ERP menu JSON when there is one.
 */
public class HomeMenuViewModel extends ViewModel {

    public static final String KEY_MENUS = "home_menus_json";
    public static final String KEY_ERP_MENUS = "erp_menus_json";

    /** The tabs whose fragment comes from the module registered under their key. */
    private static final Set<MenuType> MODULE_TABS = EnumSet.of(MenuType.MESSAGE, MenuType.CONTACTS,
            MenuType.WORKBENCH, MenuType.APPLICATION, MenuType.FEED, MenuType.ME, MenuType.MODULE);

    private final MutableLiveData<List<TabMenuItem>> menuLiveData = new MutableLiveData<>();

    public MutableLiveData<List<TabMenuItem>> getMenuLiveData() {
        return menuLiveData;
    }

    public void loadMenus() {
        List<TabMenuItem> menus = parse(FocusPrefs.getString(KEY_MENUS));
        if (menus.isEmpty()) {
            menus.add(new TabMenuItem(MenuType.MESSAGE, MenuType.MESSAGE.getStaticKey(), "Messages"));
            menus.add(new TabMenuItem(MenuType.WORKBENCH, MenuType.WORKBENCH.getStaticKey(), "Workbench"));
            menus.add(new TabMenuItem(MenuType.CONTACTS, MenuType.CONTACTS.getStaticKey(), "Contacts"));
            menus.add(new TabMenuItem(MenuType.APPLICATION, MenuType.APPLICATION.getStaticKey(), "Applications"));
        }
        menuLiveData.setValue(menus);
    }

    public void loadErpMenus() {
        List<TabMenuItem> menus = parse(FocusPrefs.getString(KEY_ERP_MENUS));
        if (!menus.isEmpty()) {
            menuLiveData.setValue(menus);
        }
    }

    /**
     * Unknown keys, and module tabs whose module is not registered (no fragment to show), keep a
     * null menuType, for the screen to drop.
     */
    static List<TabMenuItem> parse(String json) {
        List<TabMenuItem> menus = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return menus;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                MenuType type = MenuType.fromKey(item.optString("key"));
                if (MODULE_TABS.contains(type) && YzjModuleManager.getInstance().getModule(item.optString("key")) == null) {
                    type = null;
                }
                TabMenuItem menu = new TabMenuItem(type, item.optString("key"), item.optString("title"));
                menu.appId = item.optString("appId", null);
                menu.preload = item.optBoolean("preload");
                menus.add(menu);
            }
        } catch (JSONException e) {
            menus.clear();
        }
        return menus;
    }
}
