/*
 * Lets the user request a service for a card. The service types and the locations come from two
 * separate API calls and fill two spinners. Submitting checks both spinners, then sends the card
 * id from the fragment arguments with the two trimmed choices to BookServiceApi. A success shows a
 * snackbar and resets the service choice. The location request does not touch the progress dialog.
 */
package com.nortator.globerewardz.fragment.mycars;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.BookServiceApi;
import com.nortator.globerewardz.api.GetLocationApi;
import com.nortator.globerewardz.api.ServiceListApi;
import com.nortator.globerewardz.helper.Helper;

import java.util.ArrayList;

public class BookServiceFragment extends Fragment implements View.OnClickListener{
    private View view;
    private Spinner mServiceType,spinnerLocation;
    private AutoCompleteTextView actv;
    private EditText mLocation;
    private Button mSUbmit;
    private LinearLayout main_lay;
    private ProgressDialog pd;
    /**
     * Replaced wholesale by the location callback and used as the location spinner's data.
     */
    private ArrayList<String> locations = new ArrayList<>();
    private String id;

    public static BookServiceFragment newInstance(Bundle b) {
        BookServiceFragment fragment = new BookServiceFragment();
        fragment.setArguments(b);
        return fragment; 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_book_service, container, false);
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        try {
            // If the fragment has no arguments, getArguments() returns null and the exception is
            // caught here, so id stays null and that value goes into the booking call.
            id = getArguments().getString("cardId");
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // The dialog is dismissed by these two callbacks alone.
        mServiceType=(Spinner) view.findViewById(R.id.edt_service_type);
        new ServiceListApi(new ServiceListApi.OnServiceListListner() {
            @Override
            public void serviceListSuccess(ArrayList<String> serviceList) {
                // Pairs the compact item layout with the dropdown layout so the closed spinner and
                // its open list each get the platform styling.
                ArrayAdapter<String> adapter_service = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,serviceList);
                adapter_service.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mServiceType.setAdapter(adapter_service);
                pd.dismiss();
            }

            @Override
            public void serviceListFailed(String msg) {
                pd.dismiss();
            }
        });
        main_lay=(LinearLayout) view.findViewById(R.id.main_lay);
        // This field is only cleared after a successful booking; the request takes its location
        // from spinnerLocation, not from this text.
        mLocation=(EditText) view.findViewById(R.id.auto_txt_location);

        mSUbmit=(Button) view.findViewById(R.id.btn_submit_service);
        mSUbmit.setOnClickListener(this);

        spinnerLocation = (Spinner) view.findViewById(R.id.spinner_location);
        getLocations();
        return view;
    }

    private void getLocations() {
        new GetLocationApi(new GetLocationApi.OnGetLocationListener() {
            @Override
            public void getLocationSuccess(ArrayList<String> location) {
                locations = location;
                ArrayAdapter<String> adapter_location = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,locations);
                adapter_location.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerLocation.setAdapter(adapter_location);
            }

            // On failure the spinner never gets an adapter, so a submit stops at the location
            // check.
            @Override
            public void getLocationFailed(String message) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Position 0 counts as no selection, so the first entry of each list acts as the prompt;
        // a list that never arrived has no position at all.
        if(mServiceType.getSelectedItemPosition()<=0){
            Helper.showSnakBar("Select Service Type",main_lay);
        }
        else if (spinnerLocation.getSelectedItemPosition()<=0){
            Helper.showSnakBar("Select Location",main_lay);
        }
        else {
            // The dialog is shown again only for the booking call, and both booking callbacks
            // dismiss it.
            pd.show();
            // Both choices are sent as their spinner text with surrounding spaces removed, so an
            // entry " Oil Change " is sent as "Oil Change".
            new BookServiceApi(id,mServiceType.getSelectedItem().toString().trim(),spinnerLocation.getSelectedItem().toString().trim(), new BookServiceApi.OnBookServiceListner() {
                @Override
                public void OnBookServiceSuccess(String bookedServiceId) {
                    Helper.showSnakBar("Request Successfully Submitted",main_lay);
                    // Clears the unused location text. The service spinner goes back to position
                    // 0, which the submit check treats as no choice, so the next booking needs a
                    // new service pick; the location choice stays.
                    mLocation.setText("");
                    mServiceType.setSelection(0);
                    pd.dismiss();
                }

                @Override
                public void onBookServiceFailed(String msg) {
                    // The failure message is not shown, and the form keeps its selections, so the
                    // user can submit again without choosing again.
                    pd.dismiss();
                }
            });
        }
    }
}
