/*
 * Lists roadside-assistance locations fetched through RoadSideAssistanceApi, each with a call
 * control that opens the phone dialer. onCreateView shows a non-cancelable progress dialog and
 * calls getRoadAssistanceData; each success callback appends one location and rebuilds the list
 * through recyclerViewItem, while emptyData, or a failure with the message "Empty", shows the
 * no-data panel. Pull-to-refresh clears the list and fetches again.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.RoadSideAssistanceApi;
import com.nortator.globerewardz.model.RoadAssistanceModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class RoadAssistanceFragment extends Fragment implements View.OnClickListener{

    private View view;
    private ProgressDialog pd;
    private LinearLayout mNoData;
    private TextView mNoDataMsg;
    private SwipeRefreshLayout swiperefresh_check;
    private ArrayList<RoadAssistanceModel> roadAssistanceModelArrayList = new ArrayList<>();
    private Button mReqCallback;
    private EditText mName,mContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the frag_my_car layout, so the panel, swipe layout and recycler ids are the same
        // as in that screen.
        view = inflater.inflate(R.layout.frag_my_car, container, false);

        swiperefresh_check = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        swiperefresh_check.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {


                            // Success callbacks append, so the list is cleared first to avoid
                            // duplicating entries on refresh, and rendered again so the shown rows
                            // match it even when the fetch brings none.
                            roadAssistanceModelArrayList.clear();
                            recyclerViewItem();
                        getRoadAssistanceData();
                        swiperefresh_check.setRefreshing(false);
                    }
                }
        );


        mNoData = (LinearLayout)view.findViewById(R.id.no_my_car_lay);
        mNoDataMsg = (TextView)view.findViewById(R.id.txt_no_data);


        // Dismissed in every callback, and not cancelable until then.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        getRoadAssistanceData();

        return view;
    }

    /**
     * Binds the callback-request form views and registers this fragment as the button's click
     * listener.
     */
    private void findId() {
        mReqCallback=(Button)view.findViewById(R.id.btn_req_callback);
        mReqCallback.setOnClickListener(this);
        mName=(EditText)view.findViewById(R.id.edt_name);
        mContact=(EditText)view.findViewById(R.id.edt_contact);
    }

    @Override
    public void onClick(View v)
  {

    }

    private void getRoadAssistanceData() {
        RoadSideAssistanceApi api = new RoadSideAssistanceApi(new RoadSideAssistanceApi.OnRoadAssistanceListener()
        {
            @Override
            public void roadAssistanceSuccess(String id, String location, String contact) {
                // The id is not kept; each row holds only the location and contact number.
                RoadAssistanceModel model = new RoadAssistanceModel(location,contact);
                roadAssistanceModelArrayList.add(model);
                recyclerViewItem();
                pd.dismiss();
                mNoData.setVisibility(View.GONE);
                // Clears any earlier "No data" message along with hiding the panel.
                mNoDataMsg.setText("");
            }

            @Override
            public void roadAssistanceFailed(String msg)
            {
                pd.dismiss();
                // Only the failure message "Empty" shows the panel; any other failure just closes
                // the dialog and leaves the list as last rendered.
                if(msg.equals("Empty"))
                {
                    mNoData.setVisibility(View.VISIBLE);
                    mNoDataMsg.setText("No data at the moment");
                }
               }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                mNoData.setVisibility(View.VISIBLE);
                mNoDataMsg.setText("No data at the moment");
            }
        });
    }

    private void recyclerViewItem() {
        RcycleViewLayoutItem location = new RcycleViewLayoutItem<>("loc", R.id.txt_loc, new RcycleViewLayoutItem.DisplayLayoutItem<RoadAssistanceModel>() {
            @Override
            public void displayLayoutItem(View view, RoadAssistanceModel listObject) {

                ((TextView) view).setText(listObject.getmLocation());
            }
        } ,null);

        // Click-only item: the listener receives the model of the tapped row.
        RcycleViewLayoutItem onCall = new RcycleViewLayoutItem<>("call", R.id.call, null, new RcycleViewLayoutItem.LayoutItemClickListner<RoadAssistanceModel>() {
            @Override
            public void layoutItemOnClick(View view, RoadAssistanceModel listObject) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but
                // does not place the call.
                intent.setData(Uri.parse("tel:" + listObject.getmMobile()));
                startActivity(intent);
            }
        });

        // A new handler over the same list is built on every call, using the item_road_assistance
        // row layout.
        RcycleViewHandler rcView = new RcycleViewHandler<RoadAssistanceModel>(view, R.id.recyclerview_my_cars, R.layout.item_road_assistance,roadAssistanceModelArrayList);
        rcView.addLayoutItem(location);
        rcView.addLayoutItem(onCall);
        rcView.render(view);

    }


}
