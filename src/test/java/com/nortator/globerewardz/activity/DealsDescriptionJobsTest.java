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
        // Handed over as it is, so the '#' of a colour does not cut the list short as in a data URL.
        String html = shadowOf(terms).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("The cut off day and time for ordering"));
        assertTrue(html.endsWith("subject to these terms and conditions.</li>\n</ul>"));
        assertEquals(11, terms.getSettings().getDefaultFontSize());
    }
}
