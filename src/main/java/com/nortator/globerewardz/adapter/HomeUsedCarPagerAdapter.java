/*
 * Shows the first five cars of a list as swipeable pages, each with a picture, a "Brand( Model )"
 * title and a price, and opens the car's detail screen on tap. The ViewPager calls getCount for
 * the page total, instantiateItem to build and attach each page view, and destroyItem to remove it
 * again. The page view itself is the key that isViewFromObject compares.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.used_car.UsedCarDetailActivity;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.model.HomeUserdCarModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pager of up to five used cars. Tapping a page opens UsedCarDetailActivity for that car.
 */
public class HomeUsedCarPagerAdapter extends PagerAdapter {
    ArrayList<HomeUserdCarModel> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public HomeUsedCarPagerAdapter(Context context, ArrayList<HomeUserdCarModel> arrayList) {
        this.context = context;
        // The caller's list is kept, not copied, so each page reads whatever that list holds when
        // the page is built.
        this.arrayList = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows at most 5 pages
    @Override
    public int getCount() {
        int size = 0;
        // Three cars give 3 pages; eight cars give 5, and cars from the sixth on are never shown.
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
        // The page is inflated without attaching so it can be filled first. addView below attaches
        // it, and destroyItem later detaches the same view.
        View itemView = layoutInflater.inflate(R.layout.viewpager_item, container, false);
        ProportionalImageView imageView = (ProportionalImageView) itemView.findViewById(R.id.img_car);
        TextView textTitel = (TextView) itemView.findViewById(R.id.txt_car_name);
        TextView textPrice = (TextView) itemView.findViewById(R.id.txt_car_start_cost);
        // Title reads "Brand( Model )", as on the new car pager.
        textTitel.setText(arrayList.get(position).getBrandName() + "( " + arrayList.get(position).getModelName() + " )");
        // The price text is shown as received, without the lakh or crore formatting of the used
        // car list.
        textPrice.setText(arrayList.get(position).getPrice());
        // Only the first image is a full thumbnail URL (HomePageApi).
        Picasso.with(context).load(arrayList.get(position).getVehicleImages1()).placeholder(R.drawable.ic_car_placeholder).error(R.drawable.default_car_image).into(imageView);
        // position is fixed for each page, so a tap opens the car that was at that index when the
        // page was built.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), UsedCarDetailActivity.class);
                // The detail screen receives the car under the extra key "usedCarId".
                intent.putExtra("usedCarId", arrayList.get(position).getId());
                context.startActivity(intent);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
