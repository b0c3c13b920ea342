/*
 * Key names and defaults for a SharedPreferences file holding a session flag, user id, login flag,
 * name and phone. MODE is an instance field, so unlike the static constants it is read through an
 * object.
 */
package com.nortator.globerewardz.pref;

import android.content.Context;

public class PreferenceAttribute {

    public static final String SESSION_PREFERENCE_NAME = "car-connect";

    public static final String SESSION_KEY = "sessionkey";
    public static final String SESSION_USER_ID_KEY = "userid";

    public static final boolean SESSION_DEFAULT_VALUE = false;
    /**
     * Null defaults make getString return null for an unset key, so readers must null-check.
     */
    public static final String SESSION_USER_ID_DEFAULT_VALUE = null;

    public int MODE = Context.MODE_PRIVATE;
    public static final String IS_LOGIN = "IsLoggedIn";
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "phone";

    public static final String USER_NAME_DEFAULT_VALUE = null;
    public static final String USER_MOBILE_DEFAULT_VALUE = null;
}
