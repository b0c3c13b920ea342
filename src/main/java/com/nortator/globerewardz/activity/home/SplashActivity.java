/*
 * Shows a full-screen splash, then after AppConstant.SPLASH_TIMEOUT chooses where to go based on
 * the session flag in SessionPreference. With the flag set, it signs in again through TokenStore
 * using the stored mobile and password. On success it saves the returned profile and opens
 * MainActivity with a "flag" extra of "login". On failure it clears the stored profile and session
 * flag and opens AltLoginActivity, which is also where it goes straight away when no session is
 * stored.
 */
package com.nortator.globerewardz.activity.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.constant.AppConstant;
import com.nortator.globerewardz.preferences.SessionPreference;

public class SplashActivity extends AppCompatActivity {

    AnimationDrawable anim;
    private LinearLayout layoutSplash;

    private SessionPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView so the splash layout is shown without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        layoutSplash = (LinearLayout) findViewById(R.id.splash_lay);

        preference = new SessionPreference(this);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (preference.getSessionKey()) {
                    checkLogin();
                } else {
                    Intent intent = new Intent(getApplicationContext(), AltLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, AppConstant.SPLASH_TIMEOUT);
    }

    private void checkLogin() {
        // The stored credentials are given to TokenStore before newToken is called, so the token
        // request runs with the saved mobile and password.
        TokenStore.initialize(preference.getUserMobile(), preference.getUserPassword());
        TokenStore.newToken(new TokenStore.NewTokenResult() {
            @Override
            public void result(boolean success, String message, String name, String email,
                               String mobile, String loyaltyId, String uId) {
                Log.e("LOGIN_RESULT", success + "    " + message);
                // On success, each returned field overwrites the stored one, including the mobile
                // number, and the session flag stays true.
                if (success) {
                    preference.setUserName(name);
                    preference.setUserEmail(email);
                    preference.setUserMobile(mobile);
                    preference.setLoyaltyId(loyaltyId);
                    preference.setSessionKey(true);
                    preference.setUserId(uId);

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("flag", "login");
                    startActivity(intent);
                    finish();
                } else {
                    // After a failed sign-in, every stored profile field is reset to empty and the
                    // session flag is cleared, so the next launch goes straight to the login
                    // screen.
                    Intent intent = new Intent(SplashActivity.this, AltLoginActivity.class);
                    preference.setUserName("");
                    preference.setUserEmail("");
                    preference.setUserMobile("");
                    preference.setLoyaltyId("");
                    preference.setSessionKey(false);
                    preference.setUserId("");
                    startActivity(intent);
                }
            }
        });
    }

}
