/*
 * Pages through one picture per list item, loading each with Picasso into an item_image_page view.
 * A subclass supplies only image(T), which turns an item into the URL to load. Counting, creating
 * and removing pages are shared here, and the page view itself serves as the ViewPager's key.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortator.globerewardz.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Image pager of a car's pictures, one page per item; the subclass names each item's image.
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {
    ArrayList<T> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ImagePagerAdapter(Context context, ArrayList<T> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The image URL of this item. */
    protected abstract String image(T item);

    @Override
    public int getCount() {
        // Unlike the home pager there is no cap, and an empty list gives no pages.
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_image_page, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_page);
        // The placeholder shows while the image loads, and a failed load leaves default_car_image
        // in its place.
        Picasso.with(context).load(image(arrayList.get(position))).placeholder(R.drawable.ic_car_placeholder).error(R.drawable.default_car_image).into(imageView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
