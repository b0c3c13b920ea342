/*
 * Shows one news item: onCreate reads the three string extras, sets up a toolbar whose back arrow
 * finishes the activity, puts the title and description into their text views and has Picasso load
 * the image into the image view. The entry animation here and the exit animation in onBackPressed
 * form a matching pair.
 */
package com.nortator.globerewardz.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.squareup.picasso.Picasso;

/**
 * One news item, from the extras "title", "image" (a full URL) and "desc" put by NewsFragment (also
 * hosted by NewsCarActivity) and HomeNewsPgerAdapter.
 */
public class NewsDetailActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView mTitle, mDesc;
    private ImageView mImage;
    private String title, image, desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Slides in with the same left-in pair the other screens in this package use.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);

        // A missing extra comes back as null; TextView.setText(null) then shows empty text.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        image = intent.getStringExtra("image");
        desc = intent.getStringExtra("desc");

        toolbar = (Toolbar) findViewById(R.id.toolbar_news_detail);
        setSupportActionBar(toolbar);
        // This only shows the arrow; the listener set below is what actually closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = (TextView) findViewById(R.id.txt_news_detail_title);
        mImage = (ImageView) findViewById(R.id.img_news_detail);
        mDesc = (TextView) findViewById(R.id.txt_news_detail_desc);

        mTitle.setText(title);
        mDesc.setText(desc);
        // The placeholder stays while the image loads.
        Picasso.with(this).load(image).placeholder(R.drawable.ic_car_placeholder).into(mImage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed() for the exit animation to take effect.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
