/*
 * Holds one student's name, image URL and int id for a table row, and UserCellViewHolder reads the
 * name and image URL. The name and image setters return this for chaining, while setId returns
 * void.
 */
package com.elvalix.gradebook.table.model;

import java.io.Serializable;

public  class StudentModel extends BaseCell implements Serializable {

    private String name, imageUrl;
    private int id;

    public StudentModel(int viewType) {
        super(viewType);
    }

    public StudentModel setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public StudentModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setId(int id){
        this.id = id;
    }
}
