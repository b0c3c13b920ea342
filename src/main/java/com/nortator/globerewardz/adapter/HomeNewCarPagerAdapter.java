/*
 * Fills a ViewPager with up to five new-car pages from HomeNewCarsModel, each showing brand and
 * model name, starting price and image. Tapping a page opens CarVariantDetailActivity with the
 * car's id in the extra "carId". The inflated view is added to the container and returned as the
 * page key, which isViewFromObject and destroyItem rely on.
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
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.helper.ProportionalImageView;
import com.nortator.globerewardz.model.HomeNewCarsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeNewCarPagerAdapter extends PagerAdapter {
    ArrayList<HomeNewCarsModel> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public HomeNewCarPagerAdapter(Context context, ArrayList<HomeNewCarsModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows at most 5 pages
    @Override
    public int getCount() {
        int size = 0;
        // For example, 7 cars give 5 pages, so positions never pass 4 and only the first five
        // entries are read.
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
        View itemView = layoutInflater.inflate(R.layout.viewpager_item, container, false);
        ProportionalImageView imageView = (ProportionalImageView) itemView.findViewById(R.id.img_car);
        TextView textTitel = (TextView) itemView.findViewById(R.id.txt_car_name);
        TextView textPrice = (TextView) itemView.findViewById(R.id.txt_car_start_cost);
        // The title is built as brand + "( " + model + " )", so brand "X" and model "Y" display as
        // "X( Y )".
        textTitel.setText(arrayList.get(position).getNewCarBrand() + "( " + arrayList.get(position).getNewCarmodelName() + " )");
        textPrice.setText(arrayList.get(position).getNewCarPrice());
        // Shows ic_car_placeholder while loading and default_car_image if the load fails.
        Picasso.with(context).load(arrayList.get(position).getNewCarImage()).placeholder(R.drawable.ic_car_placeholder).error(R.drawable.default_car_image).into(imageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the list at click time, using the position fixed when this page
                // was created.
                Intent intent = new Intent(context.getApplicationContext(), CarVariantDetailActivity.class);
                intent.putExtra("carId", arrayList.get(position).getNewCarId());
                context.startActivity(intent);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removes the view that instantiateItem added and returned for this page.
        container.removeView(view);
    }
}
