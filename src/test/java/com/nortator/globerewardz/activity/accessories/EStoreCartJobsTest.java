/*
 * Walks the accessories store end to end against the test backend: the product page, the cart,
 * checkout on PaymentActivity with points, vouchers and coupons, then confirmation, cancellation
 * and the receipt. Helpers seed backend.data, such as member 1's storeCarts rows or productSold on
 * storeProducts, before a screen loads. Screens are driven by taps followed by short idles, then
 * by waits on texts, toasts and dialogs. pick runs the voucher or coupon list as its own activity
 * and feeds its result back to the payment screen. slow delays one endpoint so a screen can be
 * caught between its request and the reply.
 */
package com.nortator.globerewardz.activity.accessories;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.fragment.account.OrderSummaryFragment;
import com.nortator.globerewardz.fragment.my_rewards.EStoreFragment;
import com.nortator.globerewardz.fragment.my_rewards.EStoreProductFragment;
import com.nortator.globerewardz.payment.NewPaymentConfirmActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Product page, cart, checkout with points / voucher / coupon, pay or cancel, receipt. */
public class EStoreCartJobsTest extends Harness {

    /**
     * Products by their position in storeProducts. Tests set productSold through this before a
     * screen loads, to limit what may be added.
     */
    private JSONObject product(int index) {
        return backend.data.optJSONArray("storeProducts").optJSONObject(index);
    }

    /**
     * Quantity of the given row of member 1's cart, as the backend holds it.
     */
    private int inCart(int row) {
        return backend.data.optJSONObject("storeCarts").optJSONArray("1").optJSONObject(row).optInt("quantity");
    }

    /** The member's cart screen over these cart rows, once it lists them. */
    private Activity cart(String rows) throws Exception {
        // The rows are JSON text with unquoted and single-quoted names, which org.json accepts.
        // They replace member 1's cart before signing in.
        backend.data.getJSONObject("storeCarts").put("1", new JSONArray(rows));
        signIn("9876543210", "secret123");
        Activity cart = Robolectric.buildActivity(ECommerceCartActivity.class).setup().get();
        // Waiting for the Car Perfume row means the cart's first load has finished; every cart
        // used here holds product 107, which is shown under that name.
        row(cart.findViewById(R.id.recyclerview_checkout), "Car Perfume");
        return cart;
    }

    /** The product page as the dealer product list opens it, once the product has loaded. */
    private static ActivityController<ECommerceItemDescriptionActivity> page(String productId, String left) {
        signIn("9876543210", "secret123");
        // The product id and the stock left arrive as extras.
        Intent intent = new Intent().putExtra("productId", productId).putExtra("inventory", left);
        return reload(Robolectric.buildActivity(ECommerceItemDescriptionActivity.class, intent).setup());
    }

    /** Leaves and comes back to the page, which reloads the product and its quantity in the cart. */
    private static ActivityController<ECommerceItemDescriptionActivity> reload(
            ActivityController<ECommerceItemDescriptionActivity> page) {
        ((TextView) page.get().findViewById(R.id.txt_product_name)).setText("");
        // The name is cleared first, so the wait below can tell when the reload has filled it in
        // again. Pausing and resuming makes the page fetch the product anew.
        page.pause().resume();
        waitFor(() -> text(page.get(), R.id.txt_product_name).length() > 0);
        return page;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    /** The stand-in answers this endpoint a second late, as over a slow network, serving other calls meanwhile. */
    @SuppressWarnings("unchecked")
    private void slow(String endpoint) throws Exception {
        // Reflection reads Backend's private endpoints map to keep the current answer for this
        // endpoint before it is replaced.
        Field endpoints = Backend.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        Backend.Endpoint answer = ((Map<String, Backend.Endpoint>) endpoints.get(backend)).get(endpoint);
        // The replacement waits up to a second on the backend's monitor, then gives the kept
        // answer. wait releases the lock, so other calls that synchronize on the backend can
        // proceed meanwhile.
        backend.on(endpoint, c -> {
            synchronized (backend) {
                backend.wait(1000);
            }
            return answer.answer(c);
        });
    }

    @Test
    public void productPageAddsToTheCartThenRaisesTheQuantity() {
        ActivityController<ECommerceItemDescriptionActivity> controller = page("102", "18");
        Activity page = controller.get();
        assertEquals("2200", text(page, R.id.txt_product_price));
        assertEquals("Interior Accessories", text(page, R.id.txt_product_type));
        assertEquals("18 Items left", text(page, R.id.txt_inventory_item));
        // Remove at quantity 1 keeps it at 1, and two adds raise it to 3.
        tap(page, R.id.btn_remove);
        tap(page, R.id.btn_add);
        tap(page, R.id.btn_add);
        assertEquals("3", text(page, R.id.txt_product_quantity));
        tap(page, R.id.btn_add_cart);
        waitFor(() -> text(page, R.id.cart_badge).equals("1"));
        assertEquals("Successfully Added to cart", getTextOfLatestToast());
        assertEquals(3, inCart(0));

        // After the reload the page shows the cart's 3; remove lowers the shown quantity to 2.
        // Adding then raises the same cart row: 3 + 2 = 5, and again to 7.
        reload(controller);
        tap(page, R.id.btn_remove);
        tap(page, R.id.btn_add_cart);
        waitFor(() -> inCart(0) == 5 && !ShadowDialog.getLatestDialog().isShowing());
        tap(page, R.id.btn_add_cart);
        waitFor(() -> inCart(0) == 7);
        tap(page, R.id.fab_cart);
        next(page, ECommerceCartActivity.class);
    }

    @Test
    public void quantityStaysWithinOneAndTheStock() throws Exception {
        // With 7 of this product sold and 1 item left passed in, adding past 1 is refused with a
        // toast. Remove at 1 keeps 1.
        product(3).put("productSold", 7);
        Activity page = page("104", "1").get();
        tap(page, R.id.btn_add);
        assertEquals("Not enough product for add", getTextOfLatestToast());
        tap(page, R.id.btn_remove);
        assertEquals("1", text(page, R.id.txt_product_quantity));
    }

    @Test
    public void cartChangesQuantitiesWithinStockAndDeletesToEmpty() throws Exception {
        // Raising sold on the perfume's product leaves no room for a second one, so its add is
        // refused and the row stays at 1.
        product(6).put("productSold", 49);
        Activity cart = cart("[{cartId:'1',productId:'102',quantity:2},{cartId:'2',productId:'107',quantity:1}]");
        RecyclerView list = cart.findViewById(R.id.recyclerview_checkout);
        View perfume = row(list, "Car Perfume");
        perfume.findViewById(R.id.btn_cart_add).performClick();
        assertEquals("Not enough product for add", getTextOfLatestToast());
        assertEquals("1", text(perfume, R.id.txt_cart_product_quantity));

        View mats = row(list, "3D Floor Mats");
        // Add, remove and add take the mats from 2 to 3. Update stores 3, and the list is rebuilt
        // with a new adapter once the cart reloads.
        mats.findViewById(R.id.btn_cart_add).performClick();
        mats.findViewById(R.id.btn_cart_remove).performClick();
        mats.findViewById(R.id.btn_cart_add).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        mats.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Cart Successfully Updated".equals(getTextOfLatestToast()));
        assertEquals(3, inCart(0));
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 2);

        // With more of the mats' product sold, raising the row to 4 is allowed on screen. The
        // update is refused, though, and the backend keeps 3.
        product(1).put("productSold", 27);
        mats = row(list, "3D Floor Mats");
        mats.findViewById(R.id.btn_cart_add).performClick();
        mats.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Quantity is not available".equals(getTextOfLatestToast()));
        assertEquals(3, inCart(0));

        // Deleting both rows shows the empty layout and hides the checkout button.
        row(list, "Car Perfume").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "Successfully Deleted".equals(getTextOfLatestToast()));
        row(list, "3D Floor Mats").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> cart.findViewById(R.id.no_used_car_lay).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_checkout).getVisibility());
    }

    @Test
    public void aCartBeingReloadedShowsNoRowsUntilTheReply() throws Exception {
        Activity cart = cart("[{cartId:'1',productId:'102',quantity:2},{cartId:'2',productId:'107',quantity:1}]");
        RecyclerView list = cart.findViewById(R.id.recyclerview_checkout);
        // With cartlist answered late, the reload that follows an update leaves the list with no
        // rows until the reply. Then the rows come back.
        slow("cartlist");
        row(list, "3D Floor Mats").findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Cart Successfully Updated".equals(getTextOfLatestToast()));
        layOut(list, 20000);
        assertEquals(0, list.getChildCount());
        row(list, "Car Perfume");
    }

    /** Opens the picker the button starts, taps these rows' boxes in turn and hands its answer back. */
    private static void pick(Activity payment, int button, Class<? extends Activity> picker, String... taps) {
        // The button starts the picker; the test builds that activity from the very intent and
        // ticks each named row's box in turn. A name given twice is ticked and then unticked.
        // Apply sets the picker's result, which is handed back to the payment screen.
        tap(payment, button);
        Intent asked = shadowOf(payment).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(picker, asked).setup().get();
        for (String choice : taps) {
            row(list.findViewById(R.id.recyclerview_voucher), choice).findViewById(R.id.chkSelected).performClick();
        }
        tap(list, R.id.btn_apply);
        shadowOf(payment).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static void payable(Activity payment, String amount) {
        waitFor(() -> text(payment, R.id.txt_total_payable_amt).equals(amount));
    }

    private static void redeem(Activity payment, String points) {
        ((EditText) payment.findViewById(R.id.edt_redeem_point)).setText(points);
        tap(payment, R.id.btn_redeem_apply);
    }

    @Test
    public void redeemPointsVoucherAndCouponThenPayShowsReceiptAndOrders() throws Exception {
        Activity cart = cart("[{cartId:'1',productId:'102',quantity:2},{cartId:'2',productId:'107',quantity:1}]");
        tap(cart, R.id.btn_checkout);
        Activity payment = next(cart, PaymentActivity.class);
        // The member has 2500 points and the cart totals 4750: two mats and one perfume.
        waitFor(() -> text(payment, R.id.txt_max_redeem_point).equals("Your Available Point is : 2500"));
        assertEquals("4750", text(payment, R.id.txt_total_amt));
        assertEquals("4750", text(payment, R.id.txt_payment_bal_amount));
        // 3000 is more than the 2500 available, so a snackbar refuses it. 400 then brings 4750
        // down to 4350.
        redeem(payment, "3000");
        waitFor(() -> payment.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Sorry You do not have sufficient point", text(payment, android.support.design.R.id.snackbar_text));
        redeem(payment, "400");
        payable(payment, "4350");
        // Loyalty Voucher 1000 is ticked and unticked, so only the 500 voucher stays: 4350 becomes
        // 3850.
        pick(payment, R.id.btn_apply_voucher, VoucherActivity.class, "Loyalty Voucher 1000", "Loyalty Voucher 1000",
                "Accessories Voucher 500");
        payable(payment, "3850");
        // Likewise only Floor Mats Discount stays ticked, taking 200 off for 3650.
        pick(payment, R.id.btn_apply_coupon, CouponActivity.class, "Detailing Discount", "Detailing Discount",
                "Floor Mats Discount");
        payable(payment, "3650");
        // Redeeming 500 replaces the earlier 400 rather than adding to it: 3650 + 400 - 500 =
        // 3550.
        redeem(payment, "500");
        payable(payment, "3550");
        assertEquals("- \u20B9500", text(payment, R.id.txt_points_applied));
        idle(500);

        tap(payment, R.id.btn_pay);
        Activity confirm = next(payment, NewPaymentConfirmActivity.class);
        assertEquals("3550", text(confirm, R.id.txt_total_paid_amount));
        tap(confirm, R.id.btn_pay);
        Activity receipt = next(confirm, OrderRecieptActivity.class);
        String orderId = backend.data.getJSONArray("storeOrders").getJSONObject(0).getString("orderId");
        assertEquals("Your order #" + orderId + " is confirmed", text(receipt, R.id.orderId));
        assertEquals("\u20B93550", text(receipt, R.id.txt_total_pay_amt));
        assertEquals("- \u20B9500", text(receipt, R.id.txt_pts_applied));
        assertEquals("- \u20B9500", text(receipt, R.id.txt_voucher));
        assertEquals("- \u20B9200", text(receipt, R.id.txt_coupon));
        // Points drop by the 500 redeemed, from 2500 to 2000, and the cart is emptied.
        assertEquals(2000, backend.user("1").getInt("points"));
        assertEquals(0, backend.data.getJSONObject("storeCarts").getJSONArray("1").length());

        tap(receipt, R.id.btn_order_successfull);
        // Done must start MainActivity with the task cleared. The store then opens on page 2 of
        // its pager, whose orders list holds the new order.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(clear, shadowOf(receipt).peekNextStartedActivity().getFlags() & clear);
        MainActivity main = next(receipt, MainActivity.class);
        EStoreProductFragment products = fragment(fragment(main.getSupportFragmentManager(), EStoreFragment.class)
                .getChildFragmentManager(), EStoreProductFragment.class);
        assertEquals(2, ((ViewPager) products.getView().findViewById(R.id.viewpager_my_point)).getCurrentItem());
        OrderSummaryFragment orders = fragment(products.getChildFragmentManager(), OrderSummaryFragment.class);
        row(orders.getView().findViewById(R.id.recyclerview), orderId);
    }

    @Test
    public void payPassesOnTheTotalsOfTheCheckoutItRunsAndTheConfirmedOrderGetsItsReceipt() throws Exception {
        Activity cart = cart("[{cartId:'1',productId:'107',quantity:1}]");
        tap(cart, R.id.btn_checkout);
        Activity payment = next(cart, PaymentActivity.class);
        // 100 points take the single perfume's 350 down to 250. The points field is then cleared,
        // and the 500 voucher brings the payable to 0.
        redeem(payment, "100");
        payable(payment, "250");
        ((EditText) payment.findViewById(R.id.edt_redeem_point)).setText("");
        pick(payment, R.id.btn_apply_voucher, VoucherActivity.class, "Accessories Voucher 500");
        payable(payment, "0");
        // Ticking the voucher twice leaves none applied, so pay must pass on the full 350 with
        // zero points and vouchers. Pay runs while checkout is answered late.
        pick(payment, R.id.btn_apply_voucher, VoucherActivity.class, "Accessories Voucher 500", "Accessories Voucher 500");
        slow("checkout");
        tap(payment, R.id.btn_pay);
        Activity confirm = next(payment, NewPaymentConfirmActivity.class);
        assertEquals("350", text(confirm, R.id.txt_total_paid_amount));
        assertEquals(0, confirm.getIntent().getIntExtra("points", -1));
        assertEquals(0, confirm.getIntent().getIntExtra("vouchers", -1));
        assertEquals(View.GONE, payment.findViewById(R.id.lay_points).getVisibility());

        // Emptying the cart fails after confirmation. The receipt still opens, and the failure
        // message appears as a toast.
        backend.on("deleteCardProductByOrderId", c -> Backend.fail("The cart could not be emptied."));
        tap(confirm, R.id.btn_pay);
        next(confirm, OrderRecieptActivity.class);
        assertEquals("The cart could not be emptied.", getTextOfLatestToast());
    }

    @Test
    public void cancellingAReservedOrderGivesThePointsBack() throws Exception {
        // Pay reserves the order with 100 points; cancelling on the confirm screen closes it and
        // marks the order Cancelled. A new checkout shows 2500 again, so the points were given
        // back.
        Activity cart = cart("[{cartId:'1',productId:'107',quantity:1}]");
        tap(cart, R.id.btn_checkout);
        Activity payment = next(cart, PaymentActivity.class);
        redeem(payment, "100");
        payable(payment, "250");
        tap(payment, R.id.btn_pay);
        Activity confirm = next(payment, NewPaymentConfirmActivity.class);
        tap(confirm, R.id.btn_cancel);
        waitFor(confirm::isFinishing);
        assertEquals("Cancelled", backend.data.getJSONArray("storeOrders").getJSONObject(0).getString("state"));
        tap(cart, R.id.btn_checkout);
        Activity again = next(cart, PaymentActivity.class);
        waitFor(() -> text(again, R.id.txt_max_redeem_point).equals("Your Available Point is : 2500"));
    }
}
