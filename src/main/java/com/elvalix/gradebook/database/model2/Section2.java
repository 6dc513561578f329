/*
 * Stores one section of a class as a Realm object, built from the API section model and keyed by
 * the section's nid.
 */
package com.elvalix.gradebook.database.model2;

import com.elvalix.gradebook.rest.model.SectionModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Section2 extends RealmObject {

    /**
     * As the primary key, nid must be unique across all stored sections, whatever their class.
     */
    @PrimaryKey
    private int nid;
    private int classId;
    private String description;
    private String title;

    public Section2() {}

    /**
     * Copies the model's fields plus the caller's classId into a new unmanaged object, which is
     * not stored until it is copied into a Realm.
     */
    public static Section2 fromModel(SectionModel model, int classId) {
        Section2 section = new Section2();
        section.setClassId(classId);
        section.setDescription(model.getDescription());
        section.setNid(model.getNid());
        section.setTitle(model.getTitle());
        return section;
    }

    public int getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
