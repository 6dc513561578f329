package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * One student's result on one assessment, matched to the header column by qid. Unknown keys are
 * ignored.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "qid",
        "score",
        "weighted_score",
        "grade",
        "preferred_asid",
        "published",
        "scoreId"
})
public class ScoreModel {

    @JsonProperty("qid")
    private int qid;
    @JsonProperty("score")
    private String score;
    @JsonProperty("weighted_score")
    private String weightedScore;
    @JsonProperty("grade")
    private GradeModel grade;
    @JsonProperty("preferred_asid")
    private String preferredAsid;
    // Boxed Boolean, so an absent "published" key stays null, unlike FinalScoreModel, where it
    // reads as false.
    @JsonProperty("published")
    private Boolean published;
    // The JSON key is "sid", not the "scoreId" in the property order. Jackson orders by JSON name,
    // so that order entry matches nothing.
    // When the student submitted, in seconds; null when nothing was submitted.
    @JsonProperty("submission_date")
    private Long submissionDate;
    @JsonProperty("sid")
    private String scoreId;
    // Primitive and not in the property order list; an absent value reads as 0 and is always
    // written, since NON_NULL never skips primitives.
    @JsonProperty("record_nid")
    private int recordNid;

    /**
     * @return The qid
     */
    @JsonProperty("qid")
    public int getQid() {
        return qid;
    }

    /**
     * @param qid The qid
     */
    @JsonProperty("qid")
    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     * @return The score
     */
    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    /**
     * @param score The score
     */
    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @return The weightedScore
     */
    @JsonProperty("weighted_score")
    public String getWeightedScore() {
        return weightedScore;
    }

    /**
     * @param weightedScore The weighted_score
     */
    @JsonProperty("weighted_score")
    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

    /**
     * @return The grade
     */
    @JsonProperty("grade")
    public GradeModel getGrade() {
        return grade;
    }

    /**
     * @param grade The grade
     */
    @JsonProperty("grade")
    public void setGrade(GradeModel grade) {
        this.grade = grade;
    }

    /**
     * @return The preferredAsid
     */
    @JsonProperty("preferred_asid")
    public String getPreferredAsid() {
        return preferredAsid;
    }

    /**
     * @param preferredAsid The preferred_asid
     */
    @JsonProperty("preferred_asid")
    public void setPreferredAsid(String preferredAsid) {
        this.preferredAsid = preferredAsid;
    }

    /**
     * @return The published
     */
    @JsonProperty("published")
    public Boolean getPublished() {
        return published;
    }

    /**
     * @param published The published
     */
    @JsonProperty("published")
    public void setPublished(Boolean published) {
        this.published = published;
    }

    // Unannotated accessors; the field annotation keeps the JSON key "sid".
    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public int getRecordNid() {
        return recordNid;
    }

    public void setRecordNid(int recordNid) {
        this.recordNid = recordNid;
    }

    @JsonProperty("submission_date")
    public Long getSubmissionDate() {
        return submissionDate;
    }
}
