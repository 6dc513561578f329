/*
 * Two gradebook layouts, by section (id 1) or by grading component (id 2), each with a display
 * label.
 */
package com.elvalix.gradebook.utils;

public enum GradebookViewMode {
    VIEW_BY_SECTION(1, "Section"),
    VIEW_BY_GRADING_COMPONENT(2, "Grading Component");

    int id;
    String label;

    GradebookViewMode(int id, String label) {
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
