/*
 * Holds one assessment's settings as read from JSON by Jackson. Known keys go through the
 * annotated getters and setters. Any JSON key not declared as a property is captured by
 * setAdditionalProperty into a map and written back out as top-level keys by
 * getAdditionalProperties, so a read-then-write keeps fields this class does not model. Ids and
 * flags are primitives, so a missing key leaves 0 or false rather than null.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL never drops the int and boolean fields, which cannot be null, so they are always
 * written, as 0 or false when unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "qid",
        "title",
        "type",
        "assessment_type",
        "weightage",
        "max_score",
        "section_nid",
        "rubric_nid",
        "grade_scheme_nid",
        "grading_component_nid",
        "is_personalised",
        "is_scorm"
})
public class AssessmentModel {

    // An int, so when the key is absent the value stays 0.
    @JsonProperty("qid")
    private int qid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    @JsonProperty("assessment_type")
    private String assessmentType;
    // Weightage and max score are kept as text; Jackson also accepts a JSON number here and stores
    // its text form, for example 10 becomes "10".
    @JsonProperty("weightage")
    private String weightage;
    @JsonProperty("max_score")
    private String maxScore;
    // The four nid fields are ints that, under Jackson's default settings, stay 0 when their key
    // is missing or null.
    @JsonProperty("section_nid")
    private int sectionNid;
    @JsonProperty("rubric_nid")
    private int rubricNid;
    @JsonProperty("grade_scheme_nid")
    private int gradeSchemeNid;
    @JsonProperty("grading_component_nid")
    private int gradingComponentNid;
    // The accessors are named getIsPersonalised and setIsPersonalised, which Jackson would
    // otherwise turn into the key isPersonalised; the @JsonProperty on each keeps them on
    // is_personalised, and the same holds for is_scorm.
    @JsonProperty("is_personalised")
    private boolean isPersonalised;
    @JsonProperty("is_scorm")
    private boolean isScorm;
    // 1 when the teacher may enter scores for this assessment in the gradebook.
    @JsonProperty("editable")
    private int editable;
    // Starts empty; only setAdditionalProperty adds to it, and normal property binding skips it.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The qid
     */
    @JsonProperty("qid")
    public int getQid() {
        return qid;
    }

    /**
     * @return The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     * @return The type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * @return The assessmentType
     */
    @JsonProperty("assessment_type")
    public String getAssessmentType() {
        return assessmentType;
    }

    /**
     * @return The weightage
     */
    @JsonProperty("weightage")
    public String getWeightage() {
        return weightage;
    }

    /**
     * @return The maxScore
     */
    @JsonProperty("max_score")
    public String getMaxScore() {
        return maxScore;
    }

    /**
     * @return The sectionNid
     */
    @JsonProperty("section_nid")
    public int getSectionNid() {
        return sectionNid;
    }

    /**
     * @return The rubricNid
     */
    @JsonProperty("rubric_nid")
    public int getRubricNid() {
        return rubricNid;
    }

    /**
     * @return The gradeSchemeNid
     */
    @JsonProperty("grade_scheme_nid")
    public int getGradeSchemeNid() {
        return gradeSchemeNid;
    }

    /**
     * @return The gradingComponentNid
     */
    @JsonProperty("grading_component_nid")
    public int getGradingComponentNid() {
        return gradingComponentNid;
    }

    /**
     * @return The isPersonalised
     */
    @JsonProperty("is_personalised")
    public boolean getIsPersonalised() {
        return isPersonalised;
    }

    /**
     * @return The isScorm
     */
    @JsonProperty("is_scorm")
    public boolean getIsScorm() {
        return isScorm;
    }

    /**
     * @param qid The qid
     */
    @JsonProperty("qid")
    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     * @param title The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param type The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param assessmentType The assessment_type
     */
    @JsonProperty("assessment_type")
    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    /**
     * @param weightage The weightage
     */
    @JsonProperty("weightage")
    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    /**
     * @param maxScore The max_score
     */
    @JsonProperty("max_score")
    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * @param sectionNid The section_nid
     */
    @JsonProperty("section_nid")
    public void setSectionNid(int sectionNid) {
        this.sectionNid = sectionNid;
    }

    /**
     * @param rubricNid The rubric_nid
     */
    @JsonProperty("rubric_nid")
    public void setRubricNid(int rubricNid) {
        this.rubricNid = rubricNid;
    }

    /**
     * @param gradeSchemeNid The grade_scheme_nid
     */
    @JsonProperty("grade_scheme_nid")
    public void setGradeSchemeNid(int gradeSchemeNid) {
        this.gradeSchemeNid = gradeSchemeNid;
    }

    /**
     * @param gradingComponentNid The grading_component_nid
     */
    @JsonProperty("grading_component_nid")
    public void setGradingComponentNid(int gradingComponentNid) {
        this.gradingComponentNid = gradingComponentNid;
    }

    /**
     * @param isPersonalised The is_personalised
     */
    @JsonProperty("is_personalised")
    public void setIsPersonalised(boolean isPersonalised) {
        this.isPersonalised = isPersonalised;
    }

    /**
     * @param isScorm The is_scorm
     */
    @JsonProperty("is_scorm")
    public void setIsScorm(boolean isScorm) {
        this.isScorm = isScorm;
    }

    // Returns the live map, not a copy, so entries a caller adds or removes are what Jackson
    // writes on the next serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Receives every JSON key that matches no declared property; with an any-setter present those
    // keys land here instead of being skipped by ignoreUnknown. A repeated key overwrites the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Not listed in the property order, so Jackson writes editable after the listed keys.
    @JsonProperty("editable")
    public int getEditable() {
        return editable;
    }

    @JsonProperty("editable")
    public void setEditable(int editable) {
        this.editable = editable;
    }
}
