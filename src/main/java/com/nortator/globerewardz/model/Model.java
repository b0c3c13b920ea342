/*
 * Pairs a model's id with its model name; both Strings are set in the constructor and only read
 * later.
 */
package com.nortator.globerewardz.model;

public class Model {
    private String id;
    private String modelName;

    public Model(String id, String modelName) {
        this.id = id;
        this.modelName = modelName;
    }

    public String getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }
}
