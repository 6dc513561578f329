package com.elvalix.gradebook.network.model;

/**
 * An id with its label, as the gradebook's filter and view-mode spinners list them.
 */
public class GradebookIdName {

    private int id;
    private String name;

    public GradebookIdName() {
    }

    public GradebookIdName(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
