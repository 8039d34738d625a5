package com.galvonex.module.sdk;

import androidx.fragment.app.Fragment;

import com.galvonex.module.sdk.data.UserWrapper;

/**
 * A feature module of the app: it gives the fragment shown as its home tab, and is told of the
 * signed-in user.
 */
public abstract class YzjModule {

    private ModuleEventListener eventListener;
    private ModuleUserListener userListener;
    private UserWrapper user;

    /**
     * A new fragment of this module's home tab.
     */
    public abstract Fragment newForeground();

    public void setEventListener(ModuleEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public ModuleEventListener getEventListener() {
        return eventListener;
    }

    public void setUserListener(ModuleUserListener userListener) {
        this.userListener = userListener;
    }

    public ModuleUserListener getUserListener() {
        return userListener;
    }

    public void onUserUpdated(UserWrapper user) {
        this.user = user;
    }

    public UserWrapper getUser() {
        return user;
    }
}
