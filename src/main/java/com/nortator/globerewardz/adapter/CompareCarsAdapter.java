package com.nortator.globerewardz.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The General, Specification and Feature tabs of the compare screen.
 */
public class CompareCarsAdapter extends TabAdapter {

    public CompareCarsAdapter(FragmentManager fm) {
        super(fm);
    }
}
