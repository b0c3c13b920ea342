/*
 * Computes a fixed-rate loan's monthly instalment, total paid and total interest from three typed
 * whole numbers. A submit tap hides the keyboard and runs checkValidation. Only if that passes
 * does it call showLoanPayments, which parses the inputs, applies the amortisation formula and
 * writes three formatted amounts.
 */
package com.nortator.globerewardz.activity.loan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.helper.Helper;

import java.text.DecimalFormat;

public class CalculateLoanActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mLoanAmount, mInterestRate, mLoanPeriod;
    private Button btnSubmit;
    private TextView mMontlyPaymentResult, mTotalPaymentsResult, mTotalInterest;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_laon_calc);
        // This entering animation pairs with the reverse animation set in onBackPressed.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        toolbar = findViewById(R.id.toolbar_loan);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getIds();

    }

    private void getIds() {
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        mLoanAmount = findViewById(R.id.edt_pamount);
        mInterestRate = findViewById(R.id.edt_interest);
        mLoanPeriod = findViewById(R.id.edt_time);
        mMontlyPaymentResult = findViewById(R.id.monthly_payment_result);
        mTotalPaymentsResult = findViewById(R.id.total_payments_result);
        mTotalInterest = findViewById(R.id.total_interest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // The keyboard is hidden on every submit, whether or not the inputs then pass.
                Helper.hideSoftKeyboard(this);
                if (checkValidation()) {
                    showLoanPayments();
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast shows per
     * tap. Empty fields are reported before zero ones, and the pattern matches any all-zero text
     * such as "0" or "000".
     */
    private boolean checkValidation() {
        boolean ret = true;
        if (mLoanAmount.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Please Enter Loan Amount.", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (mInterestRate.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter Interest Rate.", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (mLoanPeriod.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter Loan Duration.", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (mLoanAmount.getText().toString().matches("[0]+")) {
            Toast.makeText(this, "Loan Amount could not be 0", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (mInterestRate.getText().toString().matches("[0]+")) {
            Toast.makeText(this, "Interest Rate could not be 0", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (mLoanPeriod.getText().toString().matches("[0]+")) {
            Toast.makeText(this, "Loan Duration could not be 0", Toast.LENGTH_SHORT).show();
            ret = false;
        }
        return ret;

    }

    public void showLoanPayments() {
        // Inputs are read as whole numbers and widened to double, so the formula runs in floating
        // point; T counts months and Y is a yearly percentage.
        double P = Integer.parseInt(mLoanAmount.getText().toString());
        double Y = Integer.parseInt(mInterestRate.getText().toString());
        double T = Integer.parseInt(mLoanPeriod.getText().toString());
        double N = 12;

        // Monthly rate from the yearly percentage
        double R = Y / (N * 100);

        // Monthly instalment over T months
        double M = (R / (Math.pow((1 + R), T) - 1) + R) * P;

        // R/((1+R)^T-1)+R equals the usual R(1+R)^T/((1+R)^T-1). For example, P 100000, Y 12 and T
        // 12 give R 0.01 and (1.01)^12 ≈ 1.1268, so M ≈ 8884.88, PT ≈ 106618.55 and the interest ≈
        // 6618.55.
        double PT = M * T;


        // The "##.##" pattern prints at most two decimals and drops trailing zeros, so 500.50
        // shows as 500.5; each amount gets a currency symbol and a space in front.
        mMontlyPaymentResult.setText(("\u20B9" + " " + new DecimalFormat("##.##").format(M)));
        mTotalPaymentsResult.setText(" " + "\u20B9" + " " + new DecimalFormat("##.##").format(PT));
        double TotalInterest = PT - P;
        mTotalInterest.setText("\u20B9" + " " + new DecimalFormat("##.##").format(TotalInterest));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed so the reverse animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
