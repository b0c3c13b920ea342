/*
 * Shows a scrolling list of new cars that loads one page at a time, and opens a filter screen from
 * a floating button. Each onResume calls loadFirstPage, which asks NewCarListApi for offset "0"
 * with a page size of 100, resets the paging state, fills the adapter and works out TOTAL_PAGES
 * from the reported total. When the list is scrolled to its end, the scroll listener raises
 * currentPage and, after one second, either calls loadNextPage with the stored nextPage or marks
 * the list as finished. The listener and the API callbacks coordinate only through the fields
 * isLoading, isLastPage, currentPage and nextPage, all of which run on the main thread.
 */
package com.nortator.globerewardz.activity.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.activity.new_cars.NewCarsFilterActivity;
import com.nortator.globerewardz.adapter.NewCarAdapter;
import com.nortator.globerewardz.api.NewCarListApi;
import com.nortator.globerewardz.fragment.nav_drawer.NewCarFragment;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.model.NewCars;
import com.nortator.globerewardz.recycler.RcycleViewHandler;
import com.nortator.globerewardz.recycler.RcycleViewLayoutItem;
import com.nortator.globerewardz.utils.PaginationScrollListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The activity is the click listener only for the filter button, which is registered in getIds.
 */
public class NewCarActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = NewCarFragment.class.getSimpleName();

    /**
     * Filled only by newCarData and emptied on swipe refresh; the paged rows are held by the
     * adapter, not by this list.
     */
    private ArrayList<NewCars> newCarsList = new ArrayList<>();

    private Toolbar toolbar;
    private NewCarAdapter adapter;
    private SwipeRefreshLayout swiperefresh_new_car;
    private FloatingActionButton mFilter;
    private RecyclerView mRecyclerview;
    private ProgressDialog pd;

    private LinearLayoutManager linearLayoutManager;

    private ProgressBar progressBar;

    /**
     * Page numbers count from zero: the first page is page 0 and each scroll to the end adds one.
     */
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;
    /**
     * Set only when a first page arrives and zero until then, so the footer test in loadNextPage
     * compares against 0 before any first page has loaded.
     */
    private int TOTAL_PAGES;
    private String mCarName, mCarStartCost, mCarEndCost;
    /**
     * Holds the next_page_url from the last response and is sent back as the first argument of the
     * next request.
     */
    private String nextPage = "0";

    /**
     * The page size is kept as text because the API takes it as text, and loadFirstPage parses it
     * again to count pages.
     */
    private String limit = "100";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_new_car);
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        // Shown before any request; the first-page callbacks and onDestroy dismiss it.
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait!!!");
        pd.show();
        // Must run before the scroll listener is added, because that step uses mRecyclerview and
        // linearLayoutManager, which getIds creates.
        getIds();

        /**
         * Swipe to refresh and load more
         * */
        swiperefresh_new_car = (SwipeRefreshLayout) findViewById(R.id.swiperefresh_new_car);
        swiperefresh_new_car.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                newCarsList.clear();
                loadFirstPage();
                // The spinner is hidden at once while the request is still running; the rows are
                // replaced only when the response arrives.
                swiperefresh_new_car.setRefreshing(false);
            }
        });

        // The listener gets the same layout manager as the list and reads the paging state through
        // the three overrides below.
        mRecyclerview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                progressBar.setVisibility(View.VISIBLE);
                // The flag is cleared when loadNextPage answers, or when there is no next page.
                isLoading = true;
                // Raised before the request; newCarListFailed lowers it again, so a failed page
                // keeps the same number.
                currentPage += 1;

                // Waits one second with the progress bar showing before the request is made or the
                // end is declared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A next_page_url of the literal text "null" marks the end of the data:
                        // the footer goes and no further page is asked for.
                        if (!nextPage.equals("null")) {
                            loadNextPage();
                        } else {
                            Log.d(TAG, "Finish");
                            progressBar.setVisibility(View.GONE);
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            isLastPage = true;
                        }
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    private void getIds() {
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_new_cars);
        progressBar = (ProgressBar) findViewById(R.id.main_progress);
        // The adapter and layout manager take the application context rather than the activity.
        adapter = new NewCarAdapter(getApplicationContext());
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());


        mRecyclerview.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar_new_cars);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // Shows the up arrow, and the navigation click handler below closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFilter = (FloatingActionButton) findViewById(R.id.fab_filter);
        mFilter.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first show and again on every return, for example from the filter or detail
        // screen, so the list always starts again from page 0.
        loadFirstPage();
    }

    private void loadNextPage() {
        new NewCarListApi(
                nextPage,
                limit,
                new NewCarListApi.newCarListListener() {
                    @Override
                    public void newCarListFetched(ArrayList<NewCars> newCarsArrayList,
                                                  String next_page_url, String total) {
                        // The next offset is saved before the rows are added, so the next scroll
                        // uses this response's link.
                        nextPage = next_page_url;
                        adapter.removeLoadingFooter();
                        isLoading = false;
                        adapter.addAll(newCarsArrayList);
                        progressBar.setVisibility(View.GONE);
                        // With TOTAL_PAGES 3, the footer is added again after pages 1 and 2, and
                        // isLastPage is set when page 3 arrives; a "null" next link can end the
                        // list sooner.
                        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                    // The page was not loaded, so the next scroll to the end asks for it again.
                    @Override
                    public void newCarListFailed(String msg) {
                        pd.dismiss();
                        currentPage -= 1;
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void emptyData(String message) {
                        // An empty page is handled like a failure, so the page number is rolled
                        // back and the progress bar is hidden.
                        newCarListFailed(message);
                    }
                }
        );
    }

    private void loadFirstPage() {
        new NewCarListApi(
                "0",
                limit,
                new NewCarListApi.newCarListListener() {
                    @Override
                    public void newCarListFetched(ArrayList<NewCars> newCarsArrayList,
                                                  String next_page_url, String total) {
                        // Pages are counted by dividing total by limit and rounding to the nearest
                        // whole number: a total of 250 gives 2.5, which rounds to 3, and 230 gives
                        // 2.3, which rounds to 2. A total that is not numeric throws
                        // NumberFormatException here.
                        double pageCount = Double.parseDouble(total) / Double.parseDouble(limit);
                        TOTAL_PAGES = (int) Math.round(pageCount);
                        Log.d(TAG, "Round " + Math.round(pageCount));
                        Log.d(TAG, "Round " + TOTAL_PAGES);
                        nextPage = next_page_url;
                        progressBar.setVisibility(View.GONE);
                        // A reload on resume or refresh replaces the rows and starts the pages again.
                        adapter.clear();
                        currentPage = PAGE_START;
                        isLastPage = false;
                        isLoading = false;
                        adapter.addAll(newCarsArrayList);
                        // currentPage is 0 here, so the footer is added whenever TOTAL_PAGES is
                        // not negative.
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                        pd.dismiss();
                    }

                    @Override
                    public void newCarListFailed(String msg) {
                        // On failure only the dialog is closed; the existing rows and paging state
                        // stay as they were.
                        pd.dismiss();
                    }

                    @Override
                    public void emptyData(String message) {
                        pd.dismiss();
                    }
                }
        );
    }

    /**
     * Fetches up to 3 cars with an empty offset and shows them through the RcycleViewHandler path
     * instead of the paging adapter.
     */
    private void newCarData() {
        new NewCarListApi(
                "",
                "3",
                new NewCarListApi.newCarListListener() {
                    @Override
                    public void newCarListFetched(ArrayList<NewCars> newCarsArrayList,
                                                  String next_page_url, String total) {
                        // Replaces the list object itself, and setRecyclerView then passes this
                        // list to the handler.
                        newCarsList = newCarsArrayList;
                        setRecyclerView(); // recycler view handler
                        pd.dismiss();
                    }

                    @Override
                    public void newCarListFailed(String msg) {
                        pd.dismiss();
                    }

                    @Override
                    public void emptyData(String message) {
                        pd.dismiss();
                    }
                }
        );
    }

    /**
     * Builds four bindings between NewCars fields and view ids in item_new_cars, then lets
     * RcycleViewHandler render newCarsList into the same RecyclerView that the paging adapter
     * uses.
     */
    private void setRecyclerView() {

        RcycleViewLayoutItem carName = new RcycleViewLayoutItem<NewCars>(
                "carName",
                R.id.txt_car_name,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View layoutItem, NewCars model) {
                        ((TextView) layoutItem).setText(model.getName());
                    }
                },
                null
        );

        RcycleViewLayoutItem carImage = new RcycleViewLayoutItem<NewCars>(
                "carImage",
                R.id.img_car,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View layoutItem, NewCars model) {
                        new DownloadImageTask((ProportionalImageView) layoutItem)
                                .execute(model.getImageView());
                        // Picasso loads the URL from getImageView into the same view, showing the
                        // placeholder until it arrives; fit() scales the image to the view's
                        // measured size.
                        Picasso.with(getApplicationContext())
                                .load(model.getImageView())
                                .placeholder(R.drawable.ic_car_placeholder)
                                .fit()
                                .into((ImageView) layoutItem);

                    }
                },
                null
        );

        RcycleViewLayoutItem carStartCost = new RcycleViewLayoutItem<NewCars>(
                "carStartCost",
                R.id.txt_car_start_cost,
                new RcycleViewLayoutItem.DisplayLayoutItem<NewCars>() {
                    @Override
                    public void displayLayoutItem(View layoutItem, NewCars model) {
                        ((TextView) layoutItem).setText(model.getStartCost());
                    }
                },
                null
        );

        // The whole card is the tap target; it opens the variant detail screen with the car id as
        // an extra and the name and costs in a bundle.
        RcycleViewLayoutItem onClick = new RcycleViewLayoutItem<NewCars>(
                "onClick",
                R.id.card_car_detail,
                null,
                new RcycleViewLayoutItem.LayoutItemClickListner<NewCars>() {
                    @Override
                    public void layoutItemOnClick(View Item, NewCars model) {
                        Intent intent = new Intent(getApplicationContext(), CarVariantDetailActivity.class);
                        intent.putExtra("carId", model.getId());

                        Log.d(TAG, model.getId());
                        mCarName = model.getName();
                        mCarStartCost = model.getStartCost();

                        Bundle bundle = new Bundle();
                        bundle.putString("carName", mCarName);
                        bundle.putString("carStartCost", mCarStartCost);
                        bundle.putString("carEndCost", mCarEndCost);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
        );

        // The handler takes the activity, the list id, the row layout and the data, and the four
        // bindings must be added before render is called.
        RcycleViewHandler rcView = new RcycleViewHandler<NewCars>(
                this,
                R.id.recyclerview_new_cars,
                R.layout.item_new_cars,
                newCarsList
        );

        rcView.addLayoutItem(carName);
        rcView.addLayoutItem(carImage);
        rcView.addLayoutItem(carStartCost);
        rcView.addLayoutItem(onClick);

        rcView.render();
    }

    @Override
    public void onClick(View v) {
        // Opens the filter screen, since the filter button is the only view wired to this
        // listener.
        Intent intent = new Intent(this, NewCarsFilterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the activity finishes, so the back animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onDestroy() {
        // A first page still loading must not leave its dialog on the closed window.
        pd.dismiss();
        // The dialog is dismissed first, while the window is still attached.
        super.onDestroy();
    }
}
