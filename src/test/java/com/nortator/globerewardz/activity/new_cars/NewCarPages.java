package com.nortator.globerewardz.activity.new_cars;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.fuel.CarDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the new-car tests share: open a model's page or a variant's page, find and tap rows. */
public abstract class NewCarPages extends Harness {

    /** Signs the member in and opens a model's page as a list row does, once its fuel tabs are in. */
    protected static CarVariantDetailActivity openModel(String carId, int fuels) {
        signIn("9876543210", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarVariantDetailActivity.class);
        CarVariantDetailActivity page = Robolectric.buildActivity(CarVariantDetailActivity.class,
                intent.putExtra("carId", carId)).setup().get();
        waitFor(() -> ((TabLayout) page.findViewById(R.id.tablayout_variant)).getTabCount() == fuels
                && texts(page, R.id.txt_name).size() > 0);
        return page;
    }

    /** Taps the variant row of a model's page and opens the variant's page. */
    protected static CarDetailActivity openVariant(CarVariantDetailActivity model, String variant) {
        waitFor(() -> texts(model, R.id.txt_name).contains(variant));
        tap(model, variant, R.id.lay_card_variant);
        return next(model, CarDetailActivity.class);
    }

    /** The texts of the shown views with this id, in layout order. */
    protected static List<String> texts(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The view with this id that holds the text shown (null when none). */
    protected static View holder(Activity activity, String text, int id) {
        return holder(activity.getWindow().getDecorView(), text, id, null);
    }

    private static View holder(View v, String text, int id, View within) {
        if (v.getId() == id) within = v;
        if (within != null && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return within;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = holder(((ViewGroup) v).getChildAt(i), text, id, within);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view with id clickable that holds the text shown. */
    protected static void tap(Activity activity, String text, int clickable) {
        View v = holder(activity, text, clickable);
        assertNotNull(text, v);
        v.performClick();
    }
}
