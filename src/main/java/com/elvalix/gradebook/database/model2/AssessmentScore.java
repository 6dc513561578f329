/*
 * Keeps a local Realm copy of one student's score on one assessment, taken from the API score
 * model. saveAll walks the score models for a single user and class. For each one it looks up the
 * stored row by its composite key or creates it, then overwrites its fields, turning the text
 * score into a numeric sort value along the way. Because it creates and edits managed Realm
 * objects, it must run inside an open write transaction, which StudentGrade.saveAll opens around
 * it.
 */
package com.elvalix.gradebook.database.model2;

import com.elvalix.gradebook.rest.model.ScoreModel;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * AssessmentScore: A score of a student for an Assessment
 *
 * Derived from the Score model from API.
 */
public class AssessmentScore extends RealmObject {

    /**
     * Primary Key: {userId} + {classId} + {qid}
     */
    @PrimaryKey
    private String userIdClassIdQid;

    /* Combination of 2 fields userId and classId. */
    private String userClassId;

    private int userId;

    private int qid;

    private int recordNid;
    private String preferredAsid;
    /**
     * Never left null by saveAll: a missing published flag from the API is stored as true.
     */
    private Boolean published;
    private String grade;
    /**
     * The score exactly as the API sent it; scoreSort holds its numeric form for ordering.
     */
    private String score;
    private double scoreSort;
    private String weightedScore;
    private String scoreId;

    private int classId;

    /**
     * Copied from the API model as is and may be null.
     */
    private Long submissionDate;

    public AssessmentScore() {}

    /**
     * Writes or refreshes one AssessmentScore per model, for user uid in class classId; an empty
     * list writes nothing. Rows are matched by key only, so a later model in the list with the
     * same qid as an earlier one overwrites that row in place.
     */
    public static void saveAll(Realm realm, int uid, List<ScoreModel> scoreModels, int classId) {
        for (ScoreModel model : scoreModels) {
            // reuse the stored score for this key, or create it when missing
            RealmQuery<AssessmentScore> query = realm.where(AssessmentScore.class);
            // The parts are joined with "_", so uid 12, classId 3 and qid 45 give "12_3_45", and
            // uid 1 in class 23 no longer shares a key with uid 12 in class 3.
            query.equalTo("userIdClassIdQid", uid + "_" + classId + "_" + model.getQid());
            AssessmentScore assessmentScore = query.findFirst();

            // A new row is created with its primary key set at once, as Realm needs the key when
            // the object is created.
            if(assessmentScore == null) {
                assessmentScore = realm.createObject(AssessmentScore.class,
                        uid + "_" + classId + "_" + model.getQid());
            }

            // When the model has no grade or no grade title, the grade already stored on a reused
            // row is kept rather than cleared.
            if (model.getGrade() != null && model.getGrade().getTitle() != null) {
                assessmentScore.setGrade(model.getGrade().getTitle());
            }
            assessmentScore.setClassId(classId);
            assessmentScore.setUserClassId(uid + "" + classId);
            assessmentScore.setScoreId(model.getScoreId());
            assessmentScore.setUserId(uid);
            assessmentScore.setPreferredAsid(model.getPreferredAsid());

            if(model.getPublished() != null) {
                assessmentScore.setPublished(model.getPublished());
            } else {
                assessmentScore.setPublished(true);
            }

            assessmentScore.setQid(model.getQid());
            assessmentScore.setRecordNid(model.getRecordNid());
            assessmentScore.setScore(model.getScore());

            // A null or non-numeric score, such as a text mark, gets -1, which puts it below any
            // non-negative score.
            if(model.getScore() != null) {
                try {
                    // A numeric text such as "87.5" is stored as 87.5 for sorting.
                    assessmentScore.setScoreSort(Double.parseDouble(model.getScore()));
                } catch (NumberFormatException e) {
                    assessmentScore.setScoreSort(-1);
                }
            } else {
                assessmentScore.setScoreSort(-1);
            }

            assessmentScore.setWeightedScore(model.getWeightedScore());
            assessmentScore.submissionDate = model.getSubmissionDate();

            realm.insertOrUpdate(assessmentScore);
        }
    }

    public String getPreferredAsid() {
        return preferredAsid;
    }

    public int getQid() {
        return qid;
    }

    public int getUserId() {
        return userId;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public String getGrade() {
        return grade;
    }

    public String getScore() {
        return score;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getWeightedScore() {
        return weightedScore;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public void setRecordNid(int recordNid) {
        this.recordNid = recordNid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPreferredAsid(String preferredAsid) {
        this.preferredAsid = preferredAsid;
    }

    public void setUserClassId(String userClassId) {
        this.userClassId = userClassId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public void setScoreSort(double scoreSort) {
        this.scoreSort = scoreSort;
    }

    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

    public Long getSubmissionDate() {
        return submissionDate;
    }
}
