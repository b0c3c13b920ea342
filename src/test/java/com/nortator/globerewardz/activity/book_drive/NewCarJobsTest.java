/*
 * Books test drives through BookTestDriveActivity, opened from a model page or a variant page that
 * the inherited NewCarPages helpers reach. form taps the page's booking button and waits for the
 * city spinner to fill. pickDate and pickTime answer the pickers, and book sets the city, submits
 * and returns the first stored testDrives entry once the confirmation dialog shows. The last test
 * clears or fixes one field at a time and reads the newest snackbar after each submit.
 */
package com.nortator.globerewardz.activity.book_drive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.fuel.CarDetailActivity;
import com.nortator.globerewardz.activity.new_cars.NewCarPages;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Booking a test drive from a model's or a variant's page. */
public class NewCarJobsTest extends NewCarPages {

    /** Taps the page's booking button and waits for the form's cities ("Enter City" and 8). */
    private static BookTestDriveActivity form(Activity page, int button) {
        page.findViewById(button).performClick();
        BookTestDriveActivity form = next(page, BookTestDriveActivity.class);
        // The form is ready once all 9 cities have loaded.
        waitFor(() -> ((Spinner) form.findViewById(R.id.spinner_location)).getCount() == 9);
        return form;
    }

    private static void pickDate(BookTestDriveActivity form) {
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is used so the chosen date is always after the day the test runs.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        form.findViewById(R.id.txt_drive_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private static void pickTime(BookTestDriveActivity form) {
        form.findViewById(R.id.txt_drive_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:05 is set on the picker and confirmed with its positive button; the short idle lets
        // the field update.
        time.updateTime(10, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Picks tomorrow 10:05 in Pune, submits, and returns the booking the backend stored. */
    private JSONObject book(BookTestDriveActivity form) throws Exception {
        pickDate(form);
        pickTime(form);
        ((Spinner) form.findViewById(R.id.spinner_location)).setSelection(2);
        form.findViewById(R.id.btn_submit_book).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("We have received your request and will call you back soon.",
                ((TextView) done.findViewById(R.id.txt_message)).getText().toString());
        // The first testDrives entry is read, so this relies on no earlier booking in the same
        // test.
        JSONObject booked = backend.data.getJSONArray("testDrives").getJSONObject(0);
        assertEquals("Pune", booked.getString("location"));
        return booked;
    }

    @Test
    public void bookingFromTheModelPageSendsTheSessionDetailsModelAndCity() throws Exception {
        BookTestDriveActivity form = form(openModel("6", 2), R.id.lay_book_drive);
        // The form arrives filled with the signed-in member's name, email and mobile.
        assertEquals("Rahul Sharma", ((EditText) form.findViewById(R.id.edt_drive_name)).getText().toString());
        assertEquals("rahul.sharma@example.com", ((EditText) form.findViewById(R.id.edt_drive_email)).getText().toString());
        assertEquals("9876543210", ((EditText) form.findViewById(R.id.edt_drive_mobile)).getText().toString());
        JSONObject booked = book(form);
        assertEquals("6", booked.getString("modelId"));
        assertEquals("Rahul Sharma", booked.getString("custName"));
    }

    @Test
    public void bookingFromTheVariantPageSendsTheModelId() throws Exception {
        // The variant page has its own booking button, yet the booking still carries the model's
        // id.
        CarDetailActivity variant = openVariant(openModel("6", 2), "Terra Elegance");
        assertEquals("6", book(form(variant, R.id.lay_book_test_drive)).getString("modelId"));
    }

    @Test
    public void formRefusesEachMissingFieldInTurn() throws Exception {
        BookTestDriveActivity form = form(openModel("6", 2), R.id.lay_book_drive);
        EditText name = (EditText) form.findViewById(R.id.edt_drive_name);
        EditText email = (EditText) form.findViewById(R.id.edt_drive_email);
        EditText mobile = (EditText) form.findViewById(R.id.edt_drive_mobile);
        // Each refusal is a snackbar, met in the order the form checks: name, email, mobile, date,
        // time, location.
        name.setText("");
        assertEquals("Select a name", submit(form));
        name.setText("Rahul Sharma");
        email.setText("rahul@example");
        assertEquals("Please enter a valid email", submit(form));
        email.setText("rahul@example.com");
        mobile.setText("");
        assertEquals("Please enter a valid mobile number", submit(form));
        mobile.setText("9876543210");
        assertEquals("Please select a date", submit(form));
        pickDate(form);
        assertEquals("Please select a time", submit(form));
        pickTime(form);
        assertEquals("Enter City", ((Spinner) form.findViewById(R.id.spinner_location)).getSelectedItem());
        assertEquals("Please select a location", submit(form));
        ((Spinner) form.findViewById(R.id.spinner_location)).setSelection(2);
        mobile.setText("98765"); // too short: the booking service refuses it, and says so
        form.findViewById(R.id.btn_submit_book).performClick();
        // This refusal comes from the backend, so its message ends with a full stop, and no test
        // drive is stored.
        waitFor(() -> texts(form, android.support.design.R.id.snackbar_text).contains("Please enter a valid mobile number."));
        assertEquals(0, backend.data.getJSONArray("testDrives").length());
    }

    private static String submit(BookTestDriveActivity form) {
        // A long idle lets the snackbar appear. The newest of the shown snackbar texts is
        // returned, so older ones do not matter.
        form.findViewById(R.id.btn_submit_book).performClick();
        idle(1000);
        List<String> shown = texts(form, android.support.design.R.id.snackbar_text);
        return shown.get(shown.size() - 1);
    }
}
