package com.nortator.globerewardz.activity.accessories;

import static com.nortator.globerewardz.fragment.my_rewards.EStoreJobsTest.row;
import static com.nortator.globerewardz.fragment.my_rewards.EStoreJobsTest.shown;
import static com.nortator.globerewardz.fragment.my_rewards.EStoreJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Product page, cart, checkout with points / voucher / coupon, pay or cancel, receipt. */
public class EStoreCartJobsTest extends Harness {

    private void cart(String rows) throws Exception {
        backend.data.getJSONObject("storeCarts").put("1", new JSONArray(rows));
    }

    private JSONObject product(int index) {
        return backend.data.optJSONArray("storeProducts").optJSONObject(index);
    }

    private int cartQuantity(int row) {
        return backend.data.optJSONObject("storeCarts").optJSONArray("1").optJSONObject(row).optInt("quantity");
    }

    /** The product page as the dealer product list opens it. */
    private ActivityController<ECommerceItemDescriptionActivity> page(String productId, String left) {
        signIn("9876543210", "secret123");
        Intent intent = new Intent().putExtra("productId", productId).putExtra("inventory", left);
        ActivityController<ECommerceItemDescriptionActivity> page =
                Robolectric.buildActivity(ECommerceItemDescriptionActivity.class, intent).setup();
        waitFor(() -> read(page.get(), R.id.txt_product_name).length() > 0);
        return page;
    }

    /** Leaves and comes back to the page, which reloads the product and the quantity in the cart. */
    private static void reload(ActivityController<ECommerceItemDescriptionActivity> page) {
        ((TextView) page.get().findViewById(R.id.txt_product_name)).setText("");
        page.pause().resume();
        waitFor(() -> read(page.get(), R.id.txt_product_name).length() > 0);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(100);
    }

    private static String read(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void productPageAddsToTheCartThenRaisesTheQuantity() throws Exception {
        ActivityController<ECommerceItemDescriptionActivity> controller = page("102", "18");
        Activity page = controller.get();
        assertEquals("3D Floor Mats", read(page, R.id.txt_product_name));
        assertEquals("2200", read(page, R.id.txt_product_price));
        assertEquals("Interior Accessories", read(page, R.id.txt_product_type));
        assertEquals("18 Items left", read(page, R.id.txt_inventory_item));
        tap(page, R.id.btn_remove);
        tap(page, R.id.btn_add);
        tap(page, R.id.btn_add);
        assertEquals("3", read(page, R.id.txt_product_quantity));
        tap(page, R.id.btn_add_cart);
        waitFor(() -> read(page, R.id.cart_badge).equals("1"));
        assertEquals("Successfully Added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(3, cartQuantity(0));

        reload(controller);
        tap(page, R.id.btn_remove);
        tap(page, R.id.btn_add_cart);
        waitFor(() -> cartQuantity(0) == 5);
        tap(page, R.id.fab_cart);
        next(page, ECommerceCartActivity.class);
        tap(page, R.id.img_cart);
        next(page, ECommerceCartActivity.class);
    }

    @Test
    public void quantityStaysWithinOneAndTheStockAndTheServerRefusesMore() throws Exception {
        product(3).put("productSold", 7);
        ActivityController<ECommerceItemDescriptionActivity> controller = page("104", "1");
        Activity page = controller.get();
        tap(page, R.id.btn_add);
        assertEquals("Not enough product for add", ShadowToast.getTextOfLatestToast());
        tap(page, R.id.btn_remove);
        assertEquals("1", read(page, R.id.txt_product_quantity));
        tap(page, R.id.btn_add_cart);
        waitFor(() -> read(page, R.id.cart_badge).equals("1"));

        reload(controller);
        tap(page, R.id.btn_add_cart);
        waitFor(() -> "Quantity is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, cartQuantity(0));
    }

    @Test
    public void cartChangesQuantitiesWithinStockAndDeletesToEmpty() throws Exception {
        cart("[{cartId:'1',productId:'102',quantity:2},{cartId:'2',productId:'107',quantity:1}]");
        product(6).put("productSold", 49);
        signIn("9876543210", "secret123");
        Activity cart = Robolectric.buildActivity(ECommerceCartActivity.class).setup().get();
        RecyclerView list = cart.findViewById(R.id.recyclerview_checkout);
        View perfume = row(list, "Car Perfume");
        perfume.findViewById(R.id.btn_cart_add).performClick();
        assertEquals("Not enough product for add", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(perfume, R.id.txt_cart_product_quantity));

        View mats = row(list, "3D Floor Mats");
        assertEquals("2200", text(mats, R.id.txt_cart_item_price));
        mats.findViewById(R.id.btn_cart_add).performClick();
        mats.findViewById(R.id.btn_cart_remove).performClick();
        mats.findViewById(R.id.btn_cart_add).performClick();
        assertEquals("3", text(mats, R.id.txt_cart_product_quantity));
        RecyclerView.Adapter<?> before = list.getAdapter();
        mats.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Cart Successfully Updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, cartQuantity(0));
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getItemCount() == 2);

        product(1).put("productSold", 27);
        mats = row(list, "3D Floor Mats");
        mats.findViewById(R.id.btn_cart_add).performClick();
        mats.findViewById(R.id.btn_update).performClick();
        waitFor(() -> "Quantity is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, cartQuantity(0));

        row(list, "Car Perfume").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "Successfully Deleted".equals(ShadowToast.getTextOfLatestToast()));
        row(list, "3D Floor Mats").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> cart.findViewById(R.id.no_used_car_lay).isShown());
        assertEquals(View.GONE, cart.findViewById(R.id.btn_checkout).getVisibility());
        assertEquals(0, backend.data.getJSONObject("storeCarts").getJSONArray("1").length());
    }

    /** Opens the picker the button starts for a result, ticks one row and hands its answer back. */
    private static void pick(Activity payment, int button, String rowText) {
        tap(payment, button);
        Intent asked = shadowOf(payment).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(classOf(asked), asked).setup().get();
        row(picker.findViewById(R.id.recyclerview_voucher), rowText).findViewById(R.id.chkSelected).performClick();
        tap(picker, R.id.btn_apply);
        shadowOf(payment).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void redeem(Activity payment, String points, String payable) {
        ((EditText) payment.findViewById(R.id.edt_redeem_point)).setText(points);
        tap(payment, R.id.btn_redeem_apply);
        waitFor(() -> read(payment, R.id.txt_total_payable_amt).equals(payable));
    }

    @Test
    public void redeemPointsVoucherAndCouponThenPayShowsReceiptAndOrders() throws Exception {
        cart("[{cartId:'1',productId:'102',quantity:2},{cartId:'2',productId:'107',quantity:1}]");
        signIn("9876543210", "secret123");
        Activity cart = Robolectric.buildActivity(ECommerceCartActivity.class).setup().get();
        row(cart.findViewById(R.id.recyclerview_checkout), "Car Perfume");
        tap(cart, R.id.btn_checkout);
        Activity payment = next(cart, PaymentActivity.class);
        waitFor(() -> read(payment, R.id.txt_max_redeem_point).equals("Your Available Point is : 2500"));
        assertEquals("4750", read(payment, R.id.txt_total_amt));
        assertEquals("4750", read(payment, R.id.txt_payment_bal_amount));
        ((EditText) payment.findViewById(R.id.edt_redeem_point)).setText("3000");
        tap(payment, R.id.btn_redeem_apply);
        waitFor(() -> payment.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Sorry You do not have sufficient point",
                read(payment, android.support.design.R.id.snackbar_text));

        redeem(payment, "500", "4250");
        assertEquals("- \u20B9500", read(payment, R.id.txt_points_applied));
        pick(payment, R.id.btn_apply_voucher, "Accessories Voucher 500");
        waitFor(() -> read(payment, R.id.txt_total_payable_amt).equals("3750"));
        pick(payment, R.id.btn_apply_coupon, "Floor Mats Discount");
        waitFor(() -> read(payment, R.id.txt_total_payable_amt).equals("3550"));
        idle(500);

        tap(payment, R.id.btn_pay);
        Activity confirm = next(payment, NewPaymentConfirmActivity.class);
        assertEquals("3550", read(confirm, R.id.txt_total_paid_amount));
        tap(confirm, R.id.btn_pay);
        Activity receipt = next(confirm, OrderRecieptActivity.class);
        String orderId = backend.data.getJSONArray("storeOrders").getJSONObject(0).getString("orderId");
        assertEquals("Your order #" + orderId + " is confirmed", read(receipt, R.id.orderId));
        assertEquals("\u20B94750", read(receipt, R.id.txt_total_amnt));
        assertEquals("\u20B93550", read(receipt, R.id.txt_total_pay_amt));
        assertEquals("- \u20B9500", read(receipt, R.id.txt_pts_applied));
        assertEquals("- \u20B9500", read(receipt, R.id.txt_voucher));
        assertEquals("- \u20B9200", read(receipt, R.id.txt_coupon));
        assertEquals("177", read(receipt, R.id.txt_total_earned_amt));
        assertEquals(2000, backend.user("1").getInt("points"));
        assertEquals(0, backend.data.getJSONObject("storeCarts").getJSONArray("1").length());

        tap(receipt, R.id.btn_order_successfull);
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(clear, shadowOf(receipt).peekNextStartedActivity().getFlags() & clear);
        MainActivity main = next(receipt, MainActivity.class);
        EStoreProductFragment products = shown(shown(main.getSupportFragmentManager(), EStoreFragment.class)
                .getChildFragmentManager(), EStoreProductFragment.class);
        assertEquals(2, ((ViewPager) products.getView().findViewById(R.id.viewpager_my_point)).getCurrentItem());
        OrderSummaryFragment orders = shown(products.getChildFragmentManager(), OrderSummaryFragment.class);
        row(orders.getView().findViewById(R.id.recyclerview), orderId);
    }

    @Test
    public void cancellingAReservedOrderGivesThePointsBack() throws Exception {
        cart("[{cartId:'1',productId:'107',quantity:1}]");
        signIn("9876543210", "secret123");
        Activity cart = Robolectric.buildActivity(ECommerceCartActivity.class).setup().get();
        row(cart.findViewById(R.id.recyclerview_checkout), "Car Perfume");
        tap(cart, R.id.btn_checkout);
        Activity payment = next(cart, PaymentActivity.class);
        redeem(payment, "100", "250");
        tap(payment, R.id.btn_pay);
        Activity confirm = next(payment, NewPaymentConfirmActivity.class);

        tap(confirm, R.id.btn_cancel);
        waitFor(confirm::isFinishing);
        assertEquals("Cancelled", backend.data.optJSONArray("storeOrders").optJSONObject(0).optString("state"));
        tap(cart, R.id.btn_checkout);
        Activity again = next(cart, PaymentActivity.class);
        waitFor(() -> read(again, R.id.txt_max_redeem_point).equals("Your Available Point is : 2500"));
    }
}
