/*
 * Holds the SharedPreferences file name, each key string and the default returned when that key is
 * unset; SessionPreference pairs one key with one default in each getter. A key and its default
 * must agree in type: the session and referral keys are boolean, all others are strings. Renaming
 * a key string leaves values saved under the old name unread, and the getter then returns its
 * default.
 */
package com.nortator.globerewardz.preferences;

public class PreferenceAttribute {


    /**
     * This file name differs from the one in the pref package's PreferenceAttribute, so the two
     * classes address separate preference files.
     */
    public static final String SESSION_PREFERENCE_NAME = "carconnect";

    public static final String SESSION_KEY = "sessionkey";
    public static final String SESSION_USER_ID_KEY = "userid";
    public static final String BRAND_1_KEY = "brand1";
    public static final String MODEL_1_KEY = "model1";
    public static final String VARIANT_1_KEY = "variant1";
    public static final String IMAGE_1_KEY = "image1";
    public static final String IMAGE_2_KEY = "image2";
    public static final String VARIANT_ID_1_KEY = "variantId1";
    public static final String VARIANT_ID_2_KEY = "variantId2";
    public static final String BRAND_2_KEY = "brand2";
    public static final String MODEL_2_KEY = "model2";
    public static final String VARIANT_2_KEY = "variant2";
    public static final String USER_NAME_KEY = "username";
    public static final String USER_PASSWORD_KEY = "userpassword";
    public static final String USER_EMAIL_KEY = "useremail";
    public static final String USER_MOBILE_KEY = "usermobile";
    public static final String LOYALTY_ID_KEY = "loyaltyId";
    public static final String ASSOCIATE_ID_KEY = "associateId";
    public static final String REFERRAL_STATUS_KEY = "refStatus";
    public static final String SERVICE_TOKEN_KEY = "servicetoken";


    /**
     * On a fresh install both boolean flags read as false.
     */
    public static final boolean SESSION_DEFAULT_VALUE = false;
    public static final boolean REFERRAL_STATUS_DEFAULT_VALUE = false;

    /**
     * These null defaults mean the matching getters return null until a value is stored.
     */
    public static final String SESSION_USER_ID_DEFAULT_VALUE = null;
    /**
     * The brand defaults are empty strings rather than null, so getBrand1 and getBrand2 return ""
     * when unset, unlike the model and variant getters.
     */
    public static final String BRAND_1_DEFAULT_VALUE = "";
    public static final String MODEL_1_DEFAULT_VALUE = null;
    public static final String VARIANT_1_DEFAULT_VALUE = null;
    public static final String IMAGE_1_DEFAULT_VALUE = null;
    public static final String IMAGE_2_DEFAULT_VALUE = null;
    public static final String VARIANT_ID_1_DEFAULT_VALUE = null;
    public static final String VARIANT_ID_2_DEFAULT_VALUE = null;
    public static final String BRAND_2_DEFAULT_VALUE = "";
    public static final String MODEL_2_DEFAULT_VALUE = null;
    public static final String VARIANT_2_DEFAULT_VALUE = null;
    public static final String USER_NAME_DEFAULT_VALUE = null;
    public static final String USER_PASSWORD_DEFAULT_VALUE = null;
    public static final String USER_EMAIL_DEFAULT_VALUE = null;
    public static final String USER_MOBILE_DEFAULT_VALUE = null;
    public static final String LOYALTY_ID_DEFAULT_VALUE = null;
    public static final String ASSOCIATE_ID_DEFAULT_VALUE = null;
    public static final String SERVICE_TOKEN_DEFAULT_VALUE = null;

}
