/*
 * Status filter choices All, Active and Inactive, with ids 0, 1 and 2 and display labels.
 */
package com.elvalix.gradebook.utils;

public enum  StatusFilter {

    ALL(0, "All"),
    ACTIVE(1, "Active"),
    INACTIVE(2, "Inactive");


    int id;

    String label;

    StatusFilter(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
