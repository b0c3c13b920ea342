/*
 * Lists the user's registered cars, one row per car, and opens a details screen when a row is
 * tapped. onCreateView shows a blocking dialog and requests the list from MyCarApi with the user
 * id from TokenStore and the mobile number from SessionPreference. Each successful reply replaces
 * myCarModelList and rebuilds the RcycleViewHandler from it. An empty reply, or a failure with the
 * exact "No data Exits." message, swaps the list for a no-data layout. Pull-to-refresh renders the
 * cleared list and requests the data again.
 */
package com.nortator.globerewardz.fragment.autoworld;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.MyCarsActivity;
import com.nortator.globerewardz.api.MyCarApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.model.MyCarModel;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class MyCarFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoCarLay;
    private TextView txt_no_data;
    private SessionPreference preference;
    private ProgressDialog pd;
    private SwipeRefreshLayout swiperefresh;
    /**
     * Replaced, not filled, by each successful fetch. recyclerViewItem reads the field when
     * called, so it must run after the assignment.
     */
    private ArrayList<MyCarModel> myCarModelList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.frag_my_car, container, false);
        preference = new SessionPreference(getActivity());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_my_cars);
        mNoCarLay = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        txt_no_data = (TextView) view.findViewById(R.id.txt_no_data);
        txt_no_data.setText("No car Registered");

        swiperefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing empties the list the current handler was built with, so it is rendered
                // again; a successful fetch swaps in a new list instead of filling this one.
                myCarModelList.clear();
                recyclerViewItem();
                getMyCarData();
                swiperefresh.setRefreshing(false);
            }
        });
        // The dialog cannot be cancelled. It closes on success, on emptyData and on any failure.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        pd.show();
        pd.setCancelable(false);
        getMyCarData();
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void getMyCarData() {
        // The request needs both the stored user id and the mobile number, and each of its three
        // callbacks closes the dialog.
        new MyCarApi(TokenStore.getUserId(), preference.getUserMobile(), new MyCarApi.myCarListListener() {
            @Override
            public void myCarListFetched(ArrayList<MyCarModel> myCarModelArrayList) {
                myCarModelList = myCarModelArrayList;
                recyclerViewItem();
                pd.dismiss();
                // An earlier empty result may have swapped the list for the no-data view.
                mNoCarLay.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void myCarListFailed(String msg) {
                pd.dismiss();
                // Only this exact message switches to the no-data view; any other failure leaves
                // both views as they were.
                if (msg.equals("No data Exits.")) {
                    mNoCarLay.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a handler over the current myCarModelList and binds each item_my_car row: brand,
     * model, a downloaded image and a click handler on the row container.
     */
    private void recyclerViewItem() {


        RcycleViewLayoutItem image = new RcycleViewLayoutItem<MyCarModel>("carImage", R.id.img_my_car, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel model) {
                // A new DownloadImageTask starts on every bind with the model's image string. The
                // view must be a ProportionalImageView or the cast fails.
                new DownloadImageTask((ProportionalImageView) view).execute(model.getmMyCarImage());
            }
        }, null);


        RcycleViewLayoutItem myCarItem = new RcycleViewLayoutItem<MyCarModel>("year", R.id.txt_my_car_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel model) {
            }
        }, null);


        RcycleViewLayoutItem myCar = new RcycleViewLayoutItem<MyCarModel>("year", R.id.txt_my_car_name, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel model) {
                ((TextView) view).setText(model.getmMyCarBrand());
            }
        }, null);
        RcycleViewLayoutItem myCarModel = new RcycleViewLayoutItem<MyCarModel>("speed", R.id.txt_my_car_model, new RcycleViewLayoutItem.DisplayLayoutItem<MyCarModel>() {
            @Override
            public void displayLayoutItem(View view, MyCarModel model) {
                ((TextView) view).setText(model.getmMyCarModel());
            }
        }, null);
        // This item has no display callback, only a click listener bound to the row container
        // R.id.lay_my_car.
        RcycleViewLayoutItem myCarList= new RcycleViewLayoutItem<MyCarModel>("onClick", R.id.lay_my_car, null, new RcycleViewLayoutItem.LayoutItemClickListner<MyCarModel>() {
            @Override
            public void layoutItemOnClick(View view, MyCarModel model) {
                // Passes the car's fields to MyCarsActivity as string extras under the keys
                // "image1", "cardId", "brand", "model", "variant", "year" and "state", which the
                // receiving screen must read by the same names.
                Intent intent = new Intent(getContext(), MyCarsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("image1", model.getmMyCarImage());

                Log.v("CAR_IMAGE", model.getmMyCarImage());
                bundle.putString("cardId", model.getId());
                Log.v("getId", model.getId());
                bundle.putString("brand", model.getmMyCarBrand());
                bundle.putString("model", model.getmMyCarModel());
                bundle.putString("variant", model.getVariant());
                bundle.putString("year", model.getYear());
                bundle.putString("state", model.getState());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // render binds the handler to R.id.recyclerview_my_cars in the root view, using the list
        // as it is at this moment.
        RcycleViewHandler rcView = new RcycleViewHandler<MyCarModel>(view, R.id.recyclerview_my_cars
                , R.layout.item_my_car, myCarModelList);
        rcView.addLayoutItem(myCar);
        rcView.addLayoutItem(myCarModel);
        rcView.addLayoutItem(image);
        rcView.addLayoutItem(myCarList);

        rcView.render(view);
    }


}
