package com.nortator.globerewardz.adapter;

import android.content.Context;

import com.nortator.globerewardz.model.UsedCarImageModel;

import java.util.ArrayList;

/**
 * Image pager of a used car's pictures, one page per UsedCarImageModel.
 */
public class UsedCarPagerAdapter extends ImagePagerAdapter<UsedCarImageModel> {

    public UsedCarPagerAdapter(Context context, ArrayList<UsedCarImageModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String image(UsedCarImageModel item) {
        return item.getUsedImageId();
    }
}
