/*
 * Holds one score record from the gradebook JSON: the raw score and weighted score as strings, a
 * percentage and a denominator as ints, flags for editing, weighting, publishing and comments, and
 * nested LatestSubmission and User objects. Jackson maps each field through its snake_case name
 * and skips unknown keys. On output it leaves out null references but always writes ints and
 * booleans, which default to 0 and false when the key is missing. The class does no arithmetic
 * itself; the numbers are stored exactly as parsed.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "sid",
    "score",
    "percentage_score",
    "weighted",
    "weighted_score",
    "edit",
    "order_by",
    "entity_id",
    "entity_type",
    "latest_submission",
    "description",
    "grade",
    "vid",
    "score_published",
    "denominator",
    "record_id",
    "has_comments"
})
public class Score {

    @JsonProperty("sid")
    private String sid;
    // Kept as text rather than a number, so a value such as "8.5" or a non-numeric mark is stored
    // unchanged, and any numeric use needs parsing first.
    @JsonProperty("score")
    private String score;
    // An int, unlike score; an absent key reads as 0.
    @JsonProperty("percentage_score")
    private int percentageScore;
    @JsonProperty("weighted")
    private boolean weighted;
    // Text, like score, so nothing is rounded when it is read.
    @JsonProperty("weighted_score")
    private String weightedScore;
    @JsonProperty("edit")
    private boolean edit;
    @JsonProperty("order_by")
    private int orderBy;
    @JsonProperty("entity_id")
    private String entityId;
    @JsonProperty("entity_type")
    private String entityType;
    // Nested object, null when latest_submission is missing or null in the JSON.
    @JsonProperty("latest_submission")
    private LatestSubmission latestSubmission;
    @JsonProperty("description")
    private String description;
    @JsonProperty("grade")
    private String grade;
    @JsonProperty("vid")
    private String vid;
    @JsonProperty("score_published")
    private boolean scorePublished;
    // Reads 0 both when the key is absent and when the JSON sends 0, so the two cases cannot be
    // told apart; dividing by it needs a zero check.
    @JsonProperty("denominator")
    private int denominator;
    // Numeric id that reads as 0 when absent, while sid, entity_id and vid are kept as strings.
    @JsonProperty("record_id")
    private int recordId;
    @JsonProperty("has_comments")
    private boolean hasComments;

    // Not in the property order list, so Jackson writes it after all the listed keys; with
    // NON_NULL it is left out when no user is set.
    @JsonProperty("user")
    private User user;

    @JsonProperty("denominator")
    public int getDenominator() {
        return denominator;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("entity_id")
    public String getEntityId() {
        return entityId;
    }

    @JsonProperty("entity_type")
    public String getEntityType() {
        return entityType;
    }

    @JsonProperty("grade")
    public String getGrade() {
        return grade;
    }

    @JsonProperty("latest_submission")
    public LatestSubmission getLatestSubmission() {
        return latestSubmission;
    }

    @JsonProperty("order_by")
    public int getOrderBy() {
        return orderBy;
    }

    @JsonProperty("percentage_score")
    public int getPercentageScore() {
        return percentageScore;
    }

    @JsonProperty("record_id")
    public int getRecordId() {
        return recordId;
    }

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    @JsonProperty("sid")
    public String getSid() {
        return sid;
    }

    // Unannotated, but it still binds to user because the bean name of getUser matches the
    // annotated field.
    public User getUser() {
        return user;
    }

    @JsonProperty("vid")
    public String getVid() {
        return vid;
    }

    @JsonProperty("weighted_score")
    public String getWeightedScore() {
        return weightedScore;
    }

    @JsonProperty("edit")
    public boolean isEdit() {
        return edit;
    }

    // Without this annotation Jackson would name the property hasComments from the method and miss
    // the has_comments key.
    @JsonProperty("has_comments")
    public boolean isHasComments() {
        return hasComments;
    }

    @JsonProperty("score_published")
    public boolean isScorePublished() {
        return scorePublished;
    }

    @JsonProperty("weighted")
    public boolean isWeighted() {
        return weighted;
    }

    @JsonProperty("denominator")
    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("edit")
    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @JsonProperty("entity_id")
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @JsonProperty("entity_type")
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonProperty("has_comments")
    public void setHasComments(boolean hasComments) {
        this.hasComments = hasComments;
    }

    @JsonProperty("latest_submission")
    public void setLatestSubmission(LatestSubmission latestSubmission) {
        this.latestSubmission = latestSubmission;
    }

    @JsonProperty("order_by")
    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    @JsonProperty("percentage_score")
    public void setPercentageScore(int percentageScore) {
        this.percentageScore = percentageScore;
    }

    @JsonProperty("record_id")
    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    @JsonProperty("score_published")
    public void setScorePublished(boolean scorePublished) {
        this.scorePublished = scorePublished;
    }

    @JsonProperty("sid")
    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("vid")
    public void setVid(String vid) {
        this.vid = vid;
    }

    @JsonProperty("weighted")
    public void setWeighted(boolean weighted) {
        this.weighted = weighted;
    }

    @JsonProperty("weighted_score")
    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

}
