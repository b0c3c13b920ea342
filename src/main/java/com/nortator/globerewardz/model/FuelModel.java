package com.nortator.globerewardz.model;

public class FuelModel {
    private int id;
    private String string1;
    private String string2;
    private String string3;
    private String string4;

    public FuelModel(int id, String string1, String string2, String string3) {
        this.id = id;
        this.string1 = string1;
        this.string2 = string2;
        this.string3 = string3;
    }

    public int getId() {
        return id;
    }

    public String getString1() {
        return string1;
    }

    public String getString2() {
        return string2;
    }

    public String getString3() {
        return string3;
    }

    public String getString4() {
        return string4;
    }
}
