/*
 * Collects a referral (name, mobile, email, comment and location) and submits it. onCreate binds
 * the views and starts GetLocationApi, whose success fills the location spinner. Tapping the refer
 * button validates the fields in a fixed order. If all pass, it shows a non-cancelable dialog and
 * sends AddReferralApi with the referralId from the launching intent and the session's loyalty id.
 * Success sets the session's referral status flag and leaves the screen; failure only dismisses
 * the dialog.
 */
package com.nortator.globerewardz.activity.refer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.AddReferralApi;
import com.nortator.globerewardz.api.GetLocationApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.util.ArrayList;

public class AddReferralActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private RelativeLayout activity_referral;
    private LinearLayout add_referral_lay;

    private SessionPreference preference;
    private EditText txt_referral_name, txt_referral_mobile, txt_referral_email, txt_referral_comment;
    private Spinner spinnerLocation;
    private String referralId;
    /**
     * Replaced by the fetched location list. Until then the spinner has no adapter, so
     * getSelectedItem returns null and validation blocks submission.
     */
    private ArrayList<String> state = new ArrayList<>();
    private Button mRefer;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_referral);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        referralId = getIntent().getStringExtra("referralId");
        preference = new SessionPreference(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        getIds();

        // Runs asynchronously. If it fails, the spinner stays empty and no referral can be
        // submitted.
        getLocations();
    }

    private void getIds() {

        txt_referral_name = (EditText) findViewById(R.id.txt_referral_name);
        txt_referral_mobile = (EditText) findViewById(R.id.txt_referral_mobile);
        txt_referral_email = (EditText) findViewById(R.id.txt_referral_email);
        txt_referral_comment = (EditText) findViewById(R.id.txt_referral_comment);

        activity_referral = (RelativeLayout) findViewById(R.id.activity_referral);

        add_referral_lay = (LinearLayout) findViewById(R.id.add_referral_lay);
        // A tap anywhere on this layout moves focus to the comment field and opens the keyboard.
        add_referral_lay.setOnClickListener(this);

        spinnerLocation = (Spinner)  findViewById(R.id.spinner_location);
        toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the keyboard is hidden and the back transition
                // plays.
                onBackPressed();
            }
        });
        mRefer = (Button) findViewById(R.id.btn_refer);
        mRefer.setOnClickListener(this);
    }

    private void getLocations() {

        new GetLocationApi(new GetLocationApi.OnGetLocationListener() {
            @Override
            public void getLocationSuccess(ArrayList<String> location) {

                state=location;
                // populate address spinners
                ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(
                        getApplicationContext(), android.R.layout.simple_spinner_item, state);
                adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLocation.setAdapter(adapter_state);
            }

            @Override
            public void getLocationFailed(String message) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Helper.hideSoftKeyboard(this);
        // Runs after super so the back animation replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case  R.id.add_referral_lay:

                txt_referral_comment.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED opens the keyboard even though the tap landed on the surrounding
                // layout rather than on the field.
                imm.showSoftInput(txt_referral_comment, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.btn_refer:

                // The keyboard is hidden whether or not validation passes.
                Helper.hideSoftKeyboard(this);
                if (checkValidation()) {

                    pd.show();
                    // The dialog cannot be dismissed by the user while the request runs; only the
                    // callbacks or onDestroy close it.
                    pd.setCancelable(false);
                    addReferral();

                }
                break;



        }
    }

    /**
     * Name, email, comment and location are trimmed before sending; the mobile number is passed as
     * typed.
     */
    private void addReferral() {

        // checkValidation has made sure a location is selected.
        new AddReferralApi(referralId, txt_referral_name.getText().toString().trim(),
                txt_referral_mobile.getText().toString(), txt_referral_email.getText().toString().trim(),
                txt_referral_comment.getText().toString().trim(),preference.getLoyaltyId(),
                spinnerLocation.getSelectedItem().toString().trim(), new AddReferralApi.OnAddReferralListner() {
            @Override
            public void addReferralSuccess(String referralId) {

                pd.dismiss();
                // A separate SessionPreference instance writes the referral status flag; the field
                // instance is not used here.
                SessionPreference preference = new SessionPreference(getApplicationContext());
                preference.setRefStatus(true);
                // After a successful submit the screen closes through the same path as the back
                // button.
                onBackPressed();
            }

            @Override
            public void addReferralFailed(String msg) {
                pd.dismiss();
            }
        });

    }

    private boolean checkValidation() {
        boolean ret = true;

        // Checks run in order and stop at the first failure, so only one message shows. For
        // example, an empty name with an invalid email reports only the name.
        if (txt_referral_name.getText().toString().trim().length()==0) {
            Snackbar.make(activity_referral, "Please Enter Name", Snackbar.LENGTH_SHORT).show();
            ret =false;
        }else if (txt_referral_mobile.getText().toString().trim().length()<10) {
            Snackbar.make(activity_referral, "Please Enter Mobile Number", Snackbar.LENGTH_SHORT).show();
            ret =false;
        }else if (txt_referral_email.getText().toString().trim().length()==0) {
            Snackbar.make(activity_referral, "Please Enter Email", Snackbar.LENGTH_SHORT).show();
            ret =false;
        }  else if (!txt_referral_email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {

            Snackbar.make(activity_referral, getString(R.string.fill_valid_emai), Snackbar.LENGTH_SHORT).show();
            ret =false;
        } else if (spinnerLocation.getSelectedItem() == null) {
            // the location list has not loaded, or its request failed
            Snackbar.make(activity_referral, getString(R.string.fill_valid_location), Snackbar.LENGTH_SHORT).show();
            ret =false;
        }

        // True only when no branch above reported a problem.
        return ret;
    }

    @Override
    protected void onDestroy() {
        // A submit still running must not leave its dialog on the closed window.
        pd.dismiss();
        // The dialog is dismissed before super, so a submit still in progress does not leave it
        // open over the closed window.
        super.onDestroy();
    }
}
