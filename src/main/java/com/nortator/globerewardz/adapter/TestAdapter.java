package com.nortator.globerewardz.adapter;

import android.content.Context;

import com.nortator.globerewardz.model.ImageModel;

import java.util.ArrayList;

/**
 * Image pager of a car's pictures, one page per ImageModel.
 */
public class TestAdapter extends ImagePagerAdapter<ImageModel> {

    public TestAdapter(Context context, ArrayList<ImageModel> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String image(ImageModel item) {
        return item.getImageModel();
    }
}
