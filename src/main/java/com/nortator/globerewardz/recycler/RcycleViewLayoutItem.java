package com.nortator.globerewardz.recycler;

import android.view.View;

import java.text.ParseException;

/**
 * One binding of a row: a label, the id of a view inside the row, and either a display callback
 * or a click callback for that view.
 */
public class RcycleViewLayoutItem<T> {
    private String name;
    private int viewId;
    private DisplayLayoutItem<T> displayLayoutItem;
    private LayoutItemClickListner<T> layoutItemClickListner;

    public RcycleViewLayoutItem(String name, int viewId, DisplayLayoutItem<T> displayLayoutItem, LayoutItemClickListner<T> layoutItemClickListner) {
        this.name = name;
        this.viewId = viewId;
        this.displayLayoutItem = displayLayoutItem;
        this.layoutItemClickListner = layoutItemClickListner;
    }

    public int getViewId() {
        return viewId;
    }

    public DisplayLayoutItem<T> getDisplayLayoutItem() {
        return displayLayoutItem;
    }

    public LayoutItemClickListner<T> getLayoutItemClickListner() {
        return layoutItemClickListner;
    }

    public interface DisplayLayoutItem<T> {
        void displayLayoutItem(View view, T item) throws ParseException;
    }

    public interface LayoutItemClickListner<T> {
        void layoutItemOnClick(View view, T item);
    }
}
