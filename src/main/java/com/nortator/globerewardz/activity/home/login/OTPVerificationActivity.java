/*
 * Runs the OTP step of the login flow and holds the mobile number and the current OTP id in
 * fields. With flag "FLogin", onCreate requests the OTP through GetOtpApi and the id arrives in
 * the callback; with any other flag the id is read from the intent. Verify sends the typed code
 * with that id, and resend replaces the id. Each request is started after the non-cancellable
 * dialog is shown, and each of its callbacks dismisses it. A successful check hands the number to
 * SetPasswordActivity.
 */
package com.nortator.globerewardz.activity.home.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.GetOtpApi;
import com.nortator.globerewardz.api.ResendOtpApi;
import com.nortator.globerewardz.api.VerifyOtpApi;
import com.nortator.globerewardz.helper.Helper;

/**
 * Checks the OTP sent to the mobile number, then opens SetPasswordActivity. With flag "FLogin"
 * (a loyalty member's first login) the OTP is requested here; otherwise the otpId comes from the
 * forgot-password request of PasswordActivity.
 */
public class OTPVerificationActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pd;
    private EditText edtOtp;
    private Button btnVerify;
    private TextView txtResendOtp;
    private LinearLayout otpLay;
    private Toolbar toolbar;
    /**
     * otpId is null until GetOtpApi answers in the FLogin case, and each successful resend
     * overwrites it. Verify and resend send whatever value it holds at that moment.
     */
    private String mobileNumber, flag, otpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("mobileNumber");
        flag = intent.getStringExtra("flag");

        // getIds must run before the FLogin branch, because that branch shows pd and getIds is
        // what creates it.
        getIds();

        // The literal comes first, so a missing flag extra (null) falls into the else branch
        // instead of throwing.
        if ("FLogin".equals(flag)) {
            pd.show();
            getOtpAction();
        } else {
            otpId = intent.getStringExtra("otpId");
        }
    }

    /**
     * Besides binding the views, this registers the activity as the click listener of the parent
     * layout, the verify button and the resend text, so all three clicks reach onClick.
     */
    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_otp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow goes through onBackPressed so that it plays the same back animation
                // as the system back key.
                onBackPressed();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        // The dialog cannot be cancelled, so the user cannot leave it while a request runs; only
        // the callbacks close it.
        pd.setCancelable(false);

        otpLay = (LinearLayout) findViewById(R.id.lay_parent_otp);
        otpLay.setOnClickListener(this);

        edtOtp = (EditText) findViewById(R.id.edt_otp);

        btnVerify = (Button) findViewById(R.id.btn_verify_otp);
        btnVerify.setOnClickListener(this);

        txtResendOtp = (TextView) findViewById(R.id.txt_resend_otp);
        txtResendOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_verify_otp:

                Helper.hideSoftKeyboard(this);
                // An empty field is stopped here with a snackbar and no request. Any non-empty
                // text is sent as it is, with no length or digit check.
                if (edtOtp.getText().toString().isEmpty()) {
                    Helper.showSnakBar("Please enter the OTP", otpLay);
                } else {
                    pd.show();
                    verifyOtpAction();
                }
                break;

            case R.id.txt_resend_otp:

                pd.show();
                resendOtpAction();
                break;

            case R.id.lay_parent_otp:

                // A tap on the background only hides the keyboard.
                Helper.hideSoftKeyboard(this);
                break;
        }
    }

    /**
     * Only the returned id is kept; the otp value passed to the callback is not used here.
     */
    private void getOtpAction() {

        new GetOtpApi(mobileNumber, new GetOtpApi.OnGetOtpListner() {
            @Override
            public void otpSend(String id, String otp) {

                pd.dismiss();
                otpId = id;
            }

            @Override
            public void otpFailed(String message) {

                pd.dismiss();
                Helper.showSnakBar(message, otpLay);
            }
        });
    }

    /**
     * On success only the mobile number is passed on, and this screen is finished, so back from
     * SetPasswordActivity does not return to it. On failure the user stays here and can retry or
     * resend.
     */
    private void verifyOtpAction() {

        new VerifyOtpApi(mobileNumber, edtOtp.getText().toString(), otpId, new VerifyOtpApi.OnVerifyOtpListner() {
            @Override
            public void otpVerifySuccess() {

                pd.dismiss();
                Intent intent = new Intent(OTPVerificationActivity.this, SetPasswordActivity.class);
                intent.putExtra("mobileNumber", mobileNumber);
                startActivity(intent);
                finish();
            }

            @Override
            public void otpVerifyFailed(String msg) {

                pd.dismiss();
                Helper.showSnakBar(msg, otpLay);
            }
        });
    }

    private void resendOtpAction() {

        // The resent OTP has a new id, which the next verification must send.
        new ResendOtpApi(mobileNumber, otpId, new ResendOtpApi.OnResendOtpListner() {
            @Override
            public void otpSend(String id, String otp) {

                pd.dismiss();
                otpId = id;
                Helper.showSnakBar("OTP sent again", otpLay);
            }

            @Override
            public void otpFailed(String msg) {

                pd.dismiss();
                Helper.showSnakBar(msg, otpLay);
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
