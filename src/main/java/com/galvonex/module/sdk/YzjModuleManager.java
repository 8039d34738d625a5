package com.galvonex.module.sdk;

import androidx.collection.ArrayMap;

import com.galvonex.module.sdk.data.UserWrapper;

/**
 * The app's modules by key (a home tab's static key or a module key), the signed-in user they are
 * told of, and the app's language.
 */
public class YzjModuleManager {

    private static final YzjModuleManager instance = new YzjModuleManager();

    private final ArrayMap<String, YzjModule> modules = new ArrayMap<>();
    private UserWrapper user;
    private String language;

    public static YzjModuleManager getInstance() {
        return instance;
    }

    public void register(String key, YzjModule module) {
        modules.put(key, module);
        if (user != null) {
            module.onUserUpdated(user);
        }
    }

    public YzjModule getModule(String key) {
        return modules.get(key);
    }

    public ArrayMap<String, YzjModule> getModules() {
        return modules;
    }

    public void updateUser(UserWrapper user) {
        this.user = user;
        for (int i = 0; i < modules.size(); i++) {
            modules.valueAt(i).onUserUpdated(user);
        }
    }

    public UserWrapper getUser() {
        return user;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
