/*
 * Grading-category filter values with numeric ids: ALL is 0, summative 2 and formative 3, with no
 * id 1.
 */
package com.elvalix.gradebook.utils;

public enum  GradingCategory {

    ALL(0, "All"),
    SUMMATIVE(2, "Summative"),
    FORMATIVE(3, "Formative");

    int id;

    String label;

    GradingCategory(int id, String label) {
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
