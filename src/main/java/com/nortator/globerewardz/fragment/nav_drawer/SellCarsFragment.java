/*
 * Fetches the car list for the user id in TokenStore and the mobile number in SessionPreference
 * through MyCarApi, shows it in a RecyclerView, and opens MyCarsActivity with a tapped car's
 * details. onCreateView builds the views, blocks the screen with a progress dialog and starts the
 * first fetch, and pull-to-refresh repeats the fetch. Each of the three callbacks dismisses the
 * dialog, and they switch between the list and the empty layout. recyclerViewItem rebuilds the row
 * bindings over whatever list object the field holds at that moment, so it must run after the
 * field is replaced.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.MyCarsActivity;
import com.nortator.globerewardz.api.MyCarApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.model.MyCarModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SellCarsFragment extends Fragment {

    /**
     * Blocks input during the first load until one of the three callbacks dismisses it; it is not
     * shown again on refresh.
     */
    private ProgressDialog pd;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoCarLay;
    /**
     * Starts as an empty list and is replaced by the API's list on each success, so any handler
     * built earlier still points at the old object.
     */
    private ArrayList<MyCarModel> myCarModelList = new ArrayList<>();
    /**
     * Root of the inflated layout, kept because recyclerViewItem finds the RecyclerView inside it
     * and renders into it.
     */
    private View view;
    private SessionPreference preference;
    private TextView txt_no_data;
    private SwipeRefreshLayout swiperefresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_my_car, container, false);
        preference = new SessionPreference(getActivity());


        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_my_cars);
        mNoCarLay = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        // The message for the empty layout is set in code, not taken from the layout file.
        txt_no_data.setText("No car Registered");

        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the first successful fetch, this field holds the list object handed over
                // by the API, so clear() empties that object before the next request and the
                // emptied list is rendered again.
                myCarModelList.clear();
                recyclerViewItem();
                getMyCarData();
                // The pull spinner stops right after the request is started, without waiting for a
                // callback.
                swiperefresh.setRefreshing(false);
            }
        });

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        pd.show();
        // With cancel disabled, back presses cannot close the dialog, so only the callbacks'
        // dismiss calls remove it.
        pd.setCancelable(false);

        getMyCarData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Starts a MyCarApi request, and its result reaches the fragment only through the listener: a
     * list, a failure message or an empty-data message.
     */
    private void getMyCarData() {
        new MyCarApi(TokenStore.getUserId(), preference.getUserMobile(), new MyCarApi.myCarListListener() {
            @Override
            public void myCarListFetched(ArrayList<MyCarModel> myCarModelArrayList) {
                // recyclerViewItem is called after this assignment because the handler captures
                // the field's object when it is built, so an earlier call would bind the old list.
                myCarModelList = myCarModelArrayList;
                recyclerViewItem();
                pd.dismiss();
                // An earlier empty result may have swapped the list for the empty layout.
                mNoCarLay.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void myCarListFailed(String msg) {
                pd.dismiss();
                // Only this exact server text switches to the empty layout. Any other message
                // leaves the views as they are.
                if (msg.equals("No data Exits.")) {
                    mNoCarLay.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void emptyData(String message) {
                // Unlike the failure branch, any message here switches to the empty layout, and
                // the message text itself is not shown.
                pd.dismiss();
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Builds four bindings and a new RcycleViewHandler over the current list on each call, and is
     * called before each refresh request and after each successful fetch.
     */
    private void recyclerViewItem() {

        RcycleViewLayoutItem carImage = new RcycleViewLayoutItem<>("carImage", R.id.img_my_car, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel obj) {
                // Picasso shows the placeholder drawable in the row's ImageView until the car
                // image at that address has loaded.
                Picasso.with(getActivity()).load(obj.getmMyCarImage()).placeholder(R.drawable.ic_car_placeholder).into(((ImageView) view));
            }
        }, null);

        RcycleViewLayoutItem carBrand = new RcycleViewLayoutItem<>("year", R.id.txt_my_car_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel obj) {
                ((TextView) view).setText(obj.getmMyCarBrand());
            }
        }, null);

        RcycleViewLayoutItem carModel = new RcycleViewLayoutItem<>("speed", R.id.txt_my_car_model, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel obj) {
                ((TextView) view).setText(obj.getmMyCarModel());
            }
        }, null);


        // This item has no display callback, only a click listener attached to the row's
        // lay_my_car layout.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.lay_my_car, null, new RcycleViewLayoutItem.LayoutItemClickListner<MyCarModel>() {
            @Override
            public void layoutItemOnClick(View view, MyCarModel obj) {
                Intent intent = new Intent(getContext(), MyCarsActivity.class);
                Bundle bundle = new Bundle();
                // Each car field goes into the bundle as a String extra, and the id is stored
                // under the key cardId, so a reader must use that exact spelling.
                bundle.putString("image1", obj.getmMyCarImage());
                Log.v("CAR_IMAGE", obj.getmMyCarImage());
                bundle.putString("cardId", obj.getId());
                bundle.putString("brand", obj.getmMyCarBrand());
                bundle.putString("model", obj.getmMyCarModel());
                bundle.putString("variant", obj.getVariant());
                bundle.putString("year", obj.getYear());
                bundle.putString("state", obj.getState());

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RcycleViewHandler<MyCarModel> rcView = new RcycleViewHandler<>(view, R.id.recyclerview_my_cars, R.layout.item_my_car, myCarModelList);
        rcView.addLayoutItem(carBrand);
        rcView.addLayoutItem(carModel);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(onClick);
        // Rendering happens only after all four bindings are registered on the handler.
        rcView.render(view);
    }
}
