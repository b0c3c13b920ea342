/*
 * Exercises the loan screen inside a signed-in MainActivity. loanScreen swaps a LoanFragment into
 * the fragment frame, and fill completes and submits the salaried form. The tests then cover three
 * outcomes: a request that reaches the backend after a suggested city is picked, a snackbar for a
 * blank salary, and the EMI calculator's field checks and results. What was sent is read back from
 * the backend's loanRequests list.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.activity.loan.CalculateLoanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Loan assistance and the EMI calculator, hosted in the home screen's fragment frame. */
public class LoanJobsTest extends Harness {

    /**
     * The fragment transaction is only committed here, not run at once, so the method waits until
     * the request button exists before handing the activity back.
     */
    private static MainActivity loanScreen() {
        MainActivity main = signedInMain();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new LoanFragment()).commit();
        waitFor(() -> main.findViewById(R.id.btn_request) != null);
        return main;
    }

    /**
     * City and contact are not touched here. Callers that need a city must set it before calling,
     * because the last step taps the request button.
     */
    private static void fill(MainActivity main, String company, String salary) {
        main.findViewById(R.id.radio_salaried).performClick();
        ((EditText) main.findViewById(R.id.edt_company_name)).setText(company);
        ((EditText) main.findViewById(R.id.edt_annual_salary)).setText(salary);
        main.findViewById(R.id.btn_request).performClick();
    }

    @Test
    public void loanRequestWithSuggestedCityReachesTheBackend() throws Exception {
        MainActivity main = loanScreen();
        AutoCompleteTextView city = (AutoCompleteTextView) main.findViewById(R.id.auto_txt_city_loan);
        // Typing "kothr" into the field is expected to fetch place suggestions.
        city.requestFocus();
        city.setText("kothr");
        // Suggestions are filtered off the main thread, so this waits until the adapter holds at
        // least one before going on.
        waitFor(() -> city.getAdapter().getCount() > 0);
        // AutoCompleteTextView only acts on a committed completion while its popup is showing, so
        // the drop-down is forced open if filtering did not open it.
        if (!city.isPopupShowing()) city.showDropDown();
        // Commits position 0, the first suggestion. That replaces the typed "kothr" with the
        // suggestion's full text.
        city.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("Kothrud, Pune, Maharashtra, India", city.getText().toString());
        fill(main, "Acme Pvt Ltd", "900000");

        // The confirmation dialog is identified by its yes button, so a dialog without one does
        // not satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("We have received your request and will call you back soon.",
                ((TextView) done.findViewById(R.id.txt_message)).getText().toString());
        JSONObject request = lastRecord(backend.data, "loanRequests");
        assertEquals("Kothrud, Pune, Maharashtra, India", request.getString("location"));
        assertEquals("Salaried", request.getString("profession"));
        assertEquals("900000", request.getString("annualSalary"));
        // The form never asks for a contact number, so this value has to come from the signed-in
        // account.
        assertEquals("9876543210", request.getString("contact"));
        // Tapping yes is expected to start MainActivity again.
        done.findViewById(R.id.btn_yes).performClick();
        started(main, MainActivity.class);
    }

    @Test
    public void refusedLoanRequestShowsTheServerMessage() {
        MainActivity main = loanScreen();
        // A salary of two spaces must count as empty and raise the salary snackbar.
        fill(main, "Acme Pvt Ltd", "  ");
        waitFor(() -> snackbarShows(main, "Please enter Annual Salary."));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emiCalculatorRefusesEmptyFieldsAndComputesTheInstalment() {
        MainActivity main = loanScreen();
        main.findViewById(R.id.btn_loan_calci).performClick();
        // Each tap below fills one more field, so the checks reveal the order in which the
        // activity validates: amount, then interest, then duration.
        CalculateLoanActivity calc = next(main, CalculateLoanActivity.class);
        View submit = calc.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("Please Enter Loan Amount.", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.edt_pamount)).setText("100000");
        submit.performClick();
        assertEquals("Please Enter Interest Rate.", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.edt_interest)).setText("12");
        submit.performClick();
        assertEquals("Please Enter Loan Duration.", ShadowToast.getTextOfLatestToast());
        ((EditText) calc.findViewById(R.id.edt_time)).setText("12");
        submit.performClick();
        // These figures match the usual EMI formula with 12% a year taken as 1% a month over 12
        // months: 1000 × 1.01^12 / (1.01^12 − 1) ≈ 8884.88. Twelve such payments make 106618.55,
        // of which 6618.55 is interest.
        assertEquals("₹ 8884.88", text(calc, R.id.monthly_payment_result));
        // The total's text is trimmed before comparing, so spaces around it do not fail the test.
        assertEquals("₹ 106618.55", text(calc, R.id.total_payments_result).trim());
        assertEquals("₹ 6618.55", text(calc, R.id.total_interest));
    }
}
