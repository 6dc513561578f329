/*
 * Assessment kinds, each pairing a numeric id with a display label. ALL uses -1, and the ids don't
 * follow declaration order, so ordinal() differs from getId().
 */
package com.elvalix.gradebook.utils;

public enum  AssessmentType {


    ALL(-1, "All"),
    OFFLINE_TEST(2, "Offline-Test"),
    ASSIGNMENT(1, "Assignment"),
    QUIZ(0, "Quiz");

    int id;

    String label;

    AssessmentType(int id, String label) {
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
