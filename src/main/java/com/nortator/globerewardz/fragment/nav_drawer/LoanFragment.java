/*
 * Collects a loan-assistance request made of a profession from a radio group, a company name, an
 * annual salary and a city typed into an autocomplete backed by a places adapter. onCreateView
 * inflates the layout, then getUId binds the views and listeners. The request button runs
 * checkValidation, and only when it passes does it show a non-cancelable progress dialog and send
 * the form with the stored user's name, email and mobile through LoanAssistanceApi. On success a
 * confirmation dialog restarts MainActivity as a fresh task, and on failure the message appears in
 * a snackbar.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.activity.loan.CalculateLoanActivity;
import com.nortator.globerewardz.adapter.GooglePlacesAutocompleteAdapter;
import com.nortator.globerewardz.api.LoanAssistanceApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.preferences.SessionPreference;

public class LoanFragment extends Fragment implements View.OnClickListener {
    private Button mCalcLoan;
    private RadioButton radioButton;
    private RadioGroup mProfession;
    private EditText mCompanyName, mAnnualSalary;
    private Button mRequest;
    private SessionPreference preference;
    private ProgressDialog pd;
    private View view;
    private AutoCompleteTextView actv;
    private String professionType;
    private LinearLayout loan_lay, mLoanInfo;

    private String location[] = {"Select Location", "Chandigarh", "Kerala", "Goa", "Gujarat"};
    private AutoCompleteTextView mAutoTextCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_loan_assistance, container, false);
        getUId();

        return view;
    }

    /**
     * Every lookup here goes through the view field, so this must run after the inflate in
     * onCreateView.
     */
    private void getUId() {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");

        preference = new SessionPreference(getActivity());

        mRequest = (Button) view.findViewById(R.id.btn_request);
        mRequest.setOnClickListener(this);

        mLoanInfo = (LinearLayout) view.findViewById(R.id.lay_loan_info);

        mProfession = (RadioGroup) view.findViewById(R.id.radio_grp_profession);

        // Captures whichever button is checked at creation time; the selection the request
        // actually uses is tracked by the listener below.
        int selectedId = mProfession.getCheckedRadioButtonId();

        radioButton = (RadioButton) view.findViewById(selectedId);

        actv = (AutoCompleteTextView) view.findViewById(R.id.auto_txt_city_loan);

        actv.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.list_item_new));

        // professionType is filled only from this listener, so it holds the text of the last radio
        // button the user checked.
        mProfession.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) view.findViewById(checkedId);
                professionType = rb.getText().toString();
            }
        });

        mCompanyName = (EditText) view.findViewById(R.id.edt_company_name);
        mAnnualSalary = (EditText) view.findViewById(R.id.edt_annual_salary);
        mCalcLoan = (Button) view.findViewById(R.id.btn_loan_calci);
        mCalcLoan.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_request:
                Helper.hideSoftKeyboard(getActivity());

                // On failure checkValidation has already shown its own snackbar, so nothing more
                // is done here.
                if (checkValidation()) {
                    pd.show();
                    // Making the dialog non-cancelable keeps it on screen until one of the API
                    // callbacks dismisses it.
                    pd.setCancelable(false);
                    getLoanAssistanceCallBack();
                }
                break;
            case R.id.btn_loan_calci:
                Intent intent = new Intent(getContext(), CalculateLoanActivity.class);
                startActivity(intent);
                break;
        }


    }


    /**
     * Checks run in order and only the first failing check's message is shown. The zero check
     * matches the whole string against one or more zeros, so "0" and "000" are rejected while
     * "0.5" or "100" pass.
     */
    private boolean checkValidation() {
        boolean valid = false;
        if (mProfession.getCheckedRadioButtonId() == -1) {

            Snackbar.make(mLoanInfo, "Please select your profession", Snackbar.LENGTH_SHORT).show();
        } else if (mCompanyName.getText().toString().isEmpty()) {
            Snackbar.make(mLoanInfo, "Please enter Company Name", Snackbar.LENGTH_SHORT).show();
        } else if (mAnnualSalary.getText().toString().isEmpty()) {
            Snackbar.make(mLoanInfo, "Please enter Annual Salary", Snackbar.LENGTH_SHORT).show();
        } else if (mAnnualSalary.getText().toString().matches("[0]+")) {
            Snackbar.make(mLoanInfo, "Annual Salary could not be 0", Snackbar.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private void getLoanAssistanceCallBack() {

        // The city is sent as typed and untrimmed, the company and salary trimmed, and the user's
        // name, email and mobile are read from SessionPreference. The result comes back only
        // through the listener; the API object itself is not kept.
        new LoanAssistanceApi(actv.getText().toString(),
                professionType,
                mCompanyName.getText().toString().trim(),
                mAnnualSalary.getText().toString().trim(),
                preference.getUserName(),
                preference.getUserEmail(),
                preference.getUserMobile(),
                new LoanAssistanceApi.OnLoanListener() {
                    @Override
                    public void loanSuccess(String loanId) {
                        // The progress dialog is dismissed before the confirmation dialog is
                        // built, so the two are never shown together.
                        pd.dismiss();


                        final Dialog dialog = new Dialog(getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog);


                        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_message);
                        txt_msg.setText("We have received your request and will call you back soon.");

                        dialog.show();


                        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_yes);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // pressing back from MainActivity does not return to this form.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                dialog.dismiss();

                            }
                        });

                    }

                    @Override
                    public void loanFailed(String message) {
                        // A failure only reports the message; the entered form values stay in
                        // place so the user can resend.
                        pd.dismiss();
                        Helper.showSnakBar(message, mLoanInfo);

                    }
                });

    }


}
