package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvenix.android.util.SharedPrefs;

import java.io.Serializable;

/**
 * The current user. get() never answers null: before login it is an empty Me. put keeps the user
 * for the app's next start, whose first get takes it back.
 */
public class Me implements Serializable {

    private static final SharedPrefs store = new SharedPrefs("me");
    private static Me instance;

    public String id;
    public String userId;
    public String jobNo;
    public String name;
    public String email;
    public String defaultPhone;
    public String erpId;
    public String open_eid;
    public String currentCompanyName;
    public String openId;
    public String oId;
    public String userName;
    public String photoUrl;
    public boolean admin;

    public static Me get() {
        if (instance == null) {
            String json = store.getStringValue("me");
            instance = json.isEmpty() ? new Me() : new Gson().fromJson(json, Me.class);
        }
        return instance;
    }

    public String getCurrentCompanyName() {
        return currentCompanyName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True when the id is this user's person id or user id.
     */
    public boolean isCurrentMe(String personId) {
        return !TextUtils.isEmpty(personId)
                && (TextUtils.equals(personId, id) || TextUtils.equals(personId, userId));
    }
    public boolean isAdmin() {
        return admin;
    }

    public void setCurrentCompanyName(String currentCompanyName) {
        this.currentCompanyName = currentCompanyName;
    }

    /** Makes the given user the current one and keeps it. */
    public static void put(Me me) {
        instance = me;
        store.putString("me", new Gson().toJson(me));
    }
}
