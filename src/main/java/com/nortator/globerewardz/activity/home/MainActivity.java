/*
 * Hosts the app's main screen: one fragment container, R.id.fragment_frame, whose content is
 * replaced when a header tile is tapped, a drawer position is chosen, the launch "flag" extra is
 * read, or a fragment calls back through onDataPass. Every path sets the toolbar title and hides
 * the home header, except the home screen, which shows it. The field screen records whether home
 * (0) or another screen (1) is showing, and onBackPressed uses it to return home or to start a
 * two-press exit. A local broadcast receiver is live only between onResume and onPause. It
 * subscribes to the "global" topic when registration completes and posts a system notification for
 * each push message.
 */
package com.nortator.globerewardz.activity.home;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.api.NotifyServiceApi;
import com.nortator.globerewardz.api.TokenStore;
import com.nortator.globerewardz.fragment.autoworld.MyCarFragment;
import com.nortator.globerewardz.fragment.home.HomeFragment;
import com.nortator.globerewardz.fragment.my_rewards.EStoreFragment;
import com.nortator.globerewardz.fragment.nav_drawer.BrandHelplineFragment;
import com.nortator.globerewardz.fragment.nav_drawer.CarAccessoriesFragment;
import com.nortator.globerewardz.fragment.nav_drawer.LoanFragment;
import com.nortator.globerewardz.fragment.nav_drawer.MyRewardsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NavDrawerFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewCarFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewCompareFragment;
import com.nortator.globerewardz.fragment.nav_drawer.NewsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.RoadAssistanceFragment;
import com.nortator.globerewardz.fragment.nav_drawer.SellCarsFragment;
import com.nortator.globerewardz.fragment.nav_drawer.UsedCarsFragment;
import com.nortator.globerewardz.helper.Helper;
import com.nortator.globerewardz.interfaces.OnDataPass;
import com.nortator.globerewardz.pref.SessionManager;
import com.nortator.globerewardz.preferences.SessionPreference;
import com.nortator.globerewardz.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Serves as the drawer's item listener, the click listener for the four header tiles, and the
 * OnDataPass target for hosted fragments; all three routes end in the same replace-and-set-title
 * pattern.
 */
public class MainActivity extends AppCompatActivity implements NavDrawerFragment.FragmentDrawerListener, View.OnClickListener, OnDataPass {

    Toolbar toolbar;
    private NavDrawerFragment drawerFragment;
    private DrawerLayout drawerLayout;
    private LinearLayout ecom_store_lay, my_cars_lay, compare_car_lay, wallet_lay, news_lay,mHeaderLayout;
    private LinearLayout toplayout;
    private String title;
    /**
     * 0 while HomeFragment with the visible header is shown, 1 after any other screen is shown;
     * onBackPressed branches on it, and the logout position leaves it unchanged.
     */
    int screen=0;
    /**
     * True for 2000 ms after the first back press on the home screen; a second press inside that
     * window lets the activity close.
     */
    private boolean doubleBackToExitPressedOnce;

    private SessionManager session;
    /**
     * Filled from launch-intent extras in onCreate; an absent extra leaves the field null, and
     * that null is what the compare screen receives in its arguments.
     */
    private String brandId, modelId, modelImage,variantId;
    private String brandName, modelName, variantName, compare,carType;
    private String mSelectedMake,mSelectedModel, mselectedVersion;
    /**
     * The launch "flag" extra; setToolbar picks the first screen from it, and displayView case 2
     * checks it again to decide whether the e-store gets a receipt argument.
     */
    private String flag;
    private SessionPreference preference;
    /**
     * Handles the "registrationComplete" and "pushNotification" local broadcasts; it is registered
     * in onResume and unregistered in onPause, so broadcasts sent while the activity is paused are
     * not handled here.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private TextView txt_title;
    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Applies the left-in/left-out animation pair to the transition into this activity.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        // Session Manager
        session = new SessionManager(getApplicationContext());
        // Keeps the soft keyboard hidden when the window first gets focus; onResume also hides it
        // on every return.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        preference = new SessionPreference(this.getApplicationContext());
        // The instance is not kept; its listener only logs the success message, and a failure is
        // ignored without retry or user feedback.
        new NotifyServiceApi(preference.getServiceToken(), new NotifyServiceApi.onNotifiedListener() {
            @Override
            public void getNotifiedSuccess(String msg) {
                Log.d(TAG, "msg-->"+msg);
            }
            @Override
            public void getNotifiedFailed(String msg) {
            }
        });

        // Dispatches on the intent action. Only the two actions registered in onResume reach it,
        // so any other action falls through both branches and does nothing.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration complete
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                } else if (intent.getAction().equals("pushNotification")) {

                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    // Each push replaces the one shown before, because addNotification always
                    // posts with the same id.
                    addNotification(message);

                }
            }
        };

        // getStringExtra returns null for a missing key rather than throwing, so a launch without
        // these extras simply leaves the car fields null.
        try {
            Intent intent = getIntent();
            variantId = intent.getStringExtra("variantId");
            variantName = intent.getStringExtra("variantName");
            brandName = intent.getStringExtra("brandName");
            brandId = intent.getStringExtra("brandId");
            carType = intent.getStringExtra("carType");
            modelName = intent.getStringExtra("modelName");
            modelId = intent.getStringExtra("modelId");
            modelImage = intent.getStringExtra("modelImage");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        //initializing views
        toplayout = (LinearLayout) findViewById(R.id.lay_main);
        mHeaderLayout = (LinearLayout) findViewById(R.id.lay_header);
        ecom_store_lay = (LinearLayout) findViewById(R.id.ecom_store_lay);
        my_cars_lay = (LinearLayout) findViewById(R.id.my_cars_lay);
        compare_car_lay = (LinearLayout) findViewById(R.id.compare_car_lay);
        wallet_lay = (LinearLayout) findViewById(R.id.wallet_lay);

        ecom_store_lay.setOnClickListener(this);
        my_cars_lay.setOnClickListener(this);
        compare_car_lay.setOnClickListener(this);
        wallet_lay.setOnClickListener(this);

        // Home is always placed first; setToolbar, called next, may queue a second replace for the
        // flag's screen. Transactions run in commit order, so that later one is what stays
        // visible.
        Fragment fragment = new HomeFragment();
        //pass the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_frame, fragment);
        fragmentTransaction.commit();

        //setting toolbar and drawer
        setToolbar();
    }

    /**
     * Builds a notification whose title is the pushed message and whose tap opens MainActivity
     * with no extras. That launch has no flag, so it lands on the home screen.
     */
    private void addNotification(String message) {
        NotificationCompat.Builder notificationBuilder =new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(message);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // instead of creating a new one each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        NotificationManager mNotificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0, so a new push overwrites the current notification instead of stacking;
        // NotificationUtils.clearNotifications in onResume then clears the area.
        mNotificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Each tile case replaces the container, sets title, hides the header and sets screen to 1;
     * tiles with other ids leave fragment null, so nothing changes.
     */
    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.wallet_lay:
                //Display wallet fragment
                fragment = new MyRewardsFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_frame, fragment);
                fragmentTransaction.commit();
                title = getResources().getString(R.string.my_rewards);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case R.id.ecom_store_lay:
                //Display e-store fragment
                fragment = new EStoreFragment();
                FragmentManager fragmentManager1 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                fragmentTransaction1.replace(R.id.fragment_frame, fragment);
                fragmentTransaction1.commit();
                title = getResources().getString(R.string.e_store);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case R.id.my_cars_lay:
                //Display Your car fragment
                fragment = new MyCarFragment();
                //pass the fragment in the container
                FragmentManager fragmentManager2 = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.fragment_frame, fragment);
                fragmentTransaction2.commit();
                title = getResources().getString(R.string.my_cars);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            // Sends the make, model, version, image and car type taken from the launch intent,
            // using the same keys as drawer position 6, so both routes give NewCompareFragment the
            // same arguments.
            case R.id.compare_car_lay:
                //Display car comparison fragment
                try {
                    // using bundle pass current screen details to next fragment
                    Bundle bundle = new Bundle();
                    bundle.putString("make", brandName);
                    bundle.putString("model", modelName);
                    bundle.putString("version", variantName);
                    bundle.putString("modelImage", modelImage);
                    bundle.putString("carType", carType);

                    //replace the fragment container with new fragment
                    fragment = new NewCompareFragment();
                    FragmentManager fragmentManager3 = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                    fragmentTransaction3.replace(R.id.fragment_frame, fragment);
                    fragmentTransaction3.commit();
                    fragment.setArguments(bundle);

                    title = getResources().getString(R.string.compare);
                    mHeaderLayout.setVisibility(View.GONE);
                    Log.d("TEST", "title is " + title);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                screen=1;
                break;
            default:
                break;
        }
        // Applies the chosen fragment to the container and sets the action-bar title from title,
        // which each case set just above.
        if (fragment != null) {
            //pass the fragment in the containner
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.fragment_frame, fragment);
            fragmentTransaction1.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Shows a "coming shortly" notice; both buttons have empty handlers, so tapping either one
     * only dismisses the dialog.
     */
    private void alertDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Compare Cars")
                .setMessage("This Feature will be available shortly.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.home_compare_new)
                .show();
    }

    /**
     * Must run after setContentView, because it looks up the toolbar, the drawer layout and the
     * drawer fragment in the inflated layout, then chooses the first screen.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the home/up button; onOptionsItemSelected turns its presses into drawer open/close
        // toggles.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //setting up navigation drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerFragment = (NavDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // From here on, drawer taps come back through onDrawerItemSelected into displayView.
        drawerFragment.setDrawerListener(this);

        try {
            // With no "flag" extra, flag is null and flag.equals throws; the catch swallows it, so
            // no displayView call happens and the home screen from onCreate stays, with the title
            // still unset. For example, flag "compare" calls displayView(6), and flag "other"
            // calls displayView(0).
            flag = getIntent().getStringExtra("flag");
            if(flag.equals("sellCars")) {
                displayView(5);
            } else if(flag.equals("compare")) {
                displayView(6);
            } else if(flag.equals("order_confirm")) {
                displayView(2);
            } else {
                displayView(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("TEST", "Menu item is selected");
        // Toggles the left drawer on the home button. The item is still passed to super, whose
        // return value is what this method returns.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // The drawer's position is used directly as the displayView index, so the drawer's item
        // order must match the case numbers below.
        displayView(position);
    }

    /**
     * Positions come from the nav drawer and from the launch flag: "sellCars" maps to 5, "compare"
     * to 6 and "order_confirm" to 2. Position 9 only opens the logout dialog and shows no
     * fragment. Any position outside 0 to 13 changes nothing.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                //replacing fragment container with home fragment
                fragment = new HomeFragment();
                title = getResources().getString(R.string.app_name);
                // Only the home case shows the header tiles; every other screen hides them.
                mHeaderLayout.setVisibility(View.VISIBLE);
                screen=0;
                break;
            case 1:
                //Display my reward fragment
                fragment = new MyRewardsFragment();
                title = getResources().getString(R.string.my_rewards);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                Log.d("TEST", "title is " + title);
                break;
            case 2:
                //Display e-store fragment
                // after an order confirmation, pass the receipt flag to the e-store fragment
                Bundle bundle1 = new Bundle();
                // Written with the literal first so a null flag, from a launch without the extra,
                // gives false instead of throwing; the bundle is then attached empty.
                if("order_confirm".equals(flag)) {
                    bundle1.putString("flag", "reciept");
                }
                // replace the fragment container with new fragment
                fragment = new EStoreFragment();
                fragment.setArguments(bundle1);

                title = getResources().getString(R.string.e_store);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                Log.d("TEST", "title is " + title);
                break;
            case 3:
                //Display my cars fragment
                fragment = new MyCarFragment();
                title = getResources().getString(R.string.my_cars);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 4:
                //Display new cars fragment
                fragment = new NewCarFragment();
                title = getResources().getString(R.string.new_cars);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 5:
                //Display used cars fragment
                fragment = new UsedCarsFragment();
                title = getResources().getString(R.string.used_cars);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 6:
                try {
                    // Passing selected car(make,model,version) to next fragment to display in compare fragment
                    Bundle bundle = new Bundle();
                    // Any of these may be null when the activity was started without car extras; a
                    // null string is stored as-is in the bundle.
                    bundle.putString("make", brandName);
                    bundle.putString("model", modelName);
                    bundle.putString("version", variantName);
                    bundle.putString("modelImage", modelImage);
                    bundle.putString("carType", carType);

                    // replace the fragment container with new fragment
                    fragment = new NewCompareFragment();
                    fragment.setArguments(bundle);
                    title = getResources().getString(R.string.compare);
                    Log.d("TEST", "title is " + title);
                    mHeaderLayout.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 7:
                fragment = new NewsFragment();
                title = getResources().getString(R.string.news);
                mHeaderLayout.setVisibility(View.GONE);
                Log.d("TEST", "title is " + title);
                screen=1;
                break;
            case 8:
                //Display road side assistance fragment
                fragment = new RoadAssistanceFragment();
                title = getResources().getString(R.string.roadside_assistance);
                mHeaderLayout.setVisibility(View.GONE);
                Log.d("TEST", "title is " + title);
                screen=1;
                break;
            case 9:
                //display logout dialog
                new AlertDialog.Builder(this)
                        .setTitle("LOG OUT")
                        .setMessage("Are you sure you want to log out?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //logout the user and redirect to login activity
                                TokenStore.destroy();
                                preference.setSessionKey(false);
                                preference.setUserName("");
                                preference.setUserPassword("");
                                preference.setLoyaltyId("");
                                finish();
                                Intent intent = new Intent(MainActivity.this, AltLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;
            case 10:
                fragment = new BrandHelplineFragment();
                title = getResources().getString(R.string.brand_helpline);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 11:
                fragment = new LoanFragment();
                title = getResources().getString(R.string.loan_assistance);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 12:
                fragment = new CarAccessoriesFragment();
                title = getResources().getString(R.string.car_accessories);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
            case 13:
                fragment = new SellCarsFragment();
                title = getResources().getString(R.string.sell_cars);
                mHeaderLayout.setVisibility(View.GONE);
                screen=1;
                break;
        }
        // Shared by every case that produced a fragment. The title set here comes from the title
        // field, which only changes when a fragment case runs.
        if (fragment != null) {
            //pass the fragment in the container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_frame, fragment);
            fragmentTransaction.commit();
            getSupportActionBar().setTitle(title);

        }
    }

    //handling back press
    public void onBackPressed() {
        // A fresh HomeFragment and the app-name title are prepared on every back press but only
        // used when leaving a non-home screen.
        Fragment fragment = new HomeFragment();
        String title = getResources().getString(R.string.app_name);

        // Away from home, back returns to HomeFragment instead of leaving the activity.
        if(screen==1) {
            //pass the fragment in the container
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.fragment_frame, fragment);
            fragmentTransaction1.commit();
            // Sets the title through the toolbar itself rather than through the support action
            // bar; both point at the same toolbar because of setSupportActionBar in setToolbar.
            toolbar.setTitle(title);
            //show the home header again
            mHeaderLayout.setVisibility(View.VISIBLE);
            screen = 0;
            // Clears the brand, model, variant, image and variant id stored for both slots 1 and
            // 2, so the stored selections are empty when another screen is opened again.
            SessionPreference preference = new SessionPreference(this);
            preference.setBrand1("");
            preference.setModel1("");
            preference.setVariant1("");
            preference.setImage1("");

            preference.setBrand2("");
            preference.setModel2("");
            preference.setVariant2("");
            preference.setImage2("");
            preference.setVariantId1("");
            preference.setVariantId2("");
        } else {
            // Two presses within 2000 ms exit. A press at 0 ms shows the Snackbar, and a press at
            // 1500 ms finds the flag still true and closes; a press at 2500 ms finds it already
            // reset and shows the Snackbar again.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                this.doubleBackToExitPressedOnce = true;
                Snackbar.make(toplayout, "Please click BACK again to exit", Snackbar.LENGTH_LONG).show();
                // Schedules the flag reset; onDestroy removes this callback so it cannot run after
                // the activity is gone.
                mHandler.postDelayed(mRunnable, 2000);
            }
        }
    }

    /**
     * Created during construction on the main thread, so it posts to the main looper, the same
     * thread that reads doubleBackToExitPressedOnce in onBackPressed.
     */
    private Handler mHandler = new Handler();

    /**
     * Its only job is to end the two-press window by clearing the flag.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    };

    // Instances in the order made; a relaunch makes a new one before the old one is destroyed.
    private static int made;
    private final int number = ++made;

    //method to remove handlers from memory
    protected void onDestroy() {
        super.onDestroy();
        // mHandler is set by its field initializer and never reassigned, so this branch always
        // runs. The token store is cleared when the newest MainActivity is destroyed (not an older
        // one finished by a relaunch, nor one rebuilt for a configuration change such as a
        // rotation), and any pending reset of the back-press flag is dropped so it cannot run
        // afterwards.
        if (mHandler != null) {
            if (number == made && !isChangingConfigurations()) {
                TokenStore.destroy();
            }
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onStart() {
        // Adds nothing beyond the superclass behavior.
        super.onStart();
    }

    /**
     * Maps a fragment's message to a screen: "Rewards" opens EStoreFragment and "Estore" opens
     * MyRewardsFragment, and any other string changes nothing. Both cases hide the header and set
     * screen to 1, so back returns home.
     */
    @Override
    public void onDataPass(String data) {
        Log.d(TAG, data);
        Fragment fragment = null;
        if(data.equals("Rewards")) {
            fragment = new EStoreFragment();
            title = getResources().getString(R.string.e_store);
            mHeaderLayout.setVisibility(View.GONE);
            screen=1;
        } else if(data.equals("Estore")){
            fragment = new MyRewardsFragment();
            title = getResources().getString(R.string.my_rewards);
            mHeaderLayout.setVisibility(View.GONE);
            screen=1;
        }
        if (fragment != null) {
            //pass the fragment in the container
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
            fragmentTransaction1.replace(R.id.fragment_frame, fragment);
            fragmentTransaction1.commit();
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from hiding the keyboard is printed and swallowed, so resuming always
            // goes on to register the receiver.
            Helper.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same receiver is registered twice, once per action, so it gets both broadcast types;
        // the single unregisterReceiver call in onPause removes both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,new IntentFilter("pushNotification"));
        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {

        // Unregisters before super.onPause, so no broadcast is handled once pausing begins;
        // onResume registers the receiver again on the next return.
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
