/*
 * Drives the e-store from the main screen, opened by drawer position 2 or by the ecom_store_lay
 * header shortcut. EStoreFragment holds the coupon and voucher tabs and EStoreProductFragment, and
 * that fragment has its own pager of dealer products, partner products and the order summary.
 * estore and products walk down the nested fragment managers to reach these pages. Each test seeds
 * backend.data before or during the run (stock sold, cart lines, an extra order) and then checks
 * rows, prices, stock labels and the activities that clicks open.
 */
package com.nortator.globerewardz.fragment.my_rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.ECommerceCartActivity;
import com.nortator.globerewardz.activity.accessories.ECommerceItemDescriptionActivity;
import com.nortator.globerewardz.activity.home.MainActivity;
import com.nortator.globerewardz.activity.points.OrderHistoryActivity;
import com.nortator.globerewardz.fragment.account.OrderSummaryFragment;
import com.nortator.globerewardz.fragment.offers.PartnerProductFragment;
import com.nortator.globerewardz.fragment.offers.VoucherFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** E-store tabs reached from drawer position 2 or the header shortcut: products, coupons, vouchers, orders. */
public class EStoreJobsTest extends Harness {

    /**
     * This searches the activity's own manager, and products then searches estore's child manager,
     * so the e-store must already be showing before either is called.
     */
    private static EStoreFragment estore(MainActivity main) {
        return fragment(main.getSupportFragmentManager(), EStoreFragment.class);
    }

    private static EStoreProductFragment products(MainActivity main) {
        return fragment(estore(main).getChildFragmentManager(), EStoreProductFragment.class);
    }

    @Test
    public void dealerProductsShowStockOpenAProductAndTheCart() throws Exception {
        MainActivity main = signedInMain();
        // No drawer view is passed; the position alone selects the e-store.
        main.onDrawerItemSelected(null, 2);
        // The dealer list is found in the child manager of the products fragment, one level
        // further down.
        EcomFragment dealer = fragment(products(main).getChildFragmentManager(), EcomFragment.class);
        RecyclerView list = dealer.getView().findViewById(R.id.recyclerview_ecom);
        View mats = row(list, "3D Floor Mats");
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("2200", text(mats, R.id.txt_classified_price));
        // In-stock dealer rows hide the inventory label, while a sold-out row shows "( Out of
        // Stock ) " with a trailing space.
        assertFalse(mats.findViewById(R.id.txt_inventory).isShown());
        assertEquals("( Out of Stock ) ", text(row(list, "Car Body Cover"), R.id.txt_inventory));

        dealer.getView().findViewById(R.id.fab_cart).performClick();
        // With an empty cart, the cart button shows a toast and opens no screen.
        assertEquals("Cart is Empty", ShadowToast.getTextOfLatestToast());
        mats.performClick();
        // The description page shows the remaining stock as "18 Items left" for the mats.
        assertEquals("18 Items left", text(next(main, ECommerceItemDescriptionActivity.class), R.id.txt_inventory_item));

        // One line for product 102 is put under user "1" in the backend's cart store, and the
        // header reopens the store so the fragment loads again and sees a cart that is not empty;
        // idle lets that reload finish.
        backend.data.getJSONObject("storeCarts").put("1", new JSONArray("[{cartId:'1',productId:'102',quantity:1}]"));
        main.findViewById(R.id.ecom_store_lay).performClick();
        idle(500);
        // The fragment is looked up again because reopening the store replaced the old instance.
        dealer = fragment(products(main).getChildFragmentManager(), EcomFragment.class);
        row(dealer.getView().findViewById(R.id.recyclerview_ecom), "3D Floor Mats");
        dealer.getView().findViewById(R.id.fab_cart).performClick();
        // With a line in the cart, the same button now opens ECommerceCartActivity.
        next(main, ECommerceCartActivity.class);
    }

    @Test
    public void partnerProductsShowPriceAndStockAndOpen() throws Exception {
        // The change is made before sign-in, so the first fetch already carries it and the stereo
        // row shows as sold out.
        backend.data.getJSONArray("storePartnerProducts").getJSONObject(2).put("productSold", 41); // oversold
        MainActivity main = signedInMain();
        main.onDrawerItemSelected(null, 2);
        ((ViewPager) products(main).getView().findViewById(R.id.viewpager_my_point)).setCurrentItem(1);
        // This runs after the product pager has moved to tab 1, where the partner products are.
        PartnerProductFragment partner = fragment(products(main).getChildFragmentManager(), PartnerProductFragment.class);
        RecyclerView list = partner.getView().findViewById(R.id.recyclerview_ecom);
        View stereo = row(list, "Bluetooth Car Stereo");
        assertEquals(4, list.getAdapter().getItemCount());
        // Partner prices carry the rupee sign and a space, while dealer prices are plain numbers.
        assertEquals("\u20B9 8999", text(stereo, R.id.txt_classified_price));
        assertEquals("( Out of Stock ) ", text(stereo, R.id.txt_inventory));
        assertTrue(stereo.findViewById(R.id.txt_inventory).isShown());
        // An in-stock partner row is checked for empty label text rather than for a hidden label.
        assertEquals("", text(row(list, "Alloy Wheel Set (4)"), R.id.txt_inventory));
        assertEquals("( Out of Stock ) ", text(row(list, "Interior Deep Cleaning"), R.id.txt_inventory));

        row(list, "Alloy Wheel Set (4)").performClick();
        assertEquals("3 Items left", text(next(main, ECommerceItemDescriptionActivity.class), R.id.txt_inventory_item));
        partner.getView().findViewById(R.id.fab_cart).performClick();
        next(main, ECommerceCartActivity.class);

        // The sold-out row's holder bound again to an in-stock product drops the label.
        int alloy = list.getChildAdapterPosition(row(list, "Alloy Wheel Set (4)"));
        // The stereo's holder is bound straight through the adapter to the alloy row's position,
        // with no layout, so a label left over from the sold-out product would still show.
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(stereo), alloy);
        assertEquals("", text(stereo, R.id.txt_inventory));
    }

    @Test
    public void myCouponsAndVouchersListTheMembersOnes() {
        MainActivity main = signedInMain();
        // This uses the header shortcut instead of the drawer; it opens EStoreFragment on its
        // first tab.
        main.findViewById(R.id.ecom_store_lay).performClick();
        ViewPager tabs = estore(main).getView().findViewById(R.id.viewpager_wallet);
        // Tab 1 of the wallet pager holds the coupons and tab 2 holds the vouchers.
        tabs.setCurrentItem(1);
        CouponFragment coupons = fragment(estore(main).getChildFragmentManager(), CouponFragment.class);
        RecyclerView list = coupons.getView().findViewById(R.id.recyclerview_dealer);
        View mats = row(list, "Floor Mats Discount");
        assertEquals("MATS200", text(mats, R.id.txt_coupon_code));
        // The coupon expiry date and the voucher end date are each shown in the form the backend
        // sent.
        assertEquals("31-12-2030", text(mats, R.id.txt_coupon_expiry_date));
        assertEquals("SHINE1000", text(row(list, "Detailing Discount"), R.id.txt_coupon_code));

        tabs.setCurrentItem(2);
        VoucherFragment vouchers = fragment(estore(main).getChildFragmentManager(), VoucherFragment.class);
        list = vouchers.getView().findViewById(R.id.recyclerview_dealer);
        View v500 = row(list, "Accessories Voucher 500");
        assertEquals("Flat 500 off any e-store order", text(v500, R.id.txt_offer_head));
        assertEquals("2024-11-02 10:15:00", text(v500, R.id.txt_date_ends_on));
        row(list, "Loyalty Voucher 1000");
        // Only two vouchers come back for this member.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void orderSummaryListsOrdersAndOneOrdersItems() throws Exception {
        // Order 7 totals 4750, which is 350 plus 4400; the 500 redeemed sits on the mats line as
        // its redeemValue.
        backend.data.getJSONArray("storeOrders").put(new JSONObject("{orderId:'7',userId:'1',state:'Confirmed',"
                + "totalAmount:4750,redeemPoints:500,pointEarn:212,lines:["
                + "{productName:'Car Perfume',quantity:1,price:350,txnAmount:350,balanceWithRedeem:350,awardBalanceWithRedeem:17},"
                + "{productName:'3D Floor Mats',quantity:2,price:2200,txnAmount:4400,redeemValue:500,balanceWithRedeem:3900,awardBalanceWithRedeem:195}]}"));
        MainActivity main = signedInMain();
        main.onDrawerItemSelected(null, 2);
        ((ViewPager) products(main).getView().findViewById(R.id.viewpager_my_point)).setCurrentItem(2);
        // This runs after tab 2 of the product pager, the order summary, has been selected.
        OrderSummaryFragment summary = fragment(products(main).getChildFragmentManager(), OrderSummaryFragment.class);
        // The order's row is found by its id text "7".
        View order = row(summary.getView().findViewById(R.id.recyclerview), "7");
        assertEquals("\u20B9 4750", text(order, R.id.txt_amount));
        assertEquals("500", text(order, R.id.txt_reedem_money));

        order.performClick();
        Activity detail = next(main, OrderHistoryActivity.class);
        RecyclerView items = detail.findViewById(R.id.recycler_order);
        // The items list shows the unit price 2200 with no space, not the line's txnAmount of
        // 4400.
        assertEquals("\u20B92200", text(row(items, "3D Floor Mats"), R.id.txt_order_price));
        assertEquals("1 X", text(row(items, "Car Perfume"), R.id.txt_order_quantity));
        assertEquals("\u20B9 4750", text(detail, R.id.txt_order_total_amnt));
        // The amount to pay is the 4750 total less the 500 redeemed, which gives 4250.
        assertEquals("\u20B9 4250", text(detail, R.id.txt_order_total_pay_amt));
        // The points sit on the second line: the points row shows their sum, the unused voucher row is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.applied_point_lay).getVisibility());
        assertEquals("\u20B9 500", text(detail, R.id.txt_order_pts_applied));
        assertEquals(View.GONE, detail.findViewById(R.id.applied_vouchers_lay).getVisibility());
    }
}
