/*
 * Asks for a new password twice and checks the two entries on the device. It then saves the
 * password with ChoosePasswordApi for the mobile number from the intent. After that it signs in
 * through PasswordActivity.signIn with the same number and password. The progress dialog is shown
 * before the save. On success the dialog is handed to signIn, which dismisses it; on failure it is
 * dismissed here and the message is shown.
 */
package com.nortator.globerewardz.activity.home.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.ChoosePasswordApi;
import com.nortator.globerewardz.helper.Helper;

/**
 * Sets the password of a mobile number (a new user, or after OTP verification) and then signs in
 * with it.
 */
public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog pd;
    private EditText edtPassword, edtConfirmPassword;
    private Button btnSetPassword;
    private LinearLayout setPasswordLay;
    private Toolbar toolbar;
    /**
     * Taken from the intent. It is both the account whose password is set and the login used for
     * the sign-in that follows.
     */
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        mobileNumber = getIntent().getStringExtra("mobileNumber");

        getIds();
    }

    private void getIds() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_set_password);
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

        setPasswordLay = (LinearLayout) findViewById(R.id.lay_parent_set_password);
        setPasswordLay.setOnClickListener(this);

        edtPassword = (EditText) findViewById(R.id.edt_new_password);
        edtConfirmPassword = (EditText) findViewById(R.id.edt_confirm_password);

        btnSetPassword = (Button) findViewById(R.id.btn_set_password);
        btnSetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_set_password:

                Helper.hideSoftKeyboard(this);
                // Nothing is sent and no dialog appears unless both checks pass.
                if (checkValidation()) {
                    pd.show();
                    setPasswordAction();
                }
                break;

            case R.id.lay_parent_set_password:

                Helper.hideSoftKeyboard(this);
                break;
        }
    }

    /**
     * Returns true only when the first field is non-empty and the confirmation matches it exactly.
     * No trimming is done, so "abc" against "abc " fails. Each failed check shows its own snackbar
     * and returns false.
     */
    private boolean checkValidation() {

        boolean result = false;

        if (edtPassword.getText().toString().isEmpty()) {

            Helper.showSnakBar("Please enter a password", setPasswordLay);

        } else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {

            Helper.showSnakBar("Passwords do not match", setPasswordLay);

        } else {

            result = true;
        }

        return result;
    }

    private void setPasswordAction() {

        // Read once, so the password that is saved and the one used for sign-in are the same
        // string even if the field changes meanwhile.
        final String password = edtPassword.getText().toString();

        new ChoosePasswordApi(mobileNumber, password, new ChoosePasswordApi.OnSetPassListner() {
            @Override
            public void setPasswordSuccess() {

                // The dialog stays up through the sign-in, which dismisses it.
                PasswordActivity.signIn(SetPasswordActivity.this, mobileNumber, password, pd, setPasswordLay);
            }

            @Override
            public void setPasswordFailed(String msg) {

                // On failure the user stays here and can edit both fields and retry.
                pd.dismiss();
                Helper.showSnakBar(msg, setPasswordLay);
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
