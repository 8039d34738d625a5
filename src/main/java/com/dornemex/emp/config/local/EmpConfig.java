/*
 * Keeps the login name in the emp_config preferences through one shared instance; the getter and
 * the setter use the same "user_name" key, so a name that was set is what later reads return.
 */
package com.dornemex.emp.config.local;

import com.melvenix.android.util.SharedPrefs;

/**
 * The login configuration kept on the device.
 */
public class EmpConfig {

    private static final EmpConfig instance = new EmpConfig();

    private final SharedPrefs prefs = new SharedPrefs("emp_config");

    public static EmpConfig getInstance() {
        return instance;
    }

    public String getUserName() {
        return prefs.getStringValue("user_name");
    }

    public void setUserName(String userName) {
        prefs.putString("user_name", userName);
    }
}
