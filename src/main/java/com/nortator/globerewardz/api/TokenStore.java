package com.nortator.globerewardz.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds token globally
 */
public class TokenStore {
    private static TokenStore mInstance = null;
    private static String userId;
    private static String userName;
    private static String password;
    private static List<String> tokenList = new ArrayList<>();

    private TokenStore(String userName, String password) {
        TokenStore.userName = userName;
        TokenStore.password = password;
    }

    /**
     * Initializes the store with the given credentials.
     * @return Returns true if `TokenStore` is initialized successfully, false if it was already initialized.
     */
    public static boolean initialize(String userName, String password) {
        boolean success;

        if (mInstance == null) {
            mInstance = new TokenStore(userName, password);

            success = true;
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Destroys `TokenStore`'s instance.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance = null;
            userId = "";
            userName = "";
            password = "";
            tokenList.clear();
        }
    }

    /**
     * Return instance of `TokenStore`.
     */
    public static TokenStore getInstance() {
        return mInstance;
    }

    /**
     * Generates new token.
     */
    public static void newToken(final NewTokenResult tokenResult) {
        new LoginApi(userName, password, new LoginApi.OnLoginCompleteListner() {
            @Override
            public void loginSuccess(String uId, String token, String name, String email, String mobile, String loyaltyNumber) {
                Log.e("SUCCESS", "Token received");
                userId = uId;
                tokenList.add(token);
                tokenResult.result(true, "Success", name, email, mobile, loyaltyNumber, uId);
            }

            @Override
            public void loginFailed(String msg) {
                mInstance = null;
                tokenResult.result(false, msg, "", "", "", "", "");
            }
        });
    }

    /**
     * Passes the available token from the list to the callback, generating a new one if the list is empty.
     */
    public static void getToken(final GenTokenResult genTokenResult) {
        if (mInstance == null) {
            genTokenResult.result("", "Token Store not initialized");
        } else {
            if (tokenList.size() > 0) {
                String token = tokenList.get(0);

                tokenList.remove(0);

                genTokenResult.result(token, "Success");
            } else {
                newToken(new NewTokenResult() {
                    @Override
                    public void result(boolean success, String message, String name, String email, String mobile, String loyaltyNumber, String uId) {
                        if (tokenList.size() > 0) {
                            String token = tokenList.get(0);

                            tokenList.remove(0);

                            genTokenResult.result(token, message);
                        } else {
                            genTokenResult.result("", message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stores token in list.
     * @param token Token
     * @return Returns true if token stored successfully, false otherwise.
     */
    public static boolean putToken(String token) {
        boolean success;

        if (mInstance != null) {
            tokenList.add(token);

            success = true;
        } else {
            success = false;
        }

        return success;
    }

    public static String getUserId() {
        return (mInstance == null) ? "" : userId;
    }

    /**
     * Interface for passing operation result for generating new token
     */
    public interface NewTokenResult {
        void result(boolean success, String message, String name, String email, String mobile, String loyaltyNumber, String uId);
    }

    /**
     * Interface for passing the token obtained from the store
     */
    public interface GenTokenResult {
        void result(String token, String message);
    }
}
