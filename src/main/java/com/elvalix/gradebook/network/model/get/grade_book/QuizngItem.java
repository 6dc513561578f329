/*
 * Carries one quiz entry read from the gradebook JSON: identity strings such as id, entity type
 * and bundle, scoring settings such as weightage, max score and weighted, and flags such as graded
 * and score published, plus a list of QuizAction entries and a nested Stats block. Jackson binds
 * every field through the snake_case names on the annotated getters and setters and skips keys it
 * does not know. On output it omits null references but always writes the int and boolean fields,
 * since those can never be null. Instances are plain holders with no checks, so whatever the JSON
 * carries is stored as is.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "id",
    "entity_type",
    "bundle",
    "bundle_name",
    "title",
    "weightage",
    "weighted",
    "path",
    "max_score",
    "rubric",
    "edit",
    "section",
    "assessment_type",
    "scorm",
    "graded",
    "score_published",
    "actions",
    "grade_scheme",
    "stats"
})
public class QuizngItem {

    // Held as text; an absent key leaves it null, and it is then left out of the output.
    @JsonProperty("id")
    private String id;
    @JsonProperty("entity_type")
    private String entityType;
    @JsonProperty("bundle")
    private String bundle;
    @JsonProperty("bundle_name")
    private String bundleName;
    @JsonProperty("title")
    private String title;
    // Defaults to 0 when the key is missing, so a missing weightage and an explicit 0 look the
    // same to callers.
    @JsonProperty("weightage")
    private int weightage;
    // Like the other boolean flags here, false when the key is absent.
    @JsonProperty("weighted")
    private boolean weighted;
    @JsonProperty("path")
    private String path;
    // An absent max_score reads as 0, so a caller computing a percentage from it has to handle
    // that case.
    @JsonProperty("max_score")
    private int maxScore;
    @JsonProperty("rubric")
    private boolean rubric;
    @JsonProperty("edit")
    private boolean edit;
    @JsonProperty("section")
    private String section;
    @JsonProperty("assessment_type")
    private String assessmentType;
    @JsonProperty("scorm")
    private boolean scorm;
    @JsonProperty("graded")
    private boolean graded;
    @JsonProperty("score_published")
    private boolean scorePublished;
    // Stays null, not empty, when the JSON has no actions key; each element is built as a
    // QuizAction, and a null list is dropped on output.
    @JsonProperty("actions")
    private List<QuizAction> actions = null;
    // Nested statistics object, null when absent and then omitted on output.
    @JsonProperty("stats")
    private Stats stats;

    // Hands back the list itself, so edits by the caller change this item.
    @JsonProperty("actions")
    public List<QuizAction> getActions() {
        return actions;
    }

    @JsonProperty("assessment_type")
    public String getAssessmentType() {
        return assessmentType;
    }

    @JsonProperty("bundle")
    public String getBundle() {
        return bundle;
    }

    @JsonProperty("bundle_name")
    public String getBundleName() {
        return bundleName;
    }

    @JsonProperty("entity_type")
    public String getEntityType() {
        return entityType;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("max_score")
    public int getMaxScore() {
        return maxScore;
    }

    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    @JsonProperty("section")
    public String getSection() {
        return section;
    }

    @JsonProperty("stats")
    public Stats getStats() {
        return stats;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("weightage")
    public int getWeightage() {
        return weightage;
    }

    @JsonProperty("edit")
    public boolean isEdit() {
        return edit;
    }

    @JsonProperty("graded")
    public boolean isGraded() {
        return graded;
    }

    @JsonProperty("rubric")
    public boolean isRubric() {
        return rubric;
    }

    // Without this annotation Jackson would derive the name scorePublished from the method and no
    // longer match the score_published key.
    @JsonProperty("score_published")
    public boolean isScorePublished() {
        return scorePublished;
    }

    @JsonProperty("scorm")
    public boolean isScorm() {
        return scorm;
    }

    @JsonProperty("weighted")
    public boolean isWeighted() {
        return weighted;
    }

    @JsonProperty("actions")
    public void setActions(List<QuizAction> actions) {
        this.actions = actions;
    }

    @JsonProperty("assessment_type")
    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    @JsonProperty("bundle")
    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    @JsonProperty("bundle_name")
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    @JsonProperty("edit")
    public void setEdit(boolean edit) {
        this.edit = edit;

    }

    @JsonProperty("entity_type")
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @JsonProperty("graded")
    public void setGraded(boolean graded) {
        this.graded = graded;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("max_score")
    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    @JsonProperty("rubric")
    public void setRubric(boolean rubric) {
        this.rubric = rubric;
    }

    @JsonProperty("score_published")
    public void setScorePublished(boolean scorePublished) {
        this.scorePublished = scorePublished;
    }

    @JsonProperty("scorm")
    public void setScorm(boolean scorm) {
        this.scorm = scorm;
    }

    @JsonProperty("section")
    public void setSection(String section) {
        this.section = section;
    }

    @JsonProperty("stats")
    public void setStats(Stats stats) {
        this.stats = stats;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("weightage")
    public void setWeightage(int weightage) {
        this.weightage = weightage;
    }

    @JsonProperty("weighted")
    public void setWeighted(boolean weighted) {
        this.weighted = weighted;
    }

}
