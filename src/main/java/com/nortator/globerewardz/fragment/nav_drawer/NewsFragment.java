/*
 * Fetches news items through NewsListApi and lists them, with pull-to-refresh. onCreateView shows
 * a non-cancelable progress dialog and calls getNewsData; each success callback appends one item
 * to latestNewsModels and rebuilds the list through recyclerViewItem, while emptyData shows the
 * no-data panel. recyclerViewItem binds image, title, description and date for each row and makes
 * the card open NewsDetailActivity with that item's image, title and description.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.news.NewsDetailActivity;
import com.nortator.globerewardz.api.NewsListApi;
import com.nortator.globerewardz.model.LatestNewsModel;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.util.ArrayList;

public class NewsFragment extends Fragment {

    private View view;
    private ProgressDialog pd;
    private LinearLayout mNoCarLay;
    private TextView mNoData;
    private ArrayList<LatestNewsModel> latestNewsModels = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the frag_my_car layout; the no-data panel, swipe layout and recycler ids all come
        // from it.
        view = inflater.inflate(R.layout.frag_my_car, container, false);

        mNoCarLay = (LinearLayout) view.findViewById(R.id.no_my_car_lay);
        mNoData = (TextView) view.findViewById(R.id.txt_no_data);

        swiperefresh = (SwipeRefreshLayout)view. findViewById(R.id.swiperefresh);

        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {


                        // Each success callback appends, so the list is cleared first; otherwise a
                        // refresh would duplicate every item. The list is rendered again so the
                        // shown rows match it even when the fetch brings none.
                        latestNewsModels.clear();
                        recyclerViewItem();
                        getNewsData();
                        // The spinner is stopped as soon as the request is started, without
                        // waiting for a callback.
                        swiperefresh.setRefreshing(false);
                    }
                }
        );



        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        pd.show();
        // Not cancelable, so the dialog stays until one of the three callbacks dismisses it.
        pd.setCancelable(false);
        getNewsData();

        return view;
    }

    private void getNewsData() {
        // Only a listener is passed; results come back through its success, failure and empty
        // callbacks.
        NewsListApi api = new NewsListApi(new NewsListApi.OnNewsListListener() {
            @Override
            public void newsListSuccess(String id, String title, String description, String image, String created_at) {
                // One item per call, and the list is rebuilt after each, so three items mean three
                // renders.
                LatestNewsModel newsModel = new LatestNewsModel(id, title, description,image, created_at);
                latestNewsModels.add(newsModel);
                recyclerViewItem();
                pd.dismiss();

                mNoCarLay.setVisibility(View.GONE);

            }

            @Override
            public void newsListFailed(String msg) {

                // A failure hides the no-data panel and leaves the list as last rendered, which
                // after a refresh is the emptied list.
                mNoCarLay.setVisibility(View.GONE);

                pd.dismiss();
            }

            @Override
            public void emptyData() {
                // The panel and its message are shown only through this callback.
                mNoCarLay.setVisibility(View.VISIBLE);
                mNoData.setText("No data found at the moment");

                pd.dismiss();
            }
        });
    }

    private void recyclerViewItem() {
        // Each layout item pairs a key and a view id in item_latest_news with either a display
        // callback or a click listener; the other argument is null.
        RcycleViewLayoutItem car_image = new RcycleViewLayoutItem<>("car_image", R.id.img_car_latest_news, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                // The placeholder drawable shows while the image loads.
                Picasso.with(getActivity()).load(listObject.getNewsImage()).placeholder(R.drawable.ic_car_placeholder).into((ImageView) view);
            }
        } ,null);

        RcycleViewLayoutItem car_name = new RcycleViewLayoutItem<>("car_name", R.id.txt_car_name_latest_news, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                ((TextView) view).setText(listObject.getNewstitle());
            }
        }, null);

        RcycleViewLayoutItem newsData = new RcycleViewLayoutItem<>("newsData",R.id.txt_news_desc,new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                ((TextView)view).setText(listObject.getNewsDescription());
            }
        },null);

        RcycleViewLayoutItem newsDate=new RcycleViewLayoutItem<>("newsDate",R.id.txt_news_date, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) throws ParseException {
                ((TextView)view).setText(listObject.getNewsDate());
            }
        },null);

        // Click-only item: no display callback, and the listener receives the model of the tapped
        // row.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.lay_card_news, null, new RcycleViewLayoutItem.LayoutItemClickListner<LatestNewsModel>() {
            @Override
            public void layoutItemOnClick(View view,LatestNewsModel listObject) {
                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                intent.putExtra("image",listObject.getNewsImage());
                intent.putExtra("title",listObject.getNewstitle());
                intent.putExtra("desc",listObject.getNewsDescription());
                startActivity(intent);

                            }


        });

        // A new handler is built on every call over the same list and renders into this fragment's
        // view.
        RcycleViewHandler rcView = new RcycleViewHandler<LatestNewsModel>(view, R.id.recyclerview_my_cars, R.layout.item_latest_news, latestNewsModels);
        rcView.addLayoutItem(car_image);
        rcView.addLayoutItem(car_name);
        rcView.addLayoutItem(newsData);
        rcView.addLayoutItem(onClick);
        rcView.addLayoutItem(newsDate);
        rcView.render(view);

    }
}
