/*
 * One comparison row holds a feature name with one value for each of two cars. All three are
 * strings set by the constructor and exposed through getters and setters.
 */
package com.nortator.globerewardz.model;

public class CompareGeneralModel {
    private String name;
    private String carOneValue;
    private String carTwoValue;


    /**
     * Arguments are the name, the first car's value and the second car's value, in that order.
     */
    public CompareGeneralModel(String name, String carOneValue, String carTwoValue) {
        this.name = name;
        this.carOneValue = carOneValue;
        this.carTwoValue = carTwoValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarOneValue() {
        return carOneValue;
    }

    public void setCarOneValue(String carOneValue) {
        this.carOneValue = carOneValue;
    }

    public String getCarTwoValue() {
        return carTwoValue;
    }

    public void setCarTwoValue(String carTwoValue) {
        this.carTwoValue = carTwoValue;
    }


}
