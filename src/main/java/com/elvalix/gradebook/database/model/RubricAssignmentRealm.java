/*
 * Stores a rubric as attached to one user and builds it from the network Rubric. getInstance makes
 * the compound key, copies the rubric's fields, and hands the criteria list to
 * RubricCriteriaRealm.getInstanceList along with the rubric type. That method builds each
 * criterion and its scale list in turn.
 */
package com.elvalix.gradebook.database.model;

import androidx.annotation.IntDef;

import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RubricAssignmentRealm extends RealmObject {

    /**
     * These codes have the same values as those in RubricRealm, which is why the criteria,
     * annotated with RubricRealm.RubricType, can take this class's type unchanged.
     */
    public static final int TYPE_NON_SCORING = 1;
    public static final int TYPE_SCORING = 2;

    @IntDef(value = {TYPE_NON_SCORING, TYPE_SCORING})
    public @interface RubricType {
    }

    @PrimaryKey
    private String rubricIduserId;
    private String title;
    private String description;
    /**
     * getInstance does not set score or isScoreUpdated, so a freshly built object has 0 and false.
     */
    private int score;
    private int rubricId;
    private RealmList<RubricCriteriaRealm> criteriaList;
    private int type;
    private boolean isScoreUpdated;

    public RubricAssignmentRealm() {
    }

    public static RubricAssignmentRealm getInstance(Rubric rubric, String userId) {

        // A null rubric yields null rather than an empty record.
        if (rubric == null)
            return null;

        RubricAssignmentRealm rubricAssignmentRealm = new RubricAssignmentRealm();

        // The key is the number and userId joined with "_". For example, nid 12 and user "34"
        // give "12_34".
        rubricAssignmentRealm.setRubricIduserId(rubric.getNid() + "_" + userId);
        rubricAssignmentRealm.setRubricId(rubric.getNid());
        rubricAssignmentRealm.setTitle(rubric.getTitle());
        rubricAssignmentRealm.setDescription(rubric.getDescription());
        rubricAssignmentRealm.setType(rubric.getType());
        // The criterion keys use only the rubric and criterion ids, not userId. Two users' copies
        // of the same rubric therefore build criteria with identical keys.
        rubricAssignmentRealm.setCriteriaList(RubricCriteriaRealm.getInstanceList(rubric.getType(), rubric.getCriteriaList()));

        return rubricAssignmentRealm;
    }


    public RealmList<RubricCriteriaRealm> getCriteriaList() {
        return criteriaList;
    }

    public String getDescription() {
        return description;
    }

    public int getRubricId() {
        return rubricId;
    }

    public String getRubricIduserId() {
        return rubricIduserId;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isScoreUpdated() {
        return isScoreUpdated;
    }

    public void setCriteriaList(RealmList<RubricCriteriaRealm> criteriaList) {
        this.criteriaList = criteriaList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * This setter, setTitle and setType return this so calls can be chained; the other setters
     * return void.
     */
    public RubricAssignmentRealm setRubricId(int rubricId) {
        this.rubricId = rubricId;
        return this;
    }

    public void setRubricIduserId(String rubricIduserId) {
        this.rubricIduserId = rubricIduserId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreUpdated(boolean scoreUpdated) {
        isScoreUpdated = scoreUpdated;
    }

    public RubricAssignmentRealm setTitle(String title) {
        this.title = title;
        return this;
    }


    public RubricAssignmentRealm setType(@RubricType int type) {
        this.type = type;
        return this;
    }
}
