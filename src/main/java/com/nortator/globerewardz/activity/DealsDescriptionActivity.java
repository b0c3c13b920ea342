package com.nortator.globerewardz.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.nortator.globerewardz.R;

public class DealsDescriptionActivity extends AppCompatActivity {

    private String myHtmlText = "<ul>\n" +
            "<li style=\"margin-top:5px; font-size:13px; font0-color:#4d4d4d;\">You can choose to pause (for a period of time) or terminate (indefinitely) your order..</li>\n" +
            "<li style=\"margin-top:5px; font-size:13px;\">The cut off day and time for ordering, or pausing or terminating an order is on the Monday at 2400 hours (midnight) the week before the relevant Delivery Date.</li>\n" +
            "<li style=\"margin-top:5px; font-size:13px;\">Where you have paused your order, and we contact you via Text Message, you are able to reinstate your deliveries through the use of our Text Messaging Service. Use of this service will recommence your subscription to My Food Bag subject to these terms and conditions.</li>\n" +
            "</ul>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_description);

        // Called during onCreate so the custom enter animation replaces the default one for this
        // start.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        /**
         * Method that initialize all the respective ids...
         */
        getIds();
    }

    /**
     * Method that initialize all the respective ids...
     */
    private void getIds() {
        WebView deals_web_terms = (WebView) findViewById(R.id.deals_web_terms);

        // Loaded with a base URL so the text is read as it is: in a data URL the '#' of a colour
        // would start a fragment and cut the list short.
        deals_web_terms.loadDataWithBaseURL(null, myHtmlText, "text/html", "utf-8", null);
        deals_web_terms.getSettings().setDefaultFontSize(11);
        // fully transparent white (alpha 0)
        deals_web_terms.setBackgroundColor(16777215);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is only non-null after setSupportActionBar(), so this must follow
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed() so this exit animation replaces the default one.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
