/*
 * Calls the account API classes directly, without any activity, and records each listener callback
 * as a string in seen; every test waits for seen to grow before it asserts. It covers the
 * registration-status answer for three seeded mobiles, TokenStore signing in and then serving two
 * profile calls, and LoginApi reporting the server's message for a wrong password. seen is an
 * instance field, so JUnit gives each test its own empty list.
 */
package com.nortator.globerewardz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.globerewardz.Harness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The account API classes against the stand-in backend: routing states, the token pool, refusals. */
public class AccountApiTest extends Harness {

    private final List<String> seen = new ArrayList<>();

    @Test
    public void registrationStatusReportsEachSeededState() {
        for (String mobile : new String[] {"9876543210", "9898989898", "9123456780"}) {
            new RegistrationStatusApi(mobile, new RegistrationStatusApi.OnRegistrationListner() {
                @Override
                public void statusSuccess(String loyaltyUser, String firstTimeLogin, String password) {
                    seen.add(loyaltyUser + "/" + firstTimeLogin + "/" + password);
                }

                @Override
                public void statusFailed(String msg) {
                    seen.add(msg);
                }

                @Override
                public void serverError() {
                    seen.add("server");
                }
            });
            // The count is taken after this request starts, so the wait ends only on this mobile's
            // answer.
            int count = seen.size();
            waitFor(() -> seen.size() > count);
        }
        // Only the first two parts are fixed for the first two mobiles; the third answer is
        // checked whole.
        assertTrue(seen.get(0), seen.get(0).startsWith("true/false/"));
        assertTrue(seen.get(1), seen.get(1).startsWith("true/true/"));
        assertEquals("false/true/false", seen.get(2));
    }

    @Test
    public void loginTokenAndHeaderTokensServeAuthenticatedCalls() {
        assertTrue(TokenStore.initialize("9876543210", "secret123"));
        TokenStore.newToken((success, message, name, email, mobile, loyaltyId, uId) -> seen.add(success + " " + uId));
        waitFor(() -> seen.size() == 1);
        // The token call must succeed and report user id "1".
        assertEquals("true 1", seen.get(0));
        // Two profile calls in a row, so the token must still serve a call after it has been used
        // once.
        for (int call = 1; call <= 2; call++) {
            new GetProfileApi(TokenStore.getUserId(), new GetProfileApi.OnGetProfileListner() {
                @Override
                public void onGetProfileSuccess(String cardNo, String customerName) {
                    seen.add(customerName);
                }

                @Override
                public void onGetProfileFailed(String message) {
                    seen.add("failed " + message);
                }

                @Override
                public void onGetProfileEmpty() {
                    seen.add("empty");
                }
            });
            int count = seen.size();
            waitFor(() -> seen.size() > count);
            // Index 0 holds the token result, so the first profile name lands at index 1 and the
            // second at index 2.
            assertEquals(backend.user("1").optString("name"), seen.get(call));
        }
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        new LoginApi("9876543210", "wrong", new LoginApi.OnLoginCompleteListner() {
            @Override
            public void loginSuccess(String userId, String tokenId, String name, String email, String mobile, String loyaltyId) {
                seen.add("signed in");
            }

            @Override
            public void loginFailed(String message) {
                seen.add(message);
            }
        });
        waitFor(() -> seen.size() == 1);
        // The listener gets the server's message unchanged.
        assertEquals("Invalid mobile number or password.", seen.get(0));
    }
}
