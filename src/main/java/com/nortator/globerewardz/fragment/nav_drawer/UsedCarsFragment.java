/*
 * Loads the signed-in user's used cars and shows them either in a recycler list or, when there are
 * none, in an empty-state layout. onCreateView shows the progress dialog and starts the first
 * request, and pull-to-refresh repeats that request. The success callback swaps in the new list
 * and rebuilds the row bindings through recyclerViewItem, which creates a fresh RcycleViewHandler
 * each time. The floating filter button opens the filter screen.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.Toast;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;
import com.nortator.globerewardz.activity.used_car.UsedCarsFilterActivity;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.api.UsedCarApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.UsedCarModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

/**
 * List of used cars from UsedCarApi for the signed-in user, with pull-to-refresh. A row opens
 * UsedCarDetailActivity and the filter button opens UsedCarsFilterActivity.
 */
public class UsedCarsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = UsedCarsFragment.class.getSimpleName();
    private View view;
    private RecyclerView mRecyclerview;
    private LinearLayout mNoCarLay;
    private ProgressDialog pd;
    private SwipeRefreshLayout swiperefresh_used_car;
    private FloatingActionButton mFilter;
    /**
     * Starts empty, and each successful fetch replaces it rather than adding to it.
     */
    private ArrayList<UsedCarModel> usedCarsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_used_cars, container, false);

        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_used_cars);
        // This empty-state layout is shown in place of the list when the server reports no cars.
        mNoCarLay = (LinearLayout) view.findViewById(R.id.no_used_car_lay);

        // Every callback of the list request dismisses this dialog.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        // Shown before any request, so the first load covers the screen until one of the callbacks
        // dismisses it.
        pd.show();

        swiperefresh_used_car = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_used_car);
        swiperefresh_used_car.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The last callback dismissed the dialog, so it is shown again for this load.
                pd.show();
                // Each request fills a list of its own, so reloading does not duplicate rows. The
                // swipe spinner stops at once; the dialog covers the load.
                getUsedCars();
                swiperefresh_used_car.setRefreshing(false);
            }
        });

        mFilter = (FloatingActionButton) view.findViewById(R.id.fab_filter);
        // The fragment itself handles this click. onClick has no id check because the filter
        // button is the only view registered with it.
        mFilter.setOnClickListener(this);

        getUsedCars();

        return view;
    }

    private void getUsedCars() {
        // The user id comes from TokenStore, so the list belongs to whoever is signed in at the
        // time of the call.
        new UsedCarApi(TokenStore.getUserId(), new UsedCarApi.usedCarDeatilListListener() {
            @Override
            public void usedCarDeatilListFetched(ArrayList<UsedCarModel> usedCarModelArrayList) {
                // The list is replaced before a new handler is built on it.
                usedCarsList = usedCarModelArrayList;
                // Both visibilities are set on every success, because an earlier empty result may
                // have hidden the list.
                mNoCarLay.setVisibility(View.GONE);
                mRecyclerview.setVisibility(View.VISIBLE);
                // Rows are bound before the dialog goes away, so the list is ready when it comes
                // into view.
                recyclerViewItem();
                pd.dismiss();
            }

            @Override
            public void usedCarDetailListFailed(String message) {
                // On failure only a toast is shown, and the list or empty layout from the previous
                // load stays as it was.
                pd.dismiss();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                // The old rows are not cleared; hiding the RecyclerView is what removes them from
                // view.
                mNoCarLay.setVisibility(View.VISIBLE);
                mRecyclerview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds each car to a card_used_cars row: image, model, variant, price, year, kms and state.
     * The list carries no fuel type, so txt_fuel is left as it is.
     */
    private void recyclerViewItem() {

        // Each layout item pairs a view id in card_used_cars with either a bind callback or a
        // click callback; null marks the one that is not used.
        RcycleViewLayoutItem<UsedCarModel> carImage = new RcycleViewLayoutItem<UsedCarModel>("carImage", R.id.view_pager_new_car,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        // Each bind logs the icon URL under this fragment's tag.
                        Log.d(TAG, model.getIcon());
                        // A new download task starts each time a row is bound, and it writes the
                        // bitmap into that row's ImageView.
                        new DownloadImageTask((ImageView) view).execute(model.getIcon());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> carName = new RcycleViewLayoutItem<UsedCarModel>("carName", R.id.txt_car_used_car_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        ((TextView) view).setText(model.getModelName());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> carVariant = new RcycleViewLayoutItem<UsedCarModel>("carVariant", R.id.txt_car_used_car_variant,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        ((TextView) view).setText(model.getVersionName());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> carCost = new RcycleViewLayoutItem<UsedCarModel>("carCost", R.id.txt_used_car_cost,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        // Whole rupees, shown in lakh below 9999999 and in crore above it: 550000
                        // shows as 5.5 Lakh, 15000000 as 1.5 Crore.
                        double carPrice = Integer.parseInt(model.getPrice());
                        // getPrice must hold a whole number because Integer.parseInt reads it. The
                        // division is done in double, so String.valueOf prints the raw quotient:
                        // 500000 gives "5.0 Lakh" and 123456 gives "1.23456 Lakh".
                        if (carPrice < 9999999) {
                            carPrice = carPrice / 100000;
                            ((TextView) view).setText("\u20b9 " + String.valueOf(carPrice) + " Lakh");
                        } else if (carPrice > 9999999) {
                            // 20000000 divided this way prints "2.0 Crore".
                            carPrice = carPrice / 10000000;
                            ((TextView) view).setText("\u20b9 " + String.valueOf(carPrice) + " Crore");
                        }
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> year = new RcycleViewLayoutItem<UsedCarModel>("year", R.id.txt_year,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        ((TextView) view).setText(model.getYear());
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> speed = new RcycleViewLayoutItem<UsedCarModel>("speed", R.id.txt_speed,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        // The distance may carry decimals and is rounded: "12345.6" shows as
                        // 12346 kms.
                        float km = Float.parseFloat(model.getKms());
                        // Halves round up, so "2.5" shows as 3 kms.
                        int k = Math.round(km);
                        ((TextView) view).setText(k + " kms");
                    }
                }, null);

        RcycleViewLayoutItem<UsedCarModel> state = new RcycleViewLayoutItem<UsedCarModel>("state", R.id.txt_used_car_location,
                new RcycleViewLayoutItem.DisplayLayoutItem<UsedCarModel>() {
                    @Override
                    public void displayLayoutItem(View view, UsedCarModel model) {
                        ((TextView) view).setText(model.getState());
                    }
                }, null);

        // The whole card root carries the click, so a tap anywhere on the row opens that car.
        RcycleViewLayoutItem<UsedCarModel> onClick = new RcycleViewLayoutItem<UsedCarModel>("onClick", R.id.lay_card_new_cars, null,
                new RcycleViewLayoutItem.LayoutItemClickListner<UsedCarModel>() {
                    @Override
                    public void layoutItemOnClick(View view, UsedCarModel model) {
                        Intent intent = new Intent(getActivity(), UsedCarDetailActivity.class);
                        // The detail screen reads the car under the key "usedCarId".
                        intent.putExtra("usedCarId", model.getUsedCarId());
                        startActivity(intent);
                    }
                });

        // The handler is given the list just stored in usedCarsList and binds it to the
        // RecyclerView inside this fragment's view.
        RcycleViewHandler<UsedCarModel> rcView = new RcycleViewHandler<UsedCarModel>(view, R.id.recyclerview_used_cars, R.layout.card_used_cars, usedCarsList);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carVariant);
        rcView.addLayoutItem(carCost);
        rcView.addLayoutItem(year);
        rcView.addLayoutItem(speed);
        rcView.addLayoutItem(state);
        rcView.addLayoutItem(onClick);
        rcView.render(view);
    }

    @Override
    public void onClick(View v) {
        // Opens the filter screen with no extras, and nothing here reads a result back from it.
        Intent intent = new Intent(getContext(), UsedCarsFilterActivity.class);
        startActivity(intent);
    }
}
