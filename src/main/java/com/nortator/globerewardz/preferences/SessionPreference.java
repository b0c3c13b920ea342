/*
 * Reads and writes session and user values in one private SharedPreferences file named by
 * PreferenceAttribute.SESSION_PREFERENCE_NAME. Each getter returns the value under its key, or the
 * matching default from PreferenceAttribute when the key is unset. Each setter opens a fresh
 * editor, puts one value and commits it before returning. Values live in the file rather than in
 * this object, so any instance built for the same app reads what another instance wrote.
 */
package com.nortator.globerewardz.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPreference {

    /**
     * Replaced by every setter call; it only matters between edit() and commit() within one
     * setter.
     */
    private SharedPreferences.Editor editor;
    private Context context;
    private SharedPreferences sharedPreferences;

    /**
     * context must be non-null. getSharedPreferences returns the process-wide instance for that
     * name, so several SessionPreference objects share one in-memory store.
     */
    public SessionPreference(Context context) {

        this.context = context;

        sharedPreferences = this.context.getSharedPreferences(PreferenceAttribute.SESSION_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }


    // Each preference methods implement below



    public boolean getSessionKey() {
        // Returns false until setSessionKey(true) has been committed.
        return sharedPreferences.getBoolean(PreferenceAttribute.SESSION_KEY,
                PreferenceAttribute.SESSION_DEFAULT_VALUE);
    }

    public void setSessionKey(boolean sessionkey) {
        editor = sharedPreferences.edit();
        editor.putBoolean(PreferenceAttribute.SESSION_KEY, sessionkey);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here; a failed write is silent.
        editor.commit();
    }

    public String getUserId() {
        // Returns null until a user id has been stored.
        return sharedPreferences.getString(PreferenceAttribute.SESSION_USER_ID_KEY,
                PreferenceAttribute.SESSION_USER_ID_DEFAULT_VALUE);
    }

    public void setUserId(String userid) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.SESSION_USER_ID_KEY, userid);
        editor.commit();
    }

    public String getBrand1() {
        // Returns "" rather than null when no brand has been stored.
        return sharedPreferences.getString(PreferenceAttribute.BRAND_1_KEY,
                PreferenceAttribute.BRAND_1_DEFAULT_VALUE);
    }

    public void setBrand1(String brand1) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.BRAND_1_KEY, brand1);
        editor.commit();
    }

    public String getModel1() {
        // Returns null when unset; the model, variant and image getters below behave the same way.
        return sharedPreferences.getString(PreferenceAttribute.MODEL_1_KEY,
                PreferenceAttribute.MODEL_1_DEFAULT_VALUE);
    }

    public void setModel1(String model1) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.MODEL_1_KEY, model1);
        editor.commit();
    }

    public String getVariant1() {
        return sharedPreferences.getString(PreferenceAttribute.VARIANT_1_KEY,
                PreferenceAttribute.VARIANT_1_DEFAULT_VALUE);
    }

    public void setVariant1(String variant1) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.VARIANT_1_KEY, variant1);
        editor.commit();
    }

    public String getImage1() {
        return sharedPreferences.getString(PreferenceAttribute.IMAGE_1_KEY,
                PreferenceAttribute.IMAGE_1_DEFAULT_VALUE);
    }

    public void setImage1(String image1) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.IMAGE_1_KEY, image1);
        editor.commit();
    }

    public String getImage2() {
        return sharedPreferences.getString(PreferenceAttribute.IMAGE_2_KEY,
                PreferenceAttribute.IMAGE_2_DEFAULT_VALUE);
    }

    public void setImage2(String image2) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.IMAGE_2_KEY, image2);
        editor.commit();
    }

    /**
     * The variant id getters return null when unset, so callers must null-check before parsing or
     * comparing.
     */
    public String getVariantId1() {
        return sharedPreferences.getString(PreferenceAttribute.VARIANT_ID_1_KEY,
                PreferenceAttribute.VARIANT_ID_1_DEFAULT_VALUE);
    }

    public void setVariantId1(String variantId1) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.VARIANT_ID_1_KEY, variantId1);
        editor.commit();
    }

    public String getVariantId2() {
        return sharedPreferences.getString(PreferenceAttribute.VARIANT_ID_2_KEY,
                PreferenceAttribute.VARIANT_ID_2_DEFAULT_VALUE);
    }

    public void setVariantId2(String variantId2) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.VARIANT_ID_2_KEY, variantId2);
        editor.commit();
    }


    public String getBrand2() {
        // Returns "" when unset, matching getBrand1.
        return sharedPreferences.getString(PreferenceAttribute.BRAND_2_KEY,
                PreferenceAttribute.BRAND_2_DEFAULT_VALUE);
    }

    public void setBrand2(String brand2) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.BRAND_2_KEY, brand2);
        editor.commit();
    }

    public String getModel2() {
        return sharedPreferences.getString(PreferenceAttribute.MODEL_2_KEY,
                PreferenceAttribute.MODEL_2_DEFAULT_VALUE);
    }

    public void setModel2(String model2) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.MODEL_2_KEY, model2);
        editor.commit();
    }


    public String getVariant2() {
        return sharedPreferences.getString(PreferenceAttribute.VARIANT_2_KEY,
                PreferenceAttribute.VARIANT_2_DEFAULT_VALUE);
    }

    public void setVariant2(String variant2) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.VARIANT_2_KEY, variant2);
        editor.commit();
    }


    public String getUserName() {
        return sharedPreferences.getString(PreferenceAttribute.USER_NAME_KEY,
                PreferenceAttribute.USER_NAME_DEFAULT_VALUE);
    }

    public void setUserName(String userName) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.USER_NAME_KEY, userName);
        editor.commit();
    }


    /**
     * Returns the stored string as given to setUserPassword, or null when unset.
     */
    public String getUserPassword() {
        return sharedPreferences.getString(PreferenceAttribute.USER_PASSWORD_KEY,
                PreferenceAttribute.USER_PASSWORD_DEFAULT_VALUE);
    }

    public void setUserPassword(String userPassword) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.USER_PASSWORD_KEY, userPassword);
        editor.commit();
    }


    public String getUserEmail() {
        return sharedPreferences.getString(PreferenceAttribute.USER_EMAIL_KEY,
                PreferenceAttribute.USER_EMAIL_DEFAULT_VALUE);
    }

    public void setUserEmail(String userEmail) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.USER_EMAIL_KEY, userEmail);
        editor.commit();
    }


    public String getUserMobile() {
        return sharedPreferences.getString(PreferenceAttribute.USER_MOBILE_KEY,
                PreferenceAttribute.USER_MOBILE_DEFAULT_VALUE);
    }

    public void setUserMobile(String userMobile) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.USER_MOBILE_KEY, userMobile);
        editor.commit();
    }


    /**
     * Returns null until setLoyaltyId has been called.
     */
    public String getLoyaltyId() {
        return sharedPreferences.getString(PreferenceAttribute.LOYALTY_ID_KEY,
                PreferenceAttribute.LOYALTY_ID_DEFAULT_VALUE);
    }

    public void setLoyaltyId(String loyaltyId) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.LOYALTY_ID_KEY, loyaltyId);
        editor.commit();
    }


    /**
     * A boolean key: reading it with getString, or writing it with putString, would mismatch the
     * stored type.
     */
    public boolean getRefStatus() {
        return sharedPreferences.getBoolean(PreferenceAttribute.REFERRAL_STATUS_KEY,
                PreferenceAttribute.REFERRAL_STATUS_DEFAULT_VALUE);
    }

    public void setRefStatus(boolean refStatus) {
        editor = sharedPreferences.edit();
        editor.putBoolean(PreferenceAttribute.REFERRAL_STATUS_KEY, refStatus);
        editor.commit();
    }


    /**
     * Nothing in ServiceHandler writes this key; it only changes through setServiceToken.
     */
    public String getServiceToken() {
        return sharedPreferences.getString(PreferenceAttribute.SERVICE_TOKEN_KEY,
                PreferenceAttribute.SERVICE_TOKEN_DEFAULT_VALUE);
    }

    /**
     * Like every setter here, it commits one key per call, so updating several values means one
     * disk write each.
     */
    public void setServiceToken(String token) {
        editor = sharedPreferences.edit();
        editor.putString(PreferenceAttribute.SERVICE_TOKEN_KEY, token);
        editor.commit();
    }

}
