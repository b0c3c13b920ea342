/*
 * Shows a pull-to-refresh list of brand helplines, where each row has a logo, a brand name, a
 * phone number and a call button. onCreateView shows a blocking progress dialog and starts a
 * BrandHelpLineApi request. The api reports back through a listener one brand per helplineSuccess
 * call, and each call appends to the shared list and rebuilds the list view from it. Failure and
 * empty results only dismiss the dialog, and the empty case also reveals the no-data layout.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.BrandHelpLineApi;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.BrandHelplineModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;

import java.util.ArrayList;

public class BrandHelplineFragment extends Fragment {

    /**
     * Root of the inflated layout. recyclerViewItem looks up the recycler inside it, so
     * onCreateView must have run before any render.
     */
    private View mView;
    private LinearLayout mNoDataLay;
    private SwipeRefreshLayout swiperefresh_check;
    private ProgressDialog pd;
    /**
     * The only store of rows. The handler built in recyclerViewItem is given this same object, and
     * refresh clears it in place.
     */
    private ArrayList<BrandHelplineModel> brandHelplineModelArrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frag_all_fuel, container, false);
        mNoDataLay = (LinearLayout)mView.findViewById(R.id.no_car_lay);
        swiperefresh_check = (SwipeRefreshLayout)mView.findViewById(R.id.swiperefresh);

        swiperefresh_check.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // helplineSuccess appends to this list, so it is emptied first; otherwise a
                // refresh would add every entry a second time. It is rendered again so no earlier
                // row stays when none arrive.
                brandHelplineModelArrayList.clear();
                recyclerViewItem();
                getBrandHelpLineData();
                // The swipe spinner is stopped at once, while the load itself carries on through
                // the listener callbacks.
                swiperefresh_check.setRefreshing(false);
            }
        });
        // The dialog is dismissed by whichever of the three callbacks fires. setCancelable(false)
        // keeps the user from closing it with back while waiting.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        pd.show();
        pd.setCancelable(false);
        getBrandHelpLineData();

        return mView;
    }

    private void getBrandHelpLineData() {

        // The api object is not kept. Only the listener callbacks below touch the fragment's
        // state.
        BrandHelpLineApi brandHelpLineApi = new BrandHelpLineApi(new BrandHelpLineApi.OnBrandHelplineListener() {
            @Override
            public void helplineSuccess(String id, String brandName, String brandImage, String contact) {

                // The model constructor takes image, contact, name, which is a different order
                // from the callback's parameters.
                BrandHelplineModel brandHelplineModel = new BrandHelplineModel(brandImage, contact, brandName);
                brandHelplineModelArrayList.add(brandHelplineModel);
                // The whole list view is rebuilt after every entry, so n entries mean n renders,
                // each over the list as it stands.
                recyclerViewItem();
                pd.dismiss();
            }

            @Override
            public void helplineFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
                // Only this callback reveals the no-data layout. The success and failure paths
                // leave its visibility as it is.
                mNoDataLay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void recyclerViewItem() {

        // Each layout item ties one view id in the row layout either to a display callback or to a
        // click callback, with the other argument null.
        RcycleViewLayoutItem brandImageLayout = new RcycleViewLayoutItem<>("brandImage", R.id.img_brand_logo, new RcycleViewLayoutItem.DisplayLayoutItem<BrandHelplineModel>() {
            @Override
            public void displayLayoutItem(View view, BrandHelplineModel listObject) {
                // A new DownloadImageTask is started each time a row is bound, loading the logo
                // from the model's image value into that ImageView.
                new DownloadImageTask((ImageView) view)
                        .execute(listObject.getmLogo());
            }
        }, null);

        RcycleViewLayoutItem brandNameLayoutItem = new RcycleViewLayoutItem<>("mobile", R.id.txt_mobile, new RcycleViewLayoutItem.DisplayLayoutItem<BrandHelplineModel>() {
            @Override
            public void displayLayoutItem(View view, BrandHelplineModel listObject) {
                ((TextView) view).setText(listObject.getmBrandName());
            }
        }, null);

        // The "+91 " prefix is added for display only. The dial intent below uses the bare stored
        // number.
        RcycleViewLayoutItem mobile_no = new RcycleViewLayoutItem<>("mobile", R.id.txt_mobile_no, new RcycleViewLayoutItem.DisplayLayoutItem<BrandHelplineModel>() {
            @Override
            public void displayLayoutItem(View view, BrandHelplineModel listObject) {
                ((TextView) view).setText("+91 "+listObject.getmMobile());
            }
        }, null);

        RcycleViewLayoutItem callLayout = new RcycleViewLayoutItem<>("onClick", R.id.call, null, new RcycleViewLayoutItem.LayoutItemClickListner<BrandHelplineModel>() {
            @Override
            public void layoutItemOnClick(View view, BrandHelplineModel listObject) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still has
                // to press call, so no call permission is needed. A stored number of 9876543210
                // dials "tel:9876543210".
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+listObject.getmMobile()));
                startActivity(callIntent);
            }
        });

        // Binds the rows of item_brand_helpline to the current list inside the recycler with id
        // recyclerview_fuel.
        RcycleViewHandler rcView = new RcycleViewHandler<>(mView, R.id.recyclerview_fuel, R.layout.item_brand_helpline, brandHelplineModelArrayList);
        rcView.addLayoutItem(brandImageLayout);
        rcView.addLayoutItem(brandNameLayoutItem);
        rcView.addLayoutItem(callLayout);
        rcView.addLayoutItem(mobile_no);
        rcView.render(mView);
    }
}
