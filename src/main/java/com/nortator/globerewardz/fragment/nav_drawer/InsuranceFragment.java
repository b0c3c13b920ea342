/*
 * Collects an insurance callback request for a car: a location, the insurance type (renewal or
 * new) and, for a renewal, a date. It submits these together with the car details passed in the
 * fragment arguments. onCreateView reads the arguments, getUId wires the views and listeners, and
 * the model and variant spinners start with one placeholder entry each. Choosing a radio button
 * stores its label as the insurance type and shows or hides the date field, and checkValidation
 * reads that visibility, so the two stay in step. A valid submit calls AddInsuranceApi, and on
 * success a dialog leads back to MainActivity.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.adapter.GooglePlacesAutocompleteAdapter;
import com.nortator.globerewardz.api.AddInsuranceApi;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.model.BrandModel;
import com.nortator.globerewardz.model.Model;
import com.nortator.globerewardz.model.VariantListModel;

import java.util.ArrayList;
import java.util.Calendar;

public class InsuranceFragment extends Fragment implements View.OnClickListener {
    private Spinner makeAutoText, modelAutoText, versionAutoText;
    private int pos;
    /**
     * id, mBrand, mModel and mVariant come from the fragment arguments and are passed unchanged to
     * AddInsuranceApi. They stay null when no arguments were set.
     */
    private String id, mModel, mVariant, mBrand;
    private AutoCompleteTextView actv;
    private String[] location = {"Select Location", "Chandigarh", "Kerala", "Goa", "Gujarat"};
    private View view;
    /**
     * The spinner selection listeners index these lists by spinner position, so each list's order
     * must match its spinner's entries.
     */
    private ArrayList<BrandModel> brandModelsList = new ArrayList<>();
    private ArrayList<Model> modelList = new ArrayList<>();
    private ArrayList<VariantListModel> variantModelsList = new ArrayList<>();
    private String brand, Model, variant[], model[], image1;
    private ProgressDialog pd;
    private Button mSubmit;
    private TextView mDate;
    private String selectedItemText, brandId, modelId;
    private Calendar calendar;
    /**
     * Today's year, month and day, read just before the date picker opens so it starts on the
     * current date.
     */
    private int mYear, mMonth, mDay;
    private RadioGroup mRadioGroupInsuranceType;
    private TextView txt_select_date;
    private LinearLayout mLayParent;
    /**
     * Holds the visible label text of the checked radio button, and that text is what gets
     * submitted.
     */
    private String insuranceType;

    public static InsuranceFragment newInstance(Bundle bundle) {
        InsuranceFragment fragment = new InsuranceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_insurance, container, false);
        mLayParent = (LinearLayout) view.findViewById(R.id.lay_insurance);
        mLayParent.setOnClickListener(this);
        // Each spinner starts with a single placeholder entry, so position 0 is the prompt rather
        // than real data.
        model = new String[]{"Select Model"};
        variant = new String[]{"Select Variant"};

        pd = new ProgressDialog(getActivity());

        // If no arguments were set, getArguments() returns null and the NullPointerException is
        // caught, leaving these fields null.
        try {
            mBrand = getArguments().getString("brand");
            mModel = getArguments().getString("model");
            mVariant = getArguments().getString("variant");
            image1 = getArguments().getString("image1");
            id = getArguments().getString("cardId");
            Log.v("carId", image1);
        }catch (NullPointerException ex){
            ex.printStackTrace();
        }
        // Must run before the adapters below are set, because it is what assigns modelAutoText and
        // versionAutoText.
        getUId();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, model);
        modelAutoText.setAdapter(adapter);
        Log.v("POSITION_MODEL", ""+modelAutoText.getSelectedItemPosition());

        ArrayAdapter<String> variantAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, variant);
        versionAutoText.setAdapter(variantAdapter);

        
        return view;
    }

    private void getUId() {
        // Location is free text typed into an AutoCompleteTextView. Suggestions come from
        // GooglePlacesAutocompleteAdapter, rendered with list_item_new.
        actv = (AutoCompleteTextView) view.findViewById(R.id.auto_text_location);
        actv.setOnClickListener(this);
        actv.setAdapter(new GooglePlacesAutocompleteAdapter(getActivity(), R.layout.list_item_new));

        makeAutoText = (Spinner) view.findViewById(R.id.auto_txt_make);
        modelAutoText = (Spinner) view.findViewById(R.id.auto_txt_model);
        versionAutoText = (Spinner) view.findViewById(R.id.auto_txt_version);
        txt_select_date = (TextView) view.findViewById(R.id.txt_select_date);

        // Each touch listener returns false so the event still reaches the spinner and its
        // dropdown opens as usual.
        makeAutoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.v("TOUCH", "TOUCH");
                }
                return false;
            }
        });
        modelAutoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.v("TOUCH_", "TOUCH_");

                }
                return false;
            }
        });
        versionAutoText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {

                }
                return false;
            }
        });

        makeAutoText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.v("SELECTION", "SELECTION");
                // Indexes brandModelsList directly by the selected position, so a position past
                // the list's end throws here.
                brandId = brandModelsList.get(position).getId();
                Log.d("GifHeaderParser", brandModelsList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        try {
            modelAutoText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The adapter holds the placeholder entry while modelList may be shorter,
                        // so position 0 can be out of range. The exception is caught, and modelId
                        // keeps its previous value.
                        modelId = modelList.get(position).getId();
                        Log.d("GifHeaderParser", modelList.get(position).getId());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mSubmit = (Button) view.findViewById(R.id.btn_submit_insurance);
        mSubmit.setOnClickListener(this);

        mDate = (TextView) view.findViewById(R.id.edt_date);
        mDate.setOnClickListener(this);

        RadioButton mRadioBtnRenewInsurance = (RadioButton) view.findViewById(R.id.radio_renew);
        // Read before any change so insuranceType holds the renew label even if the user never
        // touches the radio group.
        insuranceType = mRadioBtnRenewInsurance.getText().toString();

        mRadioGroupInsuranceType = (RadioGroup) view.findViewById(R.id.radio_group_insurance_type);
        mRadioGroupInsuranceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Here view is the fragment's root field, since the listener's parameters are
                // radioGroup and i.
                RadioButton rb = (RadioButton) view.findViewById(i);
                insuranceType = rb.getText().toString();
                // Ids other than the two radio buttons leave the date field's visibility
                // unchanged.
                switch (i) {
                    case R.id.radio_renew:
                        mDate.setVisibility(View.VISIBLE);
                        txt_select_date.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_new:
                        mDate.setVisibility(View.GONE);
                        txt_select_date.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_insurance:
                // A tap on the parent layout itself hides the soft keyboard.
                Helper.hideSoftKeyboard(getActivity());
                break;
            case R.id.edt_date:
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Log.d("GifHeaderParser", "Current Year ->" + mYear + "   Selected year" + year);
                        // DatePicker months are zero-based, so January's index 0 is written as 1.
                        // Values are not zero-padded, giving text such as year-3-5.
                        mDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // The text turns black once a date has been chosen.
                        mDate.setTextColor(getResources().getColor(R.color.black));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;

            case R.id.btn_submit_insurance:
                // The request is only sent when validation passes. Otherwise the validation toast
                // is the only feedback.
                if (checkValidation()) {
                    addInsurance();
                }
                break;
        }
    }

    private void addInsurance() {

        // The location is sent exactly as it appears in the field, whether typed or picked from a
        // suggestion.
        String loaction = actv.getText().toString();
        // The date is sent as whatever text the field holds, even when it is hidden because "new"
        // was chosen after picking a date.
        AddInsuranceApi insuranceApi = new AddInsuranceApi(id, loaction, mModel, mBrand, mVariant, mDate.getText().toString(), insuranceType, new AddInsuranceApi.OnInsuranceListener() {
            @Override
            public void insuranceSuccess(String msg) {

                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog);
                final TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
                // The confirmation text is fixed, and the message passed back by the api is not
                // shown.
                txt_message.setText("We have received your request and will call you back soon.");
                Button btn_submit = (Button) dialog.findViewById(R.id.btn_yes);

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent homeIntent = new Intent(getContext(), MainActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity in the task
                        // and finishes the activities above it, instead of stacking a new copy on
                        // top.
                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                         dialog.dismiss();
                    }
                });

                dialog.show();
            }

            @Override
            public void insuranceFailed(String msg) {

            }
        });
    }

    /**
     * Returns true only when the location text is non-empty and, while the date field is shown
     * (renewal), the date too. The first check that fails shows a toast.
     */
    private boolean checkValidation() {

        // Stays false unless every check passes, so the first failing check both shows its toast
        // and blocks the submit.
        boolean isValid = false;
        if (actv.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Please select city", Toast.LENGTH_SHORT).show();
        } else if (mDate.getVisibility() == View.VISIBLE && mDate.getText().toString().length() == 0) {
            Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
        }else {
            isValid = true;
        }
        return isValid;
    }
}
