/*
 * Converts one user's network score entries into Realm-storable score rows. getInstance copies the
 * raw fields and derives several more: a compound id from the user and entity ids, a numeric sort
 * key parsed from the score text, an integer entity id, and a published flag based on the latest
 * submission. getInstanceList applies getInstance to every entry with the same user id, keeping
 * input order.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_book.Score;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class UserScoreRealm extends RealmObject {

    /**
     * These strings equal the names of the userId, scoreSort and materialId fields below, so
     * renaming one of those fields means updating its key as well.
     */
    public static String USER_ID_KEY = "userId";
    public static String SCORE_KEY = "scoreSort";
    public static String MATERIAL_ID_KEY = "materialId";

    private String userEntityCompoundId;
    private String scoreId;
    private int userId;

    private String materialId;
    private String score;
    private String grade;
    private int denominator;
    private boolean weighted;
    private String entityType;

    private boolean isScorePublished;
    private String weightedScore;
    /**
     * Numeric copy of score used for ordering; it is -1 when the score text does not parse.
     */
    private double scoreSort;
    private int vid;
    private int entityId;

    public static UserScoreRealm getInstance(Score score, int userId) {
        UserScoreRealm userScoreRealm = new UserScoreRealm();

        // int plus String concatenates; for example, user 12 and entity "345" give "12345".
        userScoreRealm.setUserEntityCompoundId(userId + score.getEntityId());
        userScoreRealm.setScoreId(score.getSid());
        userScoreRealm.setUserId(userId);
        userScoreRealm.setMaterialId(score.getEntityId());
        userScoreRealm.setScore(score.getScore());
        // A null or non-numeric score makes parseDouble throw. The catch turns that into a sort
        // value of -1, so such rows sort below any non-negative score.
        try {
            userScoreRealm.setScoreSort(Double.parseDouble(score.getScore()));
        } catch (Exception e) {
            userScoreRealm.setScoreSort(-1);
        }
        userScoreRealm.setGrade(score.getGrade());
        userScoreRealm.setDenominator(score.getDenominator());
        userScoreRealm.setWeighted(score.isWeighted());
        userScoreRealm.setWeightedScore(score.getWeightedScore());
        userScoreRealm.setEntityType(score.getEntityType());

        // vid stays 0 when the entry has none.
        if (score.getVid() != null) {
            userScoreRealm.setVid(Integer.valueOf(score.getVid()));
        }

        // The score counts as unpublished only when the latest submission has an answer set with
        // an asid and the score text is null or empty. Every other combination, including having
        // no submission at all, is marked published.
        if (score.getLatestSubmission() != null
                && score.getLatestSubmission().getAnswerSet() != null
                && score.getLatestSubmission().getAnswerSet().getAsid() != null
                && (score.getScore() == null || score.getScore().isEmpty())) {
            userScoreRealm.setScorePublished(false);
        } else {
            userScoreRealm.setScorePublished(true);
        }

        // entityId stays 0 when the entity id is null or empty. A non-empty value that is not
        // numeric makes parseInt throw, and that exception is not caught here.
        if (score.getEntityId() != null && !score.getEntityId().isEmpty()) {
            userScoreRealm.setEntityId(Integer.parseInt(score.getEntityId()));
        }

        return userScoreRealm;
    }

    /**
     * An empty score list gives an empty RealmList. The list is iterated directly, so it must be
     * non-null.
     */
    public static RealmList<UserScoreRealm> getInstanceList(List<Score> scoreList, int userId) {
        RealmList<UserScoreRealm> realmList = new RealmList<>();
        for (Score score : scoreList) {
            realmList.add(UserScoreRealm.getInstance(score, userId));
        }
        return realmList;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isWeighted() {
        return weighted;
    }

    public void setWeighted(boolean weighted) {
        this.weighted = weighted;
    }

    public String getWeightedScore() {
        return weightedScore;
    }

    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

    public double getScoreSort() {
        return scoreSort;
    }

    public void setScoreSort(double scoreSort) {
        this.scoreSort = scoreSort;
    }

    public int getDenominator() {
        return denominator;
    }

    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getUserEntityCompoundId() {
        return userEntityCompoundId;
    }

    public void setUserEntityCompoundId(String userEntityCompoundId) {
        this.userEntityCompoundId = userEntityCompoundId;
    }

    public boolean isScorePublished() {
        return isScorePublished;
    }

    public void setScorePublished(boolean scorePublished) {
        isScorePublished = scorePublished;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }
}
