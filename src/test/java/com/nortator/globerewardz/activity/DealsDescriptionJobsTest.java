package com.nortator.globerewardz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.nortator.globerewardz.Harness;
import com.nortator.globerewardz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The deal terms screen, started on its own as nothing in the app starts it. */
public class DealsDescriptionJobsTest extends Harness {

    @Test
    public void dealTermsOpenWithTheirText() {
        DealsDescriptionActivity deals = Robolectric.buildActivity(DealsDescriptionActivity.class).setup().get();
        WebView terms = deals.findViewById(R.id.deals_web_terms);
        assertTrue(shadowOf(terms).getLastLoadData().data.contains("The cut off day and time for ordering"));
        assertEquals(11, terms.getSettings().getDefaultFontSize());
    }
}
