/*
 * Holds the signed-in user's fields for modules as plain getters and setters, plus a string map of
 * extra values.
 */
package com.galvonex.module.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as modules see it; state tells what happened to the user (136 signed in,
 * 153 kicked out).
 */
public class UserWrapper {

    private String openId;
    private String oid;
    private String name;
    private String userName;
    private String email;
    /**
     * Stays 0 until setState is called; setState accepts any value without checking it.
     */
    private int state;
    private String photoUrl;
    /**
     * Created with the object and never replaced, so putExtInfo never meets a null map; a repeated
     * key overwrites its earlier value.
     */
    private final Map<String, String> extInfo = new HashMap<>();

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getOid() { return oid; }
    public void setOid(String oid) { this.oid = oid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }

    public void putExtInfo(String key, String value) {
        extInfo.put(key, value);
    }

    /**
     * Gives null for a key that was never put, the same as for a key put with a null value.
     */
    public String getExtInfo(String key) {
        return extInfo.get(key);
    }
}
