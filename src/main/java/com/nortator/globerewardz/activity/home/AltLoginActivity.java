/*
 * Takes a mobile number, checks its format, and asks RegistrationStatusApi how that number is
 * registered. The listener compares three string flags (loyalty user, first-time login, password)
 * and opens a set-password, password or OTP screen, or shows a snackbar when sign-in is refused. A
 * non-cancelable progress dialog covers the request. The failure callbacks dismiss it, while
 * branches that open another screen leave it showing and onResume dismisses it when the user
 * returns. Tapping the form background only hides the keyboard.
 */
package com.nortator.globerewardz.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.login.OTPVerificationActivity;
import com.nortator.globerewardz.activity.home.login.PasswordActivity;
import com.nortator.globerewardz.activity.home.login.SetPasswordActivity;
import com.nortator.globerewardz.api.RegistrationStatusApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.preferences.SessionPreference;

public class AltLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pd;
    private Button btnlogin;
    private EditText edtMobile;
    private LinearLayout loginLay;
    private SessionPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        loginLay = (LinearLayout)findViewById(R.id.lay_parent_login);
        // Background taps reach onClick, which hides the soft keyboard and does nothing else.
        loginLay.setOnClickListener(this);

        preference = new SessionPreference(this);

        getIds();
    }

    private void getIds() {

        // Created once here and shown from onClick only after validation passes.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.setCancelable(false);

        edtMobile = (EditText)findViewById(R.id.input_mobile);

        btnlogin = (Button)findViewById(R.id.btn_submit);
        btnlogin.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.btn_submit:

                Helper.hideSoftKeyboard(this);
                if (checkValidation()) {
                    pd.show();
                    signInAction();
                }

                break;

            case R.id.lay_parent_login:

                Helper.hideSoftKeyboard(this);
                break;

        }

    }


    private void signInAction() {

        // Each branch reads the number from the field again, so the field's text at callback time
        // is what gets passed on.
        new RegistrationStatusApi(edtMobile.getText().toString(), new RegistrationStatusApi.OnRegistrationListner() {

            @Override
            public void statusSuccess(String loyaltyUser, String firstTimeLogin,String Password) {

                // Order matters: this test needs password "false", so a first-time non-loyalty
                // user with any other password value falls to the next branch and is refused.
                // Values other than "true" and "false" match no branch and leave the dialog
                // showing.
                if (loyaltyUser.equals("false") && firstTimeLogin.equals("true") && Password.equals("false")) {

                    Intent intent = new Intent(AltLoginActivity.this,SetPasswordActivity.class);
                    intent.putExtra("mobileNumber",edtMobile.getText().toString());
                    startActivity(intent);


                } else if (loyaltyUser.equals("false") && firstTimeLogin.equals("true")) {

                    pd.dismiss();

                    Helper.showSnakBar(getString(R.string.cannot_signIn), loginLay);

                }

                else if (loyaltyUser.equals("false") && firstTimeLogin.equals("false")){

                    Intent intent = new Intent(AltLoginActivity.this,PasswordActivity.class);
                    intent.putExtra("mobileNumber",edtMobile.getText().toString());
                    startActivity(intent);

                }

                else if (loyaltyUser.equals("true") && firstTimeLogin.equals("true")){

                    Intent intent = new Intent(AltLoginActivity.this, OTPVerificationActivity.class);
                    intent.putExtra("mobileNumber",edtMobile.getText().toString());
                    // Only this branch adds the "flag" extra, set to "FLogin".
                    intent.putExtra("flag","FLogin");
                    startActivity(intent);

                }

                else if (loyaltyUser.equals("true") && firstTimeLogin.equals("false")){

                    Intent intent = new Intent(AltLoginActivity.this,PasswordActivity.class);
                    intent.putExtra("mobileNumber",edtMobile.getText().toString());
                    startActivity(intent);

                }

            }

            @Override
            public void statusFailed(String msg) {

                pd.dismiss();
                Toast.makeText(AltLoginActivity.this, msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void serverError() {

                pd.dismiss();
                Toast.makeText(AltLoginActivity.this, "No Internet connectivity", Toast.LENGTH_SHORT).show();

            }

        });

    }

    private boolean checkValidation() {

        // Returns true only when both checks pass; only the first failing check shows its
        // snackbar.
        boolean result = false;

        // Fewer than 10 characters is rejected first. The regex then allows an optional +91 with
        // an optional dash or space, an optional 0 and an optional 91, followed by exactly ten
        // digits starting with 7, 8 or 9. A ten-digit number starting with 9 passes, with or
        // without +91, while one starting with 6 fails.
        if (edtMobile.getText().toString().length() < 10) {

            Helper.showSnakBar(getString(R.string.fill_valid_email),loginLay);

        }
        else if (!edtMobile.getText().toString().matches("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$")){

           Helper.showSnakBar("Please enter your valid mobile number",loginLay);

        }

        else
        {

            result = true;

        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the dialog left showing by a branch that opened another screen once the user
        // comes back; the try/catch keeps a failing dismiss from escaping onResume.
        try {

            pd.dismiss();

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {
        // Plays the back animation pair after the default back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }
}
