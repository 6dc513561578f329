/*
 * Holds a final score, its grade and whether it is published, bound by Jackson; unmapped JSON keys
 * are kept in a map and written back out as extra top-level keys.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "score",
        "published",
        "grade"
})
public class FinalScoreModel {

    // Score is text; a JSON number is stored as its text form, for example 87.5 becomes "87.5".
    @JsonProperty("score")
    private String score;
    // A primitive, so under Jackson's default settings a missing or null published key reads as
    // false, and the value is always written out.
    @JsonProperty("published")
    private boolean published;
    // The grade accessors carry no @JsonProperty; Jackson joins them to this field by the shared
    // name grade, so the key is unchanged.
    @JsonProperty("grade")
    private String grade;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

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
     * @return The published
     */
    @JsonProperty("published")
    public boolean getPublished() {
        return published;
    }

    /**
     * @param published The published
     */
    @JsonProperty("published")
    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * @return The grade
     */
    public String getGrade() {
        return grade;
    }

    /**
     * @param grade The grade
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects keys with no declared property; a repeated key keeps its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
