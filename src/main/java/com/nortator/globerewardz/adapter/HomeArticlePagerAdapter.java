/*
 * Fills a ViewPager with up to five article pages. Each page reuses the item_new_cars layout with
 * the price row hidden, the article title in the name view and the article image loaded by
 * Picasso. instantiateItem adds the page view to the container and returns that same view as the
 * page key, which isViewFromObject compares and destroyItem removes.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.model.HomeArticleModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeArticlePagerAdapter extends PagerAdapter {
    ArrayList<HomeArticleModel> arrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public HomeArticlePagerAdapter(Context context, ArrayList<HomeArticleModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows at most 5 pages
    @Override
    public int getCount() {
        int size = 0;
        // For example, 8 articles give 5 pages and 3 give 3; only the first entries of the list
        // are ever shown.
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
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = layoutInflater.inflate(R.layout.item_new_cars, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_car);
        TextView textTitel = (TextView) itemView.findViewById(R.id.txt_car_name);
        TextView view = (TextView) itemView.findViewById(R.id.txt_car_start_cost);
        LinearLayout priceLay = (LinearLayout) itemView.findViewById(R.id.price_lay);
        // The layout's price row is hidden, and no price is set for articles.
        priceLay.setVisibility(View.GONE);
        textTitel.setText(arrayList.get(position).getArticleTitle());
        // Shows ic_car_placeholder while loading and default_car_image if the load fails.
        Picasso.with(context).load(arrayList.get(position).getArticleImage()).placeholder(R.drawable.ic_car_placeholder).error(R.drawable.default_car_image).into(imageView);

        // The page must be in the container before it is returned; the returned view is the key
        // checked in isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }
}
