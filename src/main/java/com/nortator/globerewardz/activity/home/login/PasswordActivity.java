/*
 * Takes the password for the mobile number given in the intent and signs in through the shared
 * static signIn. On success signIn stores the session and opens MainActivity. The forgot-password
 * link calls ForgetPasswordApi and forwards the number and the returned OTP id to
 * OTPVerificationActivity. That screen leads on to SetPasswordActivity, which calls signIn again.
 * One non-cancellable progress dialog is shown before each request and dismissed in every
 * callback.
 */
package com.nortator.globerewardz.activity.home.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.api.ForgetPasswordApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.preferences.SessionPreference;

/**
 * Password login for a known mobile number. The forgot-password link sends an OTP and opens the
 * OTP screen.
 */
public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pd;
    private EditText edtPassword;
    private Button btnSignIn;
    private TextView txtForgotPassword;
    private LinearLayout passwordLay;
    private Toolbar toolbar;
    /**
     * Read once in onCreate; both sign-in and forgot-password send this value, and it is null if
     * the extra is missing.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        mobileNumber = getIntent().getStringExtra("mobileNumber");

        getIds();
    }

    /**
     * Binds the views and routes clicks on the parent layout, the sign-in button and the
     * forgot-password text to onClick.
     */
    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_password);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow is routed through onBackPressed so that it plays the same back
                // animation as the back key.
                onBackPressed();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.setCancelable(false);

        passwordLay = (LinearLayout) findViewById(R.id.lay_parent_password);
        passwordLay.setOnClickListener(this);

        edtPassword = (EditText) findViewById(R.id.edt_password);

        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(this);

        txtForgotPassword = (TextView) findViewById(R.id.txt_forgot_password);
        txtForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_sign_in:

                Helper.hideSoftKeyboard(this);
                // Only an empty password is rejected on the device; any other text is sent for
                // checking.
                if (edtPassword.getText().toString().isEmpty()) {
                    Helper.showSnakBar("Please enter your password", passwordLay);
                } else {
                    pd.show();
                    // pd and the layout are passed in so that the static method can close the
                    // dialog and show errors on this screen.
                    signIn(this, mobileNumber, edtPassword.getText().toString(), pd, passwordLay);
                }
                break;

            case R.id.txt_forgot_password:

                // No input check is made here; the request goes out with the stored mobile number.
                pd.show();
                forgotPasswordAction();
                break;

            case R.id.lay_parent_password:

                Helper.hideSoftKeyboard(this);
                break;
        }
    }

    /**
     * Logs in as SplashActivity does and, on success, stores the session including the password,
     * which SplashActivity and HomeFragment use to log in again. SetPasswordActivity signs in the
     * same way once the new password is set.
     */
    static void signIn(final Activity activity, String userMobile, final String password,
                       final ProgressDialog pd, final LinearLayout layout) {

        // Created before the request and captured by the callback, which writes to it only on
        // success.
        final SessionPreference preference = new SessionPreference(activity);

        // The credentials go into TokenStore first; newToken itself is given only the result
        // listener.
        TokenStore.initialize(userMobile, password);
        TokenStore.newToken(new TokenStore.NewTokenResult() {
            @Override
            public void result(boolean success, String message, String name, String email,
                               String mobile, String loyaltyId, String uId) {
                Log.e("LOGIN_RESULT", success + "    " + message);
                // The dialog is dismissed before either branch, so it closes on success and on
                // failure alike.
                pd.dismiss();
                if (success) {
                    preference.setUserName(name);
                    preference.setUserEmail(email);
                    preference.setUserMobile(mobile);
                    preference.setUserPassword(password);
                    preference.setLoyaltyId(loyaltyId);
                    // Marks the session as logged in, next to the profile fields returned by the
                    // token result.
                    preference.setSessionKey(true);
                    preference.setUserId(uId);

                    // The login screens below this one are cleared, so back from home does not
                    // return to them.
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("flag", "login");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    // The calling activity, PasswordActivity or SetPasswordActivity, is finished
                    // here and not by its own code.
                    activity.finish();
                } else {
                    // On failure the screen stays as it is and shows the message from the token
                    // result.
                    Helper.showSnakBar(message, layout);
                }
            }
        });
    }

    private void forgotPasswordAction() {

        new ForgetPasswordApi(mobileNumber, new ForgetPasswordApi.OnForgetPassListner() {
            @Override
            public void forgetPassSuccess(String otpId, String otp) {

                pd.dismiss();
                // Any flag other than "FLogin" makes the OTP screen use this otpId instead of
                // requesting a new OTP.
                Intent intent = new Intent(PasswordActivity.this, OTPVerificationActivity.class);
                intent.putExtra("mobileNumber", mobileNumber);
                intent.putExtra("otpId", otpId);
                intent.putExtra("flag", "forgot");
                // This screen is not finished, so back from the OTP screen returns to the password
                // field.
                startActivity(intent);
            }

            @Override
            public void forgetPassFailed(String message) {

                pd.dismiss();
                // On failure no OTP screen opens and the server's message is shown here.
                Helper.showSnakBar(message, passwordLay);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must follow super.onBackPressed() so that the back animation replaces the default
        // exit transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
