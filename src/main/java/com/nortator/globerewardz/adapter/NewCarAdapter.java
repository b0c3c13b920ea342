/*
 * Supplies a RecyclerView with one card per new car and, optionally, a progress row at the end for
 * paged loading. Cars and that progress row share one list: addLoadingFooter sets isLoadingAdded
 * and appends an empty NewCars, and getItemViewType then reports the last position as LOADING, so
 * onCreateViewHolder inflates item_progress for it. Car rows show brand, name and a starting price
 * in Lakh or Crore. A tap on a car row opens CarVariantDetailActivity with the car's id. The add,
 * remove and clear helpers change the list and send the matching insert or remove notifications.
 */
package com.nortator.globerewardz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortator.globerewardz.R;
import com.nortator.globerewardz.activity.new_cars.CarVariantDetailActivity;
import com.nortator.globerewardz.helper.DownloadImageTask;
import com.nortator.globerewardz.model.NewCars;

import java.util.ArrayList;
import java.util.List;

public class NewCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True only while the last list entry is the placeholder appended by addLoadingFooter;
     * getItemViewType reads it to pick the LOADING type.
     */
    private boolean isLoadingAdded = false;

    /**
     * Holds the real cars and, while isLoadingAdded is true, the placeholder as its last entry.
     */
    private List<NewCars> NewCarss;
    private Context context;

    public NewCarAdapter(Context context) {
        this.context = context;
        NewCarss = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v1 = inflater.inflate(R.layout.item_new_cars, parent, false);
        return new NewCarsVH(v1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for every position, including the footer, but only the ITEM branch reads it.
        final NewCars NewCars = NewCarss.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                NewCarsVH NewCarsVH = (NewCarsVH) holder;
                // Shows brand then name in brackets, for example brand "X" and name "Y" give "X( Y
                // )".
                NewCarsVH.txt_car_name.setText(NewCars.getBrand()+"( "+NewCars.getName()+" )");

                // startCost is parsed as a whole number, so a value with a decimal point or spaces
                // makes parseInt throw here.
                double carPrice= Integer.parseInt(NewCars.getStartCost());
                // Prices below 9999999 are divided by 100000 and shown in Lakh, larger ones are
                // divided by 10000000 and shown in Crore: 550000 gives "5.5 Lakh" and 12000000
                // gives "1.2 Crore".
                if (carPrice<9999999)
                {
                    carPrice=carPrice/100000;
                    NewCarsVH.txt_car_start_cost.setText(String.valueOf(carPrice)+" Lakh");
                }
                else
                {
                    carPrice=carPrice/10000000;
                    NewCarsVH.txt_car_start_cost.setText(String.valueOf(carPrice)+" Crore");
                }



                // Starts a DownloadImageTask for this row's img_car, passing the car's
                // getImageView() value.
                new DownloadImageTask(((NewCarsVH) holder).img_car).execute(NewCars.getImageView());
                NewCarsVH.card_car_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener uses the final NewCars captured at bind time, so a tap
                        // opens the car this row was last bound to. The new-task flag lets
                        // startActivity run from a Context that is not an Activity.
                        Intent intent=new Intent(context.getApplicationContext(), CarVariantDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("carId",NewCars.getId());
                        context.startActivity(intent);
                    }
                });

                break;

        }
    }

    @Override
    public int getItemCount() {
        return NewCarss == null ? 0 : NewCarss.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the footer flag is set; every
        // other position is ITEM.
        return (position == NewCarss.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(NewCars mc) {
        NewCarss.add(mc);
        // Notifies only the new last position, so existing rows are not rebound.
        notifyItemInserted(NewCarss.size() - 1);
    }

    /**
     * Adds cars one at a time through add, so each car sends its own insert notification.
     */
    public void addAll(List<NewCars> mcList) {
        Log.d("mcList", "LIST SIZE -> " + mcList.size());
        for (NewCars mc : mcList) {
            add(mc);
        }
    }

    public void remove(NewCars car) {
        // indexOf finds the first entry equal to car; if none matches, the list and the view stay
        // unchanged.
        int position = NewCarss.indexOf(car);
        if (position > -1) {
            NewCarss.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Resets the footer flag first, then removes entry 0 until the list is empty, sending one
        // removal notification per entry.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void emptyData() {

    }


    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * Pairs with removeLoadingFooter; the empty NewCars appended here becomes the LOADING row
     * because the flag is already set when add notifies.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new NewCars());
    }

    public void removeLoadingFooter() {
        // Clears the flag, then drops the current last entry, which is taken to be the placeholder
        // from addLoadingFooter.
        isLoadingAdded = false;

        int position = NewCarss.size() - 1;
        NewCars item = getItem(position);

        if (item != null) {
            NewCarss.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Empties the list with a single range notification; unlike clear, isLoadingAdded keeps its
     * current value.
     */
    public void clearArrarList() {
        int size = NewCarss.size();
        NewCarss.clear();
        notifyItemRangeRemoved(0, size);
    }

    public NewCars getItem(int position) {
        return NewCarss.get(position);
    }

    protected class NewCarsVH extends RecyclerView.ViewHolder {
        private TextView txt_car_name, txt_car_start_cost;
        private ImageView img_car;
        private CardView card_car_detail;

        public NewCarsVH(View itemView) {
            super(itemView);
            txt_car_name = (TextView) itemView.findViewById(R.id.txt_car_name);
            txt_car_start_cost = (TextView) itemView.findViewById(R.id.txt_car_start_cost);
            img_car = (ImageView) itemView.findViewById(R.id.img_car);
            card_car_detail = (CardView) itemView.findViewById(R.id.card_car_detail);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
