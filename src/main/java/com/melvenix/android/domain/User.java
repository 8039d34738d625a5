/*
 * Holds the logged-in account as a Serializable bean. Most fields are public and are read directly
 * or through plain getters, while publicUser and defaultNetworkType are private and have getter
 * and setter pairs.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

/**
 * The logged-in account as UserPrefs stores it.
 */
public class User implements Serializable {

    /**
     * The public fields are never checked for null; each stays null until it is assigned.
     */
    public String id;
    public String screenName;
    public String userName;
    public String companyName;
    public String userDomain;
    public String email;
    public String department;
    public String profileImageUrl;
    private boolean publicUser;
    private String defaultNetworkType;

    public String getId() {
        return id;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getUserDomain() {
        return userDomain;
    }

    /**
     * Returns false until setPublicUser sets it, since a boolean field starts out false.
     */
    public boolean getPublicUser() {
        return publicUser;
    }

    public void setPublicUser(boolean publicUser) {
        this.publicUser = publicUser;
    }

    public String getDefaultNetworkType() {
        return defaultNetworkType;
    }

    public void setDefaultNetworkType(String defaultNetworkType) {
        this.defaultNetworkType = defaultNetworkType;
    }
}
