package com.nortator.globerewardz.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

/**
 * The activity form of NewsFragment, opened from the home screen: news items from NewsListApi
 * with a toolbar. A row opens NewsDetailActivity.
 */
public class NewsCarActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ProgressDialog pd;
    private LinearLayout mNoNewsLay;
    private TextView mNoData;
    private ArrayList<LatestNewsModel> latestNewsModels = new ArrayList<>();
    private SwipeRefreshLayout swiperefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_car);
        // The entry animation pairs with the back animation set in onBackPressed.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        mNoNewsLay = (LinearLayout) findViewById(R.id.no_news_lay);
        mNoData = (TextView) findViewById(R.id.txt_no_data);

        toolbar = (Toolbar) findViewById(R.id.toolbar_news);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swiperefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_news);
        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each success callback appends, so the list is cleared first; otherwise a
                        // refresh would duplicate every item.
                        latestNewsModels.clear();
                        getNewsData();
                        swiperefresh.setRefreshing(false);
                    }
                }
        );

        // One of the three listener callbacks dismisses the dialog.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait!!!");
        pd.show();
        pd.setCancelable(false);
        getNewsData();
    }

    private void getNewsData() {
        new NewsListApi(new NewsListApi.OnNewsListListener() {
            @Override
            public void newsListSuccess(String id, String title, String description, String image, String created_at) {
                LatestNewsModel newsModel = new LatestNewsModel(id, title, description, image, created_at);
                // One item per callback, so items appear in the order the callbacks arrive and
                // the whole list is rendered again after each.
                latestNewsModels.add(newsModel);
                recyclerViewItem();
                pd.dismiss();

                mNoNewsLay.setVisibility(View.GONE);
            }

            @Override
            public void newsListFailed(String msg) {
                mNoNewsLay.setVisibility(View.GONE);
                pd.dismiss();
            }

            @Override
            public void emptyData() {
                mNoNewsLay.setVisibility(View.VISIBLE);
                mNoData.setText("No data found at the moment");
                pd.dismiss();
            }
        });
    }

    /**
     * Binds each row to its image, title, description and date. A card click passes image, title
     * and description to NewsDetailActivity.
     */
    private void recyclerViewItem() {
        RcycleViewLayoutItem car_image = new RcycleViewLayoutItem<>("car_image", R.id.img_car_latest_news, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                Picasso.with(NewsCarActivity.this).load(listObject.getNewsImage()).placeholder(R.drawable.ic_car_placeholder).into((ImageView) view);
            }
        }, null);

        RcycleViewLayoutItem car_name = new RcycleViewLayoutItem<>("car_name", R.id.txt_car_name_latest_news, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                ((TextView) view).setText(listObject.getNewstitle());
            }
        }, null);

        RcycleViewLayoutItem newsData = new RcycleViewLayoutItem<>("newsData", R.id.txt_news_desc, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) {
                ((TextView) view).setText(listObject.getNewsDescription());
            }
        }, null);

        RcycleViewLayoutItem newsDate = new RcycleViewLayoutItem<>("newsDate", R.id.txt_news_date, new RcycleViewLayoutItem.DisplayLayoutItem<LatestNewsModel>() {
            @Override
            public void displayLayoutItem(View view, LatestNewsModel listObject) throws ParseException {
                ((TextView) view).setText(listObject.getNewsDate());
            }
        }, null);

        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<>("onClick", R.id.lay_card_news, null, new RcycleViewLayoutItem.LayoutItemClickListner<LatestNewsModel>() {
            @Override
            public void layoutItemOnClick(View view, LatestNewsModel listObject) {
                Intent intent = new Intent(NewsCarActivity.this, NewsDetailActivity.class);
                intent.putExtra("image", listObject.getNewsImage());
                intent.putExtra("title", listObject.getNewstitle());
                intent.putExtra("desc", listObject.getNewsDescription());
                startActivity(intent);
            }
        });

        // The handler gets the same list instance that refresh clears and success appends to.
        RcycleViewHandler rcView = new RcycleViewHandler<LatestNewsModel>(this, R.id.recyclerview_news, R.layout.item_latest_news, latestNewsModels);
        rcView.addLayoutItem(car_image);
        rcView.addLayoutItem(car_name);
        rcView.addLayoutItem(newsData);
        rcView.addLayoutItem(onClick);
        rcView.addLayoutItem(newsDate);
        rcView.render();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed() for the exit animation to take effect.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
