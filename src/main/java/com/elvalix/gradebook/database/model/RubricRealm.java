/*
 * Stores a rubric as tied to one score record and builds it from the network Rubric. getInstance
 * makes the compound key from the rubric nid and scoreId, copies the rubric's fields, and builds
 * the criteria through RubricCriteriaRealm.getInstanceList with the rubric type. The score and its
 * updated flag start at defaults and are set separately.
 */
package com.elvalix.gradebook.database.model;

import androidx.annotation.IntDef;

import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RubricRealm extends RealmObject {

    /**
     * MaterialRealm compares a material's rubric against these codes to choose its scoring or
     * non-scoring assignment type.
     */
    public static final int TYPE_NON_SCORING = 1;
    public static final int TYPE_SCORING = 2;

    @IntDef(value = {TYPE_NON_SCORING, TYPE_SCORING})
    public @interface RubricType {
    }

    @PrimaryKey
    private String rubricIdScoreId;
    /**
     * scoreId is kept in its own field as well as inside the compound key.
     */
    private String scoreId;
    private String title;
    private String description;
    /**
     * getInstance leaves score at 0 and isScoreUpdated at false.
     */
    private int score;
    private int rubricId;
    private RealmList<RubricCriteriaRealm> criteriaList;
    private int type;
    private boolean isScoreUpdated;

    public RubricRealm() {
    }

    public static RubricRealm getInstance(Rubric rubric, String scoreId) {

        // A null rubric yields null rather than an empty record.
        if (rubric == null)
            return null;

        RubricRealm rubricRealm = new RubricRealm();

        // For example, nid 9 and scoreId "41" give the key "9_41".
        rubricRealm.setRubricIdScoreId(rubric.getNid() + "_" + scoreId);
        rubricRealm.setScoreId(scoreId);
        rubricRealm.setRubricId(rubric.getNid());
        rubricRealm.setTitle(rubric.getTitle());
        rubricRealm.setDescription(rubric.getDescription());
        rubricRealm.setType(rubric.getType());
        rubricRealm.setCriteriaList(RubricCriteriaRealm.getInstanceList(rubric.getType(), rubric.getCriteriaList()));

        return rubricRealm;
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

    public String getRubricIdScoreId() {
        return rubricIdScoreId;
    }

    public int getScore() {
        return score;
    }

    public String getScoreId() {
        return scoreId;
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
     * This setter, setTitle and setType return this for chaining; the other setters return void.
     */
    public RubricRealm setRubricId(int rubricId) {
        this.rubricId = rubricId;
        return this;
    }

    public void setRubricIdScoreId(String rubricIdScoreId) {
        this.rubricIdScoreId = rubricIdScoreId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setScoreUpdated(boolean scoreUpdated) {
        isScoreUpdated = scoreUpdated;
    }

    public RubricRealm setTitle(String title) {
        this.title = title;
        return this;
    }


    public RubricRealm setType(@RubricType int type) {
        this.type = type;
        return this;
    }
}
