/*
 * Wraps a list of NewCars. The list is null until setNewCarsArrayList is called, and the getter
 * returns the same list object the field holds.
 */
package com.nortator.globerewardz.model;

import java.util.ArrayList;

public class SearchNewCarList {

    private ArrayList<NewCars> newCarsArrayList;

    public ArrayList<NewCars> getNewCarsArrayList() {
        return newCarsArrayList;
    }

    public void setNewCarsArrayList(ArrayList<NewCars> newCarsArrayList) {
        this.newCarsArrayList = newCarsArrayList;
    }
}
