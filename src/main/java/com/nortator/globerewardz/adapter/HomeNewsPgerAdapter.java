/*
 * Fills a ViewPager with up to five news pages, each showing a title and image with the price row
 * of the viewpager_item layout hidden. Tapping a page opens NewsDetailActivity and passes the
 * title, image and description as the extras "title", "image" and "desc". Building a page is
 * wrapped in a try block. If anything throws, the stack trace is printed and the method returns
 * whatever view was inflated, or null, possibly without adding it to the container.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.news.NewsDetailActivity;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.model.HomeNewsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeNewsPgerAdapter extends PagerAdapter {
    ArrayList<HomeNewsModel> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public HomeNewsPgerAdapter(Context context, ArrayList<HomeNewsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows at most 5 pages
    @Override
    public int getCount() {
        int size = 0;
        // For example, 9 news items give 5 pages and 2 give 2.
        if (arrayList.size() <= 5) {
            size = arrayList.size();
        } else {
            size = 5;
        }
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Starts as null so the method can still return a value when inflation throws.
        View itemView = null;
        try{
            itemView = layoutInflater.inflate(R.layout.viewpager_item, container, false);
            ProportionalImageView imageView = (ProportionalImageView) itemView.findViewById(R.id.img_car);
            TextView textTitel = (TextView) itemView.findViewById(R.id.txt_car_name);
            TextView textPrice = (TextView) itemView.findViewById(R.id.txt_car_start_cost);
            LinearLayout llPrice = (LinearLayout) itemView.findViewById(R.id.price_lay);
            // The price row is hidden, and no price is set for news.
            llPrice.setVisibility(View.GONE);
            textTitel.setText(arrayList.get(position).getNewsTitle());

            // Shows ic_car_placeholder while loading and default_car_image if the load fails.
            Picasso.with(context).load(arrayList.get(position).getNewsImage()).placeholder(R.drawable.ic_car_placeholder).error(R.drawable.default_car_image).into(imageView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context.getApplicationContext(), NewsDetailActivity.class);
                    // The detail screen receives its content only through these three extras, read
                    // from the entry at this page's position when clicked.
                    intent.putExtra("title", arrayList.get(position).getNewsTitle());
                    intent.putExtra("image", arrayList.get(position).getNewsImage());
                    intent.putExtra("desc", arrayList.get(position).getNewsDesc());
                    context.startActivity(intent);
                }
            });
            // Adding the view is the last step inside the try, so an earlier failure leaves the
            // page out of the container.
            container.addView(itemView);
        }catch (Exception e){
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView(view);
    }
}
