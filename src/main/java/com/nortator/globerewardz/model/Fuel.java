/*
 * Pairs one fuel entry's id with its name; both are set in the constructor and read back through
 * two getters.
 */
package com.nortator.globerewardz.model;

public class Fuel {
    private String fuelId;
    private String fuelName;

    public Fuel(String fuelId, String fuelName) {
        this.fuelId = fuelId;
        this.fuelName = fuelName;
    }

    public String getFuelId() {
        return fuelId;
    }

    public String getFuelName() {
        return fuelName;
    }
}
