/*
 * The constructor decides where the list is found: the Activity one looks the RecyclerView up in
 * the activity, the View one in the stored root. Callers add layout items, then call one render
 * method, which finds the RecyclerView, sets a layout manager and attaches a fresh ItemAdapter.
 * The adapter keeps no copy: it reads the items list and layoutItems each time it counts or binds
 * rows, so later changes to either show on rows bound after them.
 */
package com.nortator.globerewardz.recycler;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Builds an adapter over a list, inflates the row layout for each item and runs every added
 * layout item on the view with its id inside the row.
 */
public class RcycleViewHandler<T> {
    private Activity activity;
    private View rootView;
    private int recyclerViewId;
    private int itemLayoutId;
    private ArrayList<T> items;
    private ArrayList<RcycleViewLayoutItem<T>> layoutItems = new ArrayList<>();

    /**
     * Leaves rootView null; findRecyclerView checks activity first, so the render methods without
     * a View argument look in the activity.
     */
    public RcycleViewHandler(Activity activity, int recyclerViewId, int itemLayoutId, ArrayList<T> items) {
        this.activity = activity;
        this.recyclerViewId = recyclerViewId;
        this.itemLayoutId = itemLayoutId;
        this.items = items;
    }

    public RcycleViewHandler(View rootView, int recyclerViewId, int itemLayoutId, ArrayList<T> items) {
        this.rootView = rootView;
        this.recyclerViewId = recyclerViewId;
        this.itemLayoutId = itemLayoutId;
        this.items = items;
    }

    public void addLayoutItem(RcycleViewLayoutItem<T> item) {
        layoutItems.add(item);
    }

    // Vertical list in an activity
    public void render() {
        RecyclerView recyclerView = findRecyclerView();
        attach(recyclerView, new LinearLayoutManager(recyclerView.getContext()));
    }

    // Vertical list in a fragment
    public void render(View rootView) {
        // Uses the passed view rather than the stored rootView, so this works with either
        // constructor.
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(recyclerViewId);
        attach(recyclerView, new LinearLayoutManager(recyclerView.getContext()));
    }

    public void renderHorizontalRecyclerViewAct() {
        RecyclerView recyclerView = findRecyclerView();
        attach(recyclerView, new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    // Brand and body type grids
    public void renderTypeGridView() {
        RecyclerView recyclerView = findRecyclerView();
        // Three columns; for example seven items fill rows of 3, 3 and 1.
        attach(recyclerView, new GridLayoutManager(recyclerView.getContext(), 3));
    }

    public void renderColorRecyclerView() {
        RecyclerView recyclerView = findRecyclerView();
        attach(recyclerView, new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    // Product grid in a fragment
    public void renderTypeGridViewFrag(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(recyclerViewId);
        // Two columns, so five items give rows of 2, 2 and 1.
        attach(recyclerView, new GridLayoutManager(recyclerView.getContext(), 2));
    }

    private RecyclerView findRecyclerView() {
        if (activity != null) {
            return (RecyclerView) activity.findViewById(recyclerViewId);
        }
        return (RecyclerView) rootView.findViewById(recyclerViewId);
    }

    private void attach(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        // Each render call attaches a new adapter, replacing any adapter set earlier on the same
        // RecyclerView.
        recyclerView.setAdapter(new ItemAdapter());
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while RecyclerView adds the row itself.
            View row = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            return new ItemViewHolder(row);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            final T item = items.get(position);
            for (RcycleViewLayoutItem<T> layoutItem : layoutItems) {
                // Lookups run on every bind, in the order the layout items were added; one view
                // may get both its display callback and its click listener.
                View view = holder.itemView.findViewById(layoutItem.getViewId());
                // A row layout without this id skips the binding
                if (view == null) {
                    continue;
                }
                if (layoutItem.getDisplayLayoutItem() != null) {
                    try {
                        layoutItem.getDisplayLayoutItem().displayLayoutItem(view, item);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                final RcycleViewLayoutItem.LayoutItemClickListner<T> clickListner = layoutItem.getLayoutItemClickListner();
                if (clickListner != null) {
                    // Set on each bind, so a recycled row's listener is replaced and reports the
                    // item now bound at that position.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListner.layoutItemOnClick(v, item);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
