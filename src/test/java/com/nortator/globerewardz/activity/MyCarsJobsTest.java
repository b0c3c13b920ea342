/*
 * Drives the my-cars screens through Robolectric against the test backend held in the inherited
 * backend field. openFirstCar and myCarTab sign in, open the car list, tap its first car and
 * switch the resulting MyCarsActivity to a tab, and most tests start from there. Tests reshape
 * backend.data or replace an endpoint with backend.on before the screen loads. They then wait for
 * a view, snackbar, toast or dialog state and check what the backend recorded, such as the last
 * entry of serviceBookings, insuranceRequests or usedCars. The service history screen is built on
 * its own and read from its adapter.
 */
package com.nortator.globerewardz.activity;

import static com.nortator.globerewardz.fragment.nav_drawer.InfoScreensJobsTest.refresh;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.fragment.autoworld.MyCarFragment;
import com.nortator.globerewardz.fragment.nav_drawer.SellCarsFragment;

import java.io.File;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** My cars: the list, a car's tabs (book a service, insurance, sell) and the service history. */
public class MyCarsJobsTest extends Harness {

    /** Waits for the my-cars list in the activity, checks the first row and taps it. */
    static MyCarsActivity openFirstCar(MainActivity main) {
        // The list is looked up from the decor view, so this works both when the home screen's
        // entry shows it and when the sell-cars fragment sits in the main frame. The first row
        // must show the first car's name and model before it is tapped.
        View row = row(list(main.getWindow().getDecorView(), R.id.recyclerview_my_cars, 2), 0);
        assertEquals("Aurex", text(row, R.id.txt_my_car_name));
        assertEquals("Zippy", text(row, R.id.txt_my_car_model));
        // The click goes to the row's lay_my_car child. next then returns the activity that this
        // click started, which must be a MyCarsActivity.
        row.findViewById(R.id.lay_my_car).performClick();
        return next(main, MyCarsActivity.class);
    }

    /**
     * Opens the first car from the home screen's my-cars entry and moves its pager to the given
     * tab. 0 is Book Service, 1 Insurance Renewal and 2 Sell Your Car, matching the tab titles
     * asserted below.
     */
    static MyCarsActivity myCarTab(int tab) {
        MainActivity main = signedInMain();
        main.findViewById(R.id.my_cars_lay).performClick();
        MyCarsActivity car = openFirstCar(main);
        ((ViewPager) car.findViewById(R.id.viewpager_auto_world)).setCurrentItem(tab);
        // A short idle lets the pager build the chosen tab's fragment before callers look up its
        // views.
        idle(200);
        return car;
    }

    @Test
    public void myCarsListOpensTheCarWithItsTabs() {
        MainActivity main = signedInMain();
        main.findViewById(R.id.my_cars_lay).performClick();
        MyCarsActivity car = openFirstCar(main);
        // The car reaches the screen as the cardId extra, and "1" is the first car's id.
        assertEquals("1", car.getIntent().getStringExtra("cardId"));
        TabLayout tabs = (TabLayout) car.findViewById(R.id.tablayout_auto_world);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Book Service", tabs.getTabAt(0).getText().toString());
        assertEquals("Insurance Renewal", tabs.getTabAt(1).getText().toString());
        assertEquals("Sell Your Car", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void sellCarsListPassesTheCarId() {
        MainActivity main = signedInMain();
        // The sell-cars fragment is put into the main frame by hand. Its list must open the same
        // screen with the same extra.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_frame, new SellCarsFragment()).commit();
        assertEquals("1", openFirstCar(main).getIntent().getStringExtra("cardId"));
    }

    /** Picks this drawer entry and returns the view of the car list it shows. */
    private static View carList(MainActivity main, int item, Class<? extends Fragment> screen) {
        // The view argument is null, so the drawer choice rests only on the item index.
        main.onDrawerItemSelected(null, item);
        return fragment(main.getSupportFragmentManager(), screen).getView();
    }

    @Test
    public void carListsShowCarsAfterAnEmptyLoadAndCloseTheDialogOnRefusal() throws Exception {
        MainActivity main = signedInMain();
        // The full car list is kept so it can be put back after each empty load.
        JSONArray cars = backend.data.getJSONArray("myCars");
        // Two passes: pass 0 uses drawer item 3 with MyCarFragment, and pass 1 uses item 13 with
        // SellCarsFragment. Each must show the no-car layout for an empty list, then swap to the
        // list after a refresh.
        for (int i = 0; i < 2; i++) {
            backend.data.put("myCars", new JSONArray());
            View list = carList(main, i == 0 ? 3 : 13, i == 0 ? MyCarFragment.class : SellCarsFragment.class);
            waitFor(() -> list.findViewById(R.id.no_my_car_lay).getVisibility() == View.VISIBLE);
            backend.data.put("myCars", cars);
            // Putting the cars back in the data changes nothing on screen by itself; the refresh
            // makes the fragment load them again.
            refresh(main);
            list(list, R.id.recyclerview_my_cars, 2);
            assertEquals(View.VISIBLE, list.findViewById(R.id.recyclerview_my_cars).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.no_my_car_lay).getVisibility());
        }
        // From here every mycars call fails with a message. Each list must still end with no
        // dialog showing, so the progress dialog has to be closed on the error path too.
        backend.on("mycars", c -> Backend.fail("Please try again later"));
        for (int i = 0; i < 2; i++) {
            carList(main, i == 0 ? 3 : 13, i == 0 ? MyCarFragment.class : SellCarsFragment.class);
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        }
    }

    @Test
    public void bookServiceReachesTheBackendWithARealCity() throws Exception {
        MyCarsActivity car = myCarTab(0);
        Spinner service = (Spinner) car.findViewById(R.id.edt_service_type);
        Spinner city = (Spinner) car.findViewById(R.id.spinner_location);
        // Both spinners fill from the backend after the tab appears: 6 service types and 9 cities.
        // The first entry of each is a prompt, as the "Enter City" check and the empty-services
        // test show.
        waitFor(() -> service.getAdapter() != null && service.getAdapter().getCount() == 6
                && city.getAdapter() != null && city.getAdapter().getCount() == 9);
        assertEquals("Enter City", city.getSelectedItem());
        service.setSelection(1);
        car.findViewById(R.id.btn_submit_service).performClick();
        // A service type is chosen but the city is still on its prompt, so the submit is refused
        // with a snackbar.
        waitFor(() -> snackbarShows(car, "Select Location"));
        // Position 2 is Pune, as the stored booking confirms below.
        city.setSelection(2);
        car.findViewById(R.id.btn_submit_service).performClick();
        waitFor(() -> snackbarShows(car, "Request Successfully Submitted"));
        JSONObject booking = lastRecord(backend.data, "serviceBookings");
        assertEquals("1", booking.getString("carId"));
        assertEquals("General Service", booking.getString("serviceType"));
        assertEquals("Pune", booking.getString("location"));
        // After success the service spinner goes back to its prompt and the progress dialog is
        // closed.
        assertEquals(0, service.getSelectedItemPosition());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedServiceRequestClosesTheDialog() throws Exception {
        MyCarsActivity car = myCarTab(0);
        Spinner service = (Spinner) car.findViewById(R.id.edt_service_type);
        Spinner city = (Spinner) car.findViewById(R.id.spinner_location);
        waitFor(() -> service.getAdapter() != null && city.getAdapter() != null && city.getAdapter().getCount() == 9);
        // The car is removed while holding the backend's monitor, so the change does not
        // interleave with a call answered under the same lock.
        synchronized (backend) {
            backend.data.getJSONArray("myCars").remove(0); // the car is no longer registered
        }
        service.setSelection(1);
        city.setSelection(1);
        car.findViewById(R.id.btn_submit_service).performClick();
        // The progress dialog must be up right after the click and must close once the refusal
        // arrives, with no booking stored.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
        assertFalse(backend.data.has("serviceBookings") && backend.data.getJSONArray("serviceBookings").length() > 0);
    }

    @Test
    public void bookServiceWithNoServiceTypesShowsThePromptAndClosesTheDialog() throws Exception {
        // With no service types, the spinner holds only its prompt and no dialog is left showing.
        backend.data.put("services", new JSONArray());
        MyCarsActivity car = myCarTab(0);
        Spinner service = (Spinner) car.findViewById(R.id.edt_service_type);
        waitFor(() -> service.getAdapter() != null);
        assertEquals("Enter Service Type", service.getSelectedItem());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void insuranceRenewalSuggestsPlacesNeedsADateAndReturnsHome() throws Exception {
        MyCarsActivity car = myCarTab(1);
        AutoCompleteTextView place = (AutoCompleteTextView) car.findViewById(R.id.auto_text_location);
        place.requestFocus();
        place.setText("Pun");
        // Suggestions arrive asynchronously once text is typed into the focused field.
        waitFor(() -> place.getAdapter().getCount() > 0);
        assertEquals("Pune, Maharashtra, India", place.getAdapter().getItem(0));
        if (!place.isPopupShowing()) place.showDropDown();
        // Committing completion 0 stands for picking the first suggestion, which must fill the
        // field with its full text.
        place.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("Pune, Maharashtra, India", place.getText().toString());

        // Without a date the request is stopped by a toast before anything reaches the backend.
        car.findViewById(R.id.btn_submit_insurance).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.data.has("insuranceRequests") && backend.data.getJSONArray("insuranceRequests").length() > 0);

        car.findViewById(R.id.edt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month counts from zero, so the field shows it one higher and without zero
        // padding.
        picker.updateDate(2023, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("2023-3-14", text(car, R.id.edt_date));
        car.findViewById(R.id.btn_submit_insurance).performClick();

        // Waits for a dialog other than the date picker, which is the confirmation, to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("We have received your request and will call you back soon.",
                ((TextView) done.findViewById(R.id.txt_message)).getText().toString());
        JSONObject request = lastRecord(backend.data, "insuranceRequests");
        assertEquals("1", request.getString("vehicleId"));
        assertEquals("Pune, Maharashtra, India", request.getString("location"));
        assertEquals("2023-3-14", request.getString("purchaseDate"));
        assertEquals("Renew", request.getString("type"));
        // Its yes button must lead back to MainActivity.
        done.findViewById(R.id.btn_yes).performClick();
        started(car, MainActivity.class);
    }

    @Test
    public void sellMyCarUploadsTheCameraPhotoAndListsTheCar() throws Exception {
        MyCarsActivity car = myCarTab(2);
        // The sell tab's views appear later than the pager switch, so the test waits for the photo
        // button.
        waitFor(() -> car.findViewById(R.id.btn_take_photo) != null);
        assertEquals("Aurex( Zippy )", text(car, R.id.txt_sell_car_name));
        car.findViewById(R.id.btn_take_photo).performClick();
        // The tap must start the camera for a result, with a content URI as its output and write
        // permission granted on that URI.
        ShadowActivity.IntentForResult camera = shadowOf(car).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // The camera app writes its photo through the URI and returns to the activity.
        try (OutputStream out = car.getContentResolver().openOutputStream(output)) {
            // A 40 by 30 JPEG is written. Its width is checked on the image view later to show
            // that the activity read this very file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The returned data is null, so the activity must load the photo from the URI it chose
        // rather than from the result.
        shadowOf(car).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Drawable photo = ((ImageView) car.findViewById(R.id.img_sell_car)).getDrawable();
        assertEquals(40, ((BitmapDrawable) photo).getBitmap().getWidth());

        ((EditText) car.findViewById(R.id.edt_kms)).setText("35000");
        ((EditText) car.findViewById(R.id.edt_state)).setText("Maharashtra");
        ((EditText) car.findViewById(R.id.edt_price)).setText("450000");
        ((EditText) car.findViewById(R.id.edt_color)).setText("Red");
        car.findViewById(R.id.btn_submit_sell).performClick();
        waitFor(() -> snackbarShows(car, "Your car has been submitted for sale"));

        JSONObject sold = lastRecord(backend.data, "usedCars");
        assertEquals("1", sold.getString("carId"));
        assertEquals("35000", sold.getString("kmsdriven"));
        assertEquals("450000", sold.getString("price"));
        assertEquals("Available", sold.getString("carStatus"));
        // The uploaded image's stored name starts with sell-.
        assertTrue(sold.getString("vehicleImages1").startsWith("sell-"));
    }

    @Test
    public void takePhotoWithoutStorageForThePhotoSaysSo() throws Exception {
        // External storage that is no folder, so the photo folder cannot be made in it.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", null).toPath());
        // Because the storage path is a plain file, the photo folder cannot be created. Tapping
        // must then show a snackbar and start no activity.
        MyCarsActivity car = myCarTab(2);
        waitFor(() -> car.findViewById(R.id.btn_take_photo) != null);
        car.findViewById(R.id.btn_take_photo).performClick();
        waitFor(() -> snackbarShows(car, "Unable to save the photo"));
        assertNull(shadowOf(car).getNextStartedActivity());
    }

    @Test
    public void serviceHistoryShowsEachValueInItsOwnView() {
        // Built without extras, the history screen lists 4 entries. Each value of the first entry
        // sits in its own view, with amounts shown with the rupee sign.
        MyCarDetailActivity history = Robolectric.buildActivity(MyCarDetailActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.recyclerview_my_car_detail);
        assertEquals(4, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("Paid", text(row, R.id.txt_service_type));
        assertEquals("12/11/2016", text(row, R.id.txt_service_date));
        assertEquals("₹ 1000", text(row, R.id.txt_amnt));
        assertEquals("200", text(row, R.id.txt_redeem_points));
        assertEquals("₹ 500", text(row, R.id.txt_payable));
    }
}
