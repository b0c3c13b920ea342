/*
 * Hosts CarAccessoriesFragment in the main screen's fragment_frame through a replace transaction,
 * in the same way its drawer entry does. One test checks the product list, the product page a row
 * opens and adding two of an item to the cart. The other checks that a product list reply lacking
 * stock data still closes the loading dialog.
 */
package com.nortator.globerewardz.fragment.nav_drawer;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.accessories.ECommerceItemDescriptionActivity;
import com.nortator.globerewardz.activity.home.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

/** Car accessories, hosted in the main screen's frame as its drawer entry does. */
public class CarAccessoriesJobsTest extends Harness {

    @Test
    public void accessoriesListProductsAndOpenAWorkingProductPage() {
        MainActivity main = signedInMain();
        // The fragment gets an empty Bundle, so it starts without arguments.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, CarAccessoriesFragment.newInstance(new Bundle())).commit();
        CarAccessoriesFragment accessories = fragment(main.getSupportFragmentManager(), CarAccessoriesFragment.class);
        RecyclerView list = accessories.getView().findViewById(R.id.recyclerview_ecom);
        View camera = row(list, "HD Dash Camera");
        assertEquals("6500", text(camera, R.id.txt_classified_price));
        // The backend's product list holds six accessories.
        assertEquals(6, list.getAdapter().getItemCount());

        camera.performClick();
        ECommerceItemDescriptionActivity page = next(main, ECommerceItemDescriptionActivity.class);
        assertEquals("6 Items left", text(page, R.id.txt_inventory_item));
        // Starting from 1, the add button raises the quantity on the page to 2.
        page.findViewById(R.id.btn_add).performClick();
        assertEquals("2", text(page, R.id.txt_product_quantity));
        // The product's details must have loaded before the cart button is pressed.
        waitFor(() -> text(page, R.id.txt_product_name).equals("HD Dash Camera"));
        page.findViewById(R.id.btn_add_cart).performClick();
        // The badge counts cart lines (1), while the stored line for user "1" holds quantity 2.
        waitFor(() -> text(page, R.id.cart_badge).equals("1"));
        assertEquals(2, backend.data.optJSONObject("storeCarts").optJSONArray("1").optJSONObject(0).optInt("quantity"));
    }

    @Test
    public void aProductWithoutItsStockEndsTheWait() {
        // The reply holds one product with only an id and a name, and the test passes only if the
        // loading dialog closes anyway.
        backend.on("productlist", c -> Backend.ok(new JSONObject("{productList:[{productId:'1',productName:'Mats'}]}")));
        MainActivity main = signedInMain();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, CarAccessoriesFragment.newInstance(new Bundle())).commit();
        idle(200);
        // getLatestDialog is dereferenced, so the fragment must have shown a dialog; the wait ends
        // once that dialog is no longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
