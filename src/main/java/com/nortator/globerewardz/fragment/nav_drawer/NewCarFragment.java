/*
 * Shows a paged list of new cars in a RecyclerView with a loading footer, fetching pages of limit
 * items from NewCarListApi. The first page loads one second after the view is created, behind a
 * progress dialog. When PaginationScrollListener sees the end of the list, and isLoading and
 * isLastPage allow it, currentPage is bumped and after another second the page named by the
 * server's next_page_url is requested. Paging stops once that value is the text "null".
 * Swipe-to-refresh clears the adapter and the list and reloads from page "0", and the floating
 * button opens NewCarsFilterActivity.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.NewCarsFilterActivity;
import com.nortator.globerewardz.adapter.NewCarAdapter;
import com.nortator.globerewardz.api.NewCarListApi;
import com.nortator.globerewardz.model.NewCars;
import com.nortator.globerewardz.utils.PaginationScrollListener;

import java.util.ArrayList;

public class NewCarFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = NewCarFragment.class.getSimpleName();
    private View view;
    private RecyclerView mRecyclerview;
    private ArrayList<NewCars> newCarsList = new ArrayList<>();
    private NewCarAdapter adapter;
    /**
     * Kept as a string because it is passed straight to the API and also parsed as a number to
     * work out TOTAL_PAGES.
     */
    private String limit = "3";
    private ProgressDialog pd;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swiperefresh_new_car;

    private static final int PAGE_START = 0;
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    /**
     * Set only from the first-page response; it stays 0 until then.
     */
    private int TOTAL_PAGES;
    private boolean isLastPage = false;
    private ProgressBar progressBar;
    /**
     * Holds the next-page value the server last returned; the text "null" means there are no more
     * pages.
     */
    private String nextPage = "0";

    private FloatingActionButton mFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_new_car, container, false);

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait!!!");
        // Shown at once and dismissed by whichever first-page callback fires.
        pd.show();

        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_new_cars);
        progressBar = (ProgressBar) view.findViewById(R.id.main_progress);

        adapter = new NewCarAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setAdapter(adapter);

        swiperefresh_new_car = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_new_car);
        swiperefresh_new_car.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                pd.show();
                adapter.clearArrarList();
                newCarsList.clear();
                currentPage = PAGE_START;
                isLoading = false;
                loadFirstPage();
                // The spinner is cleared right away rather than when the response arrives; the
                // progress dialog covers the wait instead.
                swiperefresh_new_car.setRefreshing(false);
            }
        });


        mRecyclerview.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Setting isLoading first stops the scroll listener from asking again until a
                // response clears it.
                isLoading = true;
                currentPage += 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.d(TAG, "nextPage -> " + nextPage);
                        // Compared with the text "null", not a null reference, because that is how
                        // the end of the list arrives in nextPage.
                        if (nextPage.equals("null")) {
                            Log.d(TAG, "Finish");
                            progressBar.setVisibility(View.GONE);
                        } else {
                            loadNextPage();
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


        mFilter = (FloatingActionButton) view.findViewById(R.id.fab_filter);
        mFilter.setOnClickListener(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        }, 1000);

        return view;
    }

    private void loadNextPage() {

        new NewCarListApi(nextPage, limit, new NewCarListApi.newCarListListener() {

            @Override
            public void newCarListFetched(ArrayList<NewCars> newCarsArrayList, String next_page_url, String total) {

                // Stored first so the next scroll asks for the page after this one.
                nextPage = next_page_url;
                adapter.removeLoadingFooter();
                isLoading = false;
                // newCarsList is replaced with just this page, while the adapter accumulates every
                // page through addAll.
                newCarsList = newCarsArrayList;
                adapter.addAll(newCarsArrayList);
                progressBar.setVisibility(View.GONE);

                // The footer is added again unless currentPage has reached TOTAL_PAGES; for
                // example, with 3 pages the footer is dropped and isLastPage is set after the
                // third scroll-triggered load.
                if (currentPage != TOTAL_PAGES) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void newCarListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                pd.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadFirstPage() {

        new NewCarListApi("0", limit, new NewCarListApi.newCarListListener() {

            @Override
            public void newCarListFetched(ArrayList<NewCars> newCarsArrayList, String next_page_url, String total) {

                // For example, a total of "10" with a limit of "3" gives 3.33, which rounds to 3
                // pages, and a total of "11" gives 3.67, which rounds to 4. Math.round on a double
                // returns a long, hence the int cast.
                double pageCount = Double.parseDouble(total) / Double.parseDouble(limit);
                TOTAL_PAGES = (int) Math.round(pageCount);

                nextPage = next_page_url;
                progressBar.setVisibility(View.GONE);

                newCarsList = newCarsArrayList;
                adapter.addAll(newCarsArrayList);

                // currentPage is still PAGE_START (0) here, so the footer is added whenever
                // TOTAL_PAGES is not negative.
                if (currentPage <= TOTAL_PAGES) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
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
        });
    }


    @Override
    public void onClick(View v) {
        // The view id is not checked because, within this fragment, only the filter button
        // registers this listener.
        Intent intent = new Intent(getContext(), NewCarsFilterActivity.class);
        startActivity(intent);
    }
}
