/*
 * Converts network Grade entries into Realm rows holding a grade label and a from/to value pair;
 * getInstanceList maps a whole list entry by entry, keeping its order.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_scheme.Grade;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class GradeRealm extends RealmObject {

    private String grade;
    private Float fromValue;
    private Float toValue;

    public static GradeRealm getInstance(Grade grade) {
        GradeRealm realm = new GradeRealm();
        realm.setGrade(grade.getGrade());
        realm.setFromValue(grade.getFromValue());
        realm.setToValue(grade.getToValue());
        return realm;
    }

    /**
     * gradeList must be non-null; an empty list yields an empty RealmList.
     */
    public static RealmList<GradeRealm> getInstanceList(List<Grade> gradeList) {
        RealmList<GradeRealm> responseSectionList = new RealmList<>();
        for (Grade grade : gradeList) {
            responseSectionList.add(getInstance(grade));
        }
        return responseSectionList;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Float getFromValue() {
        return fromValue;
    }

    public void setFromValue(Float fromValue) {
        this.fromValue = fromValue;
    }

    /**
     * toValue is stored as a boxed Float but read and set as a primitive float, so reading it
     * unboxes the field and needs a value to have been set.
     */
    public float getToValue() {
        return toValue;
    }

    public void setToValue(float toValue) {
        this.toValue = toValue;
    }
}
