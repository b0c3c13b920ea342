/*
 * Collects a test-drive booking for the car model whose id arrives in the "modelId" extra and
 * sends it to the server. onCreate fills name, email and mobile from the session and starts
 * loading the location list into the spinner in the background. The date and time rows open
 * pickers that write the chosen values as text. Submit runs checkValidation, and only when it
 * passes does it show a non-cancelable progress dialog and call BookTestDriveApi. Success shows a
 * confirmation dialog whose button closes the activity; failure shows the server's message in a
 * snackbar.
 */
package com.nortator.globerewardz.activity.book_drive;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.BookTestDriveApi;
import com.nortator.globerewardz.api.GetLocationApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BookTestDriveActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = BookTestDriveActivity.class.getSimpleName();
    private Toolbar toolbar;
    private EditText name, email, mobile;
    private TextView txt_drive_date, txt_drive_time;
    private LinearLayout test_drive_lay;
    private Calendar calendar;
    /**
     * mYear, mMonth and mDay hold today's date, read on the latest date click; they are both the
     * picker's starting value and the lowest date it accepts. mHour and mMinute start the time
     * picker, and dateFlag keeps the last comparison result.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, dateFlag;
    private SessionPreference preference;
    private Button mSubmit;
    private String modelId;
    private ProgressDialog pd;
    private Spinner spinnerLocation;
    /**
     * Replaced by the fetched list, which then backs the spinner's adapter.
     */
    private ArrayList<String> state = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_test_drive);

        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        preference = new SessionPreference(this);

        modelId = getIntent().getStringExtra("modelId");
        Log.d(TAG, modelId);

        // Looked up before getLocations so the success callback, which may run later, has a
        // spinner to fill.
        spinnerLocation = (Spinner) findViewById(R.id.spinner_location);

        getLocations();
        getIds();
    }

    private void getLocations() {
        // If loading fails, the spinner keeps no items, and checkValidation's null check then
        // blocks submitting.
        new GetLocationApi(new GetLocationApi.OnGetLocationListener() {
            @Override
            public void getLocationSuccess(ArrayList<String> stringArrayList) {
                Log.d(TAG, stringArrayList + "");
                state = stringArrayList;
                ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(BookTestDriveActivity.this,
                        android.R.layout.simple_spinner_item, state);
                adapter_state
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLocation.setAdapter(adapter_state);
            }

            @Override
            public void getLocationFailed(String string) {

            }
        });
    }

    private void getIds() {
        // The progress dialog is created here, and onDestroy dismisses it, so getIds must run
        // during onCreate.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        toolbar = (Toolbar) findViewById(R.id.toolbar_drive);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name = (EditText) findViewById(R.id.edt_drive_name);
        // The three contact fields start with the session's stored values but stay editable.
        name.setText(preference.getUserName());
        email = (EditText) findViewById(R.id.edt_drive_email);
        email.setText(preference.getUserEmail());
        mobile = (EditText) findViewById(R.id.edt_drive_mobile);
        mobile.setText(preference.getUserMobile());
        test_drive_lay = (LinearLayout) findViewById(R.id.test_drive_lay);
        txt_drive_date = (TextView) findViewById(R.id.txt_drive_date);
        txt_drive_date.setOnClickListener(this);
        txt_drive_time = (TextView) findViewById(R.id.txt_drive_time);
        txt_drive_time.setOnClickListener(this);
        mSubmit = (Button) findViewById(R.id.btn_submit_book);
        mSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_drive_date:
                // A fresh Calendar on each click keeps the lower bound at the current day, even if
                // the screen stays open past midnight.
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is zero-based, so January (index 0) is written as 1.
                                // Days and months are not zero-padded, which "yyyy-MM-dd" parsing
                                // still accepts.
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                Date SelectedDate = null;
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    SelectedDate = sdf.parse(date);
                                    // Today is rebuilt in the same text form, so both dates fall
                                    // at midnight and the time of day cannot affect the
                                    // comparison. Picking today gives 0 and is accepted.
                                    Date date1 = sdf.parse(mYear + "-" + (mMonth + 1) + "-" + mDay);
                                    dateFlag = SelectedDate.compareTo(date1);
                                    Log.d(TAG, dateFlag + "");
                                    // Date.compareTo returns -1, 0 or 1, so -1 means the picked
                                    // day is before today.
                                    if (dateFlag == -1) {
                                        Toast.makeText(BookTestDriveActivity.this, "Previous Date not select", Toast.LENGTH_SHORT).show();
                                    } else {
                                        txt_drive_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                        txt_drive_date.setTextColor(getResources().getColor(R.color.black));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.txt_drive_time:
                calendar = Calendar.getInstance();
                mHour = calendar.get(Calendar.HOUR_OF_DAY);
                mMinute = calendar.get(Calendar.MINUTE);
                // The false argument asks for a 12-hour picker, but hourOfDay still arrives as 0
                // to 23.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {
                                // Values are not zero-padded: hour 14 and minute 5 give "14:5",
                                // and that text is what the booking sends.
                                txt_drive_time.setText(hourOfDay + ":" + minute);
                            }
                        }, mHour, mMinute, false);
                txt_drive_time.setTextColor(getResources().getColor(R.color.black));
                timePickerDialog.show();
                break;
            case R.id.btn_submit_book:
                if (checkValidation()) {
                    // The dialog is made non-cancelable, so the user cannot dismiss it while the
                    // request runs; only the API callbacks close it.
                    pd.show();
                    pd.setCancelable(false);
                    bookTestDriveAction();
                    Helper.hideSoftKeyboard(this);
                }
                break;
        }
    }

    private void bookTestDriveAction() {

        // Name, email and mobile are trimmed, while date, time and location are sent exactly as
        // displayed. checkValidation has already ensured the spinner has a selected item, so
        // toString is not called on null.
        new BookTestDriveApi(modelId, name.getText().toString().trim(),
                email.getText().toString().trim(), mobile.getText().toString().trim()
                , txt_drive_date.getText().toString(), txt_drive_time.getText().toString()
                , spinnerLocation.getSelectedItem().toString(), new BookTestDriveApi.OnTestDriveListner() {
            @Override
            public void onTestDriveSuccess(String message) {
                pd.dismiss();

                // A title-less dialog built from the shared custom_dialog layout, with a fixed
                // confirmation text.
                final Dialog dialog = new Dialog(BookTestDriveActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);
                final TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
                txtMessage.setText("We have received your request and will call you back soon.");
                final Button btnSubmit = (Button) dialog.findViewById(R.id.btn_yes);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish(); // close this activity and return to the previous activity (if there is any)
                    }
                });
                dialog.show();
            }

            @Override
            public void onTestDriveFailed(String message) {
                // The form stays filled for another try, with the server's reason shown.
                pd.dismiss();
                Helper.showSnakBar(message, test_drive_lay);
            }
        });
    }

    private boolean checkValidation() {
        // b becomes true only when every check passes. The first failing check shows its own
        // message, and no later check runs.
        boolean b = false;
        if (name.getText().toString().isEmpty()) {

            Helper.showSnakBar("Select a name", test_drive_lay);

        } else if (email.getText().toString().isEmpty()) {
            Helper.showSnakBar(getString(R.string.fill_valid_emai), test_drive_lay);
        } else if (!email.getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            Helper.showSnakBar(getString(R.string.fill_valid_emai), test_drive_lay);
        } else if (mobile.getText().toString().isEmpty()) {
            Helper.showSnakBar(getString(R.string.fill_valid_email), test_drive_lay);
        } else if (txt_drive_date.getText().toString().isEmpty()) {
            Helper.showSnakBar(getString(R.string.fill_valid_date), test_drive_lay);
        } else if (txt_drive_time.getText().toString().isEmpty()) {
            Helper.showSnakBar(getString(R.string.fill_valid_time), test_drive_lay);
        } else if (spinnerLocation.getSelectedItem() == null
                || spinnerLocation.getSelectedItemPosition() == 0
                || spinnerLocation.getSelectedItem().toString().isEmpty()) {
            // no location loaded yet, the "Enter City" prompt, or an empty one selected
            Helper.showSnakBar(getString(R.string.fill_valid_location), test_drive_lay);
        } else {
            b = true;
        }
        return b;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with the back animation after super.onBackPressed
        // finishes the activity.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A booking still running must not leave its dialog on the closed window.
        pd.dismiss();
        // Dismissing runs before super.onDestroy, while the window the dialog belongs to still
        // exists.
        super.onDestroy();
    }
}
