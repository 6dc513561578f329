/*
 * Stores one flag per class saying whether personalized assessment is switched off, keyed by
 * classId so each class has at most one row.
 */
package com.elvalix.gradebook.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PersonalizedAssessmentModel extends RealmObject {

    @PrimaryKey
    private int classId;

    /**
     * Defaults to false, so a row saved without setting it counts as enabled.
     */
    private boolean isPersonalizedAssessmentDisabled;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public boolean isPersonalizedAssessmentDisabled() {
        return isPersonalizedAssessmentDisabled;
    }

    public void setPersonalizedAssessmentDisabled(boolean personalizedAssessmentDisabled) {
        isPersonalizedAssessmentDisabled = personalizedAssessmentDisabled;
    }
}
