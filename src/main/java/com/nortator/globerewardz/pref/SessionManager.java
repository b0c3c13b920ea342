/*
 * Reads and writes the session flag, user id, name and mobile number in a private
 * SharedPreferences file, each under a key from PreferenceAttribute. Getters return the
 * PreferenceAttribute default when a key has never been written; setters open an editor, put one
 * value and commit it synchronously.
 */
package com.nortator.globerewardz.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    /**
     * Reassigned by every setter, so it carries nothing from one call to the next.
     */
    private SharedPreferences.Editor editor;

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences notiicationPreference;

    public SessionManager(Context context) {

        this.context = context;

        sharedPreferences = this.context.getSharedPreferences(PreferenceAttribute.SESSION_PREFERENCE_NAME,
                Context.MODE_PRIVATE);

        // Opens the same file name as sharedPreferences, so both fields reach the same stored
        // values.
        notiicationPreference = this.context.getSharedPreferences(PreferenceAttribute.SESSION_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public boolean getSessionKey() {
        return sharedPreferences.getBoolean(PreferenceAttribute.SESSION_KEY,
                PreferenceAttribute.SESSION_DEFAULT_VALUE);
    }

    public void setSessionKey(boolean sessionkey) {
        editor = sharedPreferences.edit();
        editor.putBoolean(PreferenceAttribute.SESSION_KEY, sessionkey);
        // commit() writes before returning and its boolean result is ignored, so a failed write is
        // not reported to the caller.
        editor.commit();
    }

    public String getUserId() {
        return sharedPreferences.getString(PreferenceAttribute.SESSION_USER_ID_KEY,
                PreferenceAttribute.SESSION_USER_ID_DEFAULT_VALUE);
    }

    public void setUserId(String userid) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.SESSION_USER_ID_KEY, userid);
        editor.commit();
    }

    public String getUserName() {
        return sharedPreferences.getString(PreferenceAttribute.KEY_NAME,
                PreferenceAttribute.USER_NAME_DEFAULT_VALUE);
    }

    public void setUserName(String userName) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.KEY_NAME, userName);
        editor.commit();
    }

    public String getUserMobile() {
        return sharedPreferences.getString(PreferenceAttribute.KEY_PHONE,
                PreferenceAttribute.USER_MOBILE_DEFAULT_VALUE);
    }

    public void setUserMobile(String userMobile) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.KEY_PHONE, userMobile);
        editor.commit();
    }
}
