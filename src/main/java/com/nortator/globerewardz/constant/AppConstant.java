/*
 * Collects the app's shared constants in one class: response keys and codes, request type names,
 * and the full endpoint and image base URLs. Each endpoint URL is built by appending an endpoint
 * name to one shared API prefix, and each image URL by appending a folder name to a thumbnail or
 * large base, so changing a prefix moves every URL built from it. The final String fields with
 * constant initializers are compile-time constants. Java copies their values into the classes that
 * read them, so those classes must be recompiled when a value changes.
 */
package com.nortator.globerewardz.constant;

/**
 * Holds only static members, so nothing in it needs an instance.
 */
public class AppConstant {
    /**
     * These first entries are not final. Unlike the URLs below, they are read from the field at
     * run time, and any code can reassign them, which every later reader would then see.
     */
    public static String RESPONSE_JSON_TAG = "status";
    /**
     * The success, error and token error codes are 101, 102 and 103, all distinct, so one code
     * value matches at most one of them.
     */
    public static int SUCCESS_RESPONSE_CODE = 101;
    public static String REQUEST_TYPE_STRING = "string";
    public static String REQUEST_TYPE_FILE = "file";
    public static int ERROR_RESPONSE_CODE = 102;
    public static int TOKEN_ERROR_RESPONSE_CODE = 103;
    public static String MESSAGE = "message";
    public static String MESSAGE_SUCCESS = "Success";
    public static String TOKEN_INVALID = "Token Invalid.";
    /**
     * Header and item types are 0 and 1, two distinct ints, so a single type value selects exactly
     * one of them.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int SPLASH_TIMEOUT = 3000;

    /**
     * Ends with a slash, so each endpoint below only adds its name: LOGIN_URL, for example, is
     * this prefix followed by login. Java folds each such concatenation at compile time because
     * every part is a constant.
     */
    public static final String URL_PREFIX = "https://portal.example/api/user/";
    public static final String LOGIN_URL = URL_PREFIX + "login";
    public static final String BRAND_LIST_URL = URL_PREFIX + "brandlist";
    public static final String REGISTERATION_URL = URL_PREFIX + "register";
    public static final String HOMEPAGE_URL = URL_PREFIX + "home";
    public static final String SERVICE_LIST_URL = URL_PREFIX + "servicelist";
    public static final String MODEL_LIST_URL = URL_PREFIX + "modellist";
    public static final String VARIANT_LIST_URL = URL_PREFIX + "getvariantlist";
    public static final String COLOR_LIST_URL = URL_PREFIX + "colorlists";
    public static final String NEW_CAR_LIST_URL = URL_PREFIX + "getnewcarlist";
    public static final String NEW_CAR_SEARCH_LIST_URL = URL_PREFIX + "vehiclelist";
    public static final String VARIANT_URL = URL_PREFIX + "variantlist";

    public static final String MY_CAR_LIST_URL = URL_PREFIX + "mycars";
    public static final String USED_CAR_SEARCH_LIST_URL = URL_PREFIX + "usedcarlist";
    public static final String ADD_CART_URL = URL_PREFIX + "addproducttocart";
    public static final String NEW_CAR_FILTER_LIST_URL = URL_PREFIX + "carfilter";
    public static final String VARIANT_DETAIL_URL = URL_PREFIX + "variantfilter";
    public static final String PRODUCT_DETAIL_URL = URL_PREFIX + "productdetail";
    public static final String NEW_CAR_DETAIL_LIST_URL = URL_PREFIX + "newcardetail";
    public static final String NEWS_LIST_URL = URL_PREFIX + "newslist";
    public static final String REFERRAL_LIST_URL = URL_PREFIX + "availablereferralList";
    public static final String USED_CAR_DETAIL_LIST_URL = URL_PREFIX + "usedcarsdetails";
    public static final String ADD_REFERRAL_URL = URL_PREFIX + "addreferral";
    public static final String REFERRAL_HISTORY_URL = URL_PREFIX + "referralhistory";
    public static final String SET_PASSWORD_URL = URL_PREFIX + "setpassword";
    public static final String REGISTRATION_STATUS_URL = URL_PREFIX + "registrationstatus";
    public static final String GET_OTP_URL = URL_PREFIX + "generateotp";
    public static final String RESEND_OTP_URL = URL_PREFIX + "resendotp";
    public static final String FORGET_PASS_URL = URL_PREFIX + "forgetpassword";
    public static final String VERIFY_OTP_URL = URL_PREFIX + "verifyotp";
    public static final String CHECK_OUT_URL = URL_PREFIX + "checkout";
    public static final String GET_PROFILE_URL = URL_PREFIX + "getprofile";
    public static final String BOOK_SERVICE_URL = URL_PREFIX + "bookservice";
    public static final String BOOK_TEST_DRIVE_URL = URL_PREFIX + "booktestdrive";
    public static final String SHOW_INTREST_URL = URL_PREFIX + "showcarinterest";
    public static final String VARIANT_SPECIFICATION_URL = URL_PREFIX + "getUservariantspecification";
    public static final String CART_LIST_URL = URL_PREFIX + "cartlist";
    public static final String DEALER_OFFERS_URL = URL_PREFIX + "availableOffers";
    public static final String PARTNER_OFFERS_URL = URL_PREFIX + "availablePartnerOffers";
    public static final String COUPON_LIST_URL = URL_PREFIX + "availableCoupons";
    public static final String REFERRAL_WALKIN_HISTORY_URL = URL_PREFIX + "cardStatusReferralList";
    public static final String AVAILABLE_POINT_URL = URL_PREFIX + "avialablePoint";
    public static final String UPDATE_CART_URL = URL_PREFIX + "updateproducttocart";
    public static final String DELETE_CART_URL = URL_PREFIX + "deleteProductsFromCart";
    public static final String BRAND_HELPLINE_URL = URL_PREFIX + "brandhelplinelist";
    public static final String ROAD_ASSISTANCE_URL = URL_PREFIX + "roadsideastlist";
    public static final String LOAN_ASSISTANCE_URL = URL_PREFIX + "addloanassistance";
    public static final String INSURANCE_URL = URL_PREFIX + "insurancerenewal";
    public static final String LOCATION_URl = URL_PREFIX + "locationlist";
    public static final String CLASSIFIED_LIST_URL = URL_PREFIX + "addclassified";
    public static final String VOUCHER_LIST_URL = URL_PREFIX + "avialablevoucher";
    public static final String TRANSCATION_HISTORY =URL_PREFIX + "productTransactionhistory";
    public static final String PARTNER_PRODUCT_LIST = URL_PREFIX + "listPartnerProduct";
    public static final String COMPARE_LIST_URL = URL_PREFIX + "comparevariant";
    public static final String POINT_SUMMARY =URL_PREFIX +"listCustomerTransaction";
    public static final String RESERVE_CUSTOMER_ORDER_URL =URL_PREFIX +"reserveCustomerOrder";
    public static final String CLEAR_CART =URL_PREFIX +"deleteCardProductByOrderId";
    public static final String CONFIRM_CUSTOMER_ORDER_URL =URL_PREFIX +"confirmCustomerOrder";
    public static final String ORDER_DETAIL_URL = URL_PREFIX + "getOrderDetail";
    public static final String DISCARD_CUSTOMER_ORDER_URL = URL_PREFIX + "discardCustomerOrder";
    public static final String SERVICE_TOKEN_URL = URL_PREFIX + "createFcmGroupUser";

    /**
     * Both thumbnail bases hold the same value, so paths built from either one are identical.
     */
    public static final String IMAGE_URL = "http://portal.example/images/thumbnail/";
    public static final String IMAGE_URL_LARGE = "http://portal.example/images/thumbnail/";

    /**
     * The large and thumbnail e-commerce bases differ, and the product and offer image paths below
     * are built from the large one only.
     */
    public static final String ECOM_IMAGE_URL_LARGE = "http://shop.example/images/large/";
    public static final String ECOM_IMAGE_URL = "http://media.example/images/thumbnail/";
    /**
     * Built in two steps: the large e-commerce base, then product/. Both parts end with a slash,
     * so a file name can follow directly.
     */
    public static final String PRODUCT_IMAGE_URL =  ECOM_IMAGE_URL_LARGE+"product/";
    public static final String OFFERS_IMAGE_URL =  ECOM_IMAGE_URL_LARGE+"offer/";

    /**
     * Every folder below is appended to IMAGE_URL. BRAND_URL and BRAND_IMAGE_URL resolve to the
     * same path, as do MODEL_URL and NEW_CARS, so either name of a pair gives the same result.
     */
    public static final String NEW_CAR_SEARCH_IMAGE_URL = IMAGE_URL + "vehicle/";
    public static final String MY_CARS_IMAGE_URL = IMAGE_URL + "Addmorevehicle/";
    public static final String HELPLINE_IMAGE_URL = IMAGE_URL + "brandhelpline/";
    public static final String BRAND_URL = IMAGE_URL + "brand/";
    public static final String MODEL_URL = IMAGE_URL + "model/";
    public static final String FUEL_IMAGE_URL = IMAGE_URL + "fuel/";
    public static final String BODY_IMAGE_URL = IMAGE_URL + "body/";
    public static final String MODEL_IMAGE_URL = IMAGE_URL + "modelImage/";
    public static final String USED_CAR_IMAGE_URL = IMAGE_URL + "usedCars/";
    public static final String BRAND_IMAGE_URL = IMAGE_URL + "brand/";
    public static final String NEWS_IMAGE_URL = IMAGE_URL + "news/";
    public static final String NEW_CARS = IMAGE_URL + "model/";

}
