/*
 * Converts rubric scale entries received from the network into Realm-storable objects, and stamps
 * each one with the rubric type it belongs to. getInstanceList maps a whole list by calling
 * getInstance once per entry. The stored list therefore keeps the input order and has one element
 * per input scale.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Scale;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class RubricScaleRealm extends RealmObject {


    private int scaleId;

    private int rubricType;
    private double score;
    private String title;
    private String description;

    /**
     * Copies the id, score, title and description from the network scale unchanged. The rubric
     * type is not part of Scale, so the caller supplies it, and every scale built in one call
     * shares it.
     */
    public static RubricScaleRealm getInstance(@RubricRealm.RubricType int rubricType, Scale scale) {
        RubricScaleRealm scaleRealm = new RubricScaleRealm();

        scaleRealm.setScaleId(scale.getId());
        scaleRealm.setScore(scale.getScore());
        scaleRealm.setTitle(scale.getTitle());
        scaleRealm.setDescription(scale.getDescription());
        scaleRealm.setRubricType(rubricType);

        return scaleRealm;
    }

    /**
     * An empty input list yields an empty RealmList.
     */
    public static RealmList<RubricScaleRealm> getInstanceList(@RubricRealm.RubricType int rubricType, List<Scale> scaleList) {
        RealmList<RubricScaleRealm> scaleRealmList = new RealmList<>();

        for (Scale scale : scaleList) {
            scaleRealmList.add(RubricScaleRealm.getInstance(rubricType, scale));
        }

        return scaleRealmList;
    }

    public String getDescription() {
        return description;
    }

    public int getRubricType() {
        return rubricType;
    }

    public int getScaleId() {
        return scaleId;
    }

    public double getScore() {
        return score;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRubricType(@RubricRealm.RubricType int rubricType) {
        this.rubricType = rubricType;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
