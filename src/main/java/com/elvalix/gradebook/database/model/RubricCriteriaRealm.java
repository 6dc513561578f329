/*
 * Converts network Criteria into Realm criteria. Each one carries its rubric id, criterion id,
 * score, the parent rubric's type, and a scale list built by RubricScaleRealm.getInstanceList.
 * getInstanceList maps a whole list in order, and both rubric models call it while they are being
 * built.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Criteria;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * One criterion of a rubric, shared by RubricRealm and RubricAssignmentRealm, keyed by the rid and
 * id joined with "_".
 */
public class RubricCriteriaRealm extends RealmObject {

    @PrimaryKey
    private String rubricCriteriaCompoundId;
    private int rubricId;
    private int criteriaId;
    private String title;
    private String description;
    private RealmList<RubricScaleRealm> scaleList;
    /**
     * Copied from the network criterion when built, unlike the rubric models, whose score starts
     * at 0.
     */
    private int score;
    /**
     * The parent rubric's type is stored on each criterion, so a criterion read on its own still
     * knows whether it is scoring.
     */
    private int rubricType;

    public RubricCriteriaRealm() {
    }

    /**
     * The type is passed through unchanged to the scales, so one value decides scoring for the
     * rubric, its criteria and their scales.
     */
    public static RubricCriteriaRealm getInstance(@RubricRealm.RubricType int type, Criteria criteria) {

        RubricCriteriaRealm rubricCriteriaRealm = new RubricCriteriaRealm();

        // For example, rid "5" and id 7 give the key "5_7".
        rubricCriteriaRealm.setRubricCriteriaCompoundId(criteria.getRid() + "_" + criteria.getId());
        rubricCriteriaRealm.setCriteriaId(criteria.getId());
        // rid arrives as a string and is parsed to an int, so "5" becomes 5. A non-numeric rid
        // throws NumberFormatException, which propagates out of getInstanceList and the rubric's
        // getInstance.
        rubricCriteriaRealm.setRubricId(Integer.parseInt(criteria.getRid()));
        rubricCriteriaRealm.setScore(criteria.getScore());
        rubricCriteriaRealm.setRubricType(type);
        rubricCriteriaRealm.setTitle(criteria.getTitle());
        rubricCriteriaRealm.setDescription(criteria.getDescription());
        rubricCriteriaRealm.setScaleList(RubricScaleRealm.getInstanceList(type, criteria.getScaleList()));

        return rubricCriteriaRealm;

    }


    /**
     * Returns a new list in the same order as the input; an empty input gives an empty list. A
     * null criteria list throws NullPointerException from the for-each loop.
     */
    public static RealmList<RubricCriteriaRealm> getInstanceList(@RubricRealm.RubricType int type, List<Criteria> criteria) {
        RealmList<RubricCriteriaRealm> criteriaRealmList = new RealmList<>();
        for (Criteria criterionDef : criteria) {
            criteriaRealmList.add(getInstance(type, criterionDef));
        }
        return criteriaRealmList;
    }

    public int getCriteriaId() {
        return criteriaId;
    }

    public String getDescription() {
        return description;
    }

    public String getRubricCriteriaCompoundId() {
        return rubricCriteriaCompoundId;
    }

    public int getRubricId() {
        return rubricId;
    }

    public int getRubricType() {
        return rubricType;
    }

    public RealmList<RubricScaleRealm> getScaleList() {
        return scaleList;
    }

    public int getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public void setCriteriaId(int criteriaId) {
        this.criteriaId = criteriaId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRubricCriteriaCompoundId(String rubricCriteriaCompoundId) {
        this.rubricCriteriaCompoundId = rubricCriteriaCompoundId;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }

    public void setRubricType(@RubricRealm.RubricType int rubricType) {
        this.rubricType = rubricType;
    }

    public void setScaleList(RealmList<RubricScaleRealm> scaleList) {
        this.scaleList = scaleList;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
