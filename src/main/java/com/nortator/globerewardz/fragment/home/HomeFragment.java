/*
 * Builds the home screen by showing a blocking progress dialog, looking up its views, and then
 * either renewing the login or fetching the home-page data directly. checkLogin saves the returned
 * profile in SessionPreference and goes on to getHomePageData; on failure it clears that profile
 * and opens AltLoginActivity. getHomePageData hides the placeholder of each non-empty section and
 * keeps the three lists in fields. setViewPagerData then binds one pager and dot indicator per
 * list. The dialog is dismissed on success, on failure and when every section is reported empty.
 */
package com.nortator.globerewardz.fragment.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.AltLoginActivity;
import com.nortator.globerewardz.activity.home.NewCarActivity;
import com.nortator.globerewardz.activity.home.NewsCarActivity;
import com.nortator.globerewardz.activity.home.UsedCarActivity;
import com.nortator.globerewardz.adapter.HomeNewCarPagerAdapter;
import com.nortator.globerewardz.adapter.HomeNewsPgerAdapter;
import com.nortator.globerewardz.adapter.HomeUsedCarPagerAdapter;
import com.nortator.globerewardz.api.HomePageApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.model.Card;
import com.nortator.globerewardz.model.HomeNewCarsModel;
import com.nortator.globerewardz.model.HomeNewsModel;
import com.nortator.globerewardz.model.HomeUserdCarModel;
import com.nortator.globerewardz.model.LatestNewsModel;
import com.nortator.globerewardz.preferences.SessionPreference;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ProgressDialog pd;
    private SessionPreference preference;

    /**
     * These start empty and are replaced, not filled, by the lists from the home-page callback
     * before the pagers are built.
     */
    private ArrayList<LatestNewsModel> latestNewsModels = new ArrayList<>();
    private ArrayList<HomeUserdCarModel> homeUsedCarList = new ArrayList<>();
    private ArrayList<HomeNewCarsModel> homeNewCarsList = new ArrayList<>();
    private ArrayList<HomeNewsModel> homeNewsList = new ArrayList<>();
    private ArrayList<Card> cardList,cardList2,cardList3;
    private int[] layouts;
    private int[] layout;



    private TextView mNewComparison;
    private TextView mNewCar;
    private TextView mSearchUsedCar;
    private RelativeLayout mNewCarLay;
    private RelativeLayout mUsedCarLay;
    private RelativeLayout mLatestNewsLay;
    private LinearLayout usedCarLay;
    private TextView[] dots;
    private RelativeLayout noUsedCarLay,noNewcarLay;
     private RelativeLayout mNoNewsLay;
    private FragmentTransaction transaction;
    private HomeNewCarPagerAdapter newCarPagerAdapter;
    private HomeUsedCarPagerAdapter usedCarPagerAdapter;
    private HomeNewsPgerAdapter newsPgerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because getIds, setViewPagerData and the network
        // callbacks all look up children through it.
        view = inflater.inflate(R.layout.frag_home, container, false);

        pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait");
        preference = new SessionPreference(getActivity());

        // The dialog is shown before any request and cannot be cancelled, so it stays up until a
        // callback dismisses it.
        pd.show();
        pd.setCancelable(false);

        // The views must be found before either branch below, since the login and data callbacks
        // change the visibility of these layouts.
        getIds();

        // An empty user id in TokenStore sends the fragment through checkLogin, which logs in with
        // the credentials saved in SessionPreference; any other id goes straight to the data
        // request.
        if (TokenStore.getUserId().equals("")) {
            checkLogin();
        } else {
            getHomePageData();
        }
        return view;
    }

    /**
     * Registers this fragment as click listener on three text links and three section layouts;
     * onClick only has cases for the three text links, so a tap on a section layout does nothing.
     */
    private void getIds() {
        mNewComparison=(TextView)view.findViewById(R.id.txt_new_comparison);
        mNewComparison.setOnClickListener(this);

        mNewCar=(TextView)view.findViewById(R.id.txt_new_car);
        mNewCar.setOnClickListener(this);

        mSearchUsedCar=(TextView)view.findViewById(R.id.txt_search_used_car);
        mSearchUsedCar.setOnClickListener(this);

        noUsedCarLay=(RelativeLayout)view.findViewById(R.id.no_car_lay);
        mNoNewsLay = (RelativeLayout) view.findViewById(R.id.no_news_lay);
        noNewcarLay=(RelativeLayout)view.findViewById(R.id.no_new_car_lay);

        mNewCarLay=(RelativeLayout)view.findViewById(R.id.new_car_lay);
        mNewCarLay.setOnClickListener(this);

        mUsedCarLay=(RelativeLayout)view.findViewById(R.id.used_car_lay);
        mUsedCarLay.setOnClickListener(this);

        mLatestNewsLay=(RelativeLayout)view.findViewById(R.id.latest_news_lay);
        mLatestNewsLay.setOnClickListener(this);

        usedCarLay=(LinearLayout)view.findViewById(R.id.usedCarLay);

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    private void checkLogin() {

        // TokenStore must hold the stored mobile number and password before newToken is called,
        // because the token request uses them.
        TokenStore.initialize(preference.getUserMobile(), preference.getUserPassword());
        TokenStore.newToken(new TokenStore.NewTokenResult() {
            @Override
            public void result(boolean success, String message, String name, String email, String mobile, String loyaltyId, String uId) {
                Log.e("LOGIN_RESULT", success + "    " + message);
                // On success the whole profile is written back, the session flag is set to true,
                // and only then is the home data requested.
                if (success) {
                    preference.setUserName(name);
                    preference.setUserEmail(email);
                    preference.setUserMobile(mobile);
                    preference.setLoyaltyId(loyaltyId);
                    preference.setSessionKey(true);
                    preference.setUserId(uId);
                    getHomePageData();

                } else {
                    // On failure every stored profile field is blanked and the session flag turned
                    // off before the alternate login screen opens, so the next start finds no
                    // saved user.
                    Intent intent = new Intent(getActivity(), AltLoginActivity.class);

                    preference.setUserName("");
                    preference.setUserEmail("");
                    preference.setUserMobile("");
                    preference.setLoyaltyId("");
                    preference.setSessionKey(false);
                    preference.setUserId("");
                    startActivity(intent);
                }
            }
        });
    }


    private void getHomePageData() {
        // HomePageApi reports through three callbacks: all three lists on success, a message on
        // failure, or a text message naming what is empty.
        new HomePageApi(new HomePageApi.OnHomeListListener() {
            @Override
            public void homeListSuccess(ArrayList<HomeUserdCarModel> usedCars, ArrayList<HomeNewsModel> newsList, ArrayList<HomeNewCarsModel> newCars) {

                // A non-empty list hides its "no data" placeholder. An empty used-car list instead
                // hides the whole used-car section.
                if (!usedCars.isEmpty())
                {
                    noUsedCarLay.setVisibility(View.GONE);
                }
                else if (usedCars.size()==0)
                {
                    usedCarLay.setVisibility(View.GONE);
                }
                if (!newsList.isEmpty())
                {
                    mNoNewsLay.setVisibility(View.GONE);
                }
                if (!newCars.isEmpty())
                {
                    noNewcarLay.setVisibility(View.GONE);
                }

                // The fields take the callback's lists so that setViewPagerData, which reads the
                // fields, sees this response.
                homeUsedCarList = usedCars;
                homeNewsList = newsList;
                homeNewCarsList = newCars;
                pd.dismiss();
                setViewPagerData();
            }

            @Override
            public void homeListFailed(String msg) {
                pd.dismiss();
            }

            @Override
            public void emptyData(String message) {
                Log.v("EMPTY_DATA","EMPTY_DATA");
                // The switch matches the exact message text, so any other wording changes nothing.
                // Only the case for no data at all dismisses the dialog.
                switch (message) {

                    case "There is no usedCars present":
                        noUsedCarLay.setVisibility(View.VISIBLE);
                        break;
                    case "There is no newsList present":
                        mNoNewsLay.setVisibility(View.VISIBLE);
                        break;
                    case "There is no newCars present":
                        noNewcarLay.setVisibility(View.VISIBLE);
                        break;
                    case "There is no data present":
                        noUsedCarLay.setVisibility(View.VISIBLE);
                        mNoNewsLay.setVisibility(View.VISIBLE);
                        noNewcarLay.setVisibility(View.VISIBLE);
                        pd.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Each call creates fresh adapters from the current field lists and attaches a CircleIndicator
     * to each pager, so the dots follow that pager's page count; for example, three used cars give
     * three dots.
     */
    private void setViewPagerData() {
        //setting new car data
        ViewPager viewPagerCar = (ViewPager) view.findViewById(R.id.view_pager_popular_car);
        newCarPagerAdapter = new HomeNewCarPagerAdapter(getActivity(), homeNewCarsList);
        viewPagerCar.setAdapter(newCarPagerAdapter);
        CircleIndicator indicatorNewCar = (CircleIndicator) view.findViewById(R.id.indicator_new_car);
        indicatorNewCar.setViewPager(viewPagerCar);

        //setting used car data
        ViewPager viewPagerUsedCar = (ViewPager) view.findViewById(R.id.view_pager_used_car);
        usedCarPagerAdapter = new HomeUsedCarPagerAdapter(getActivity(), homeUsedCarList);
        viewPagerUsedCar.setAdapter(usedCarPagerAdapter);
        CircleIndicator indicatorUsedCar = (CircleIndicator) view.findViewById(R.id.indicator_ued_car);
        indicatorUsedCar.setViewPager(viewPagerUsedCar);

        //setting news data
        ViewPager viewPagerNews = (ViewPager) view.findViewById(R.id.view_pager_news);
        newsPgerAdapter = new HomeNewsPgerAdapter(getActivity(), homeNewsList);
        viewPagerNews.setAdapter(newsPgerAdapter);
        CircleIndicator indicatorNews = (CircleIndicator) view.findViewById(R.id.indicator_news);
        indicatorNews.setViewPager(viewPagerNews);
        pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each text link opens its own activity; the comparison link opens NewsCarActivity.
        int id=v.getId();
        Intent intent;
        switch (id)
        {
            case R.id.txt_new_car:
                intent=new Intent(getActivity(),NewCarActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_search_used_car:
                intent=new Intent(getActivity(), UsedCarActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_new_comparison:
                intent=new Intent(getActivity(), NewsCarActivity.class);
                startActivity(intent);
                break;

        }
    }
}
