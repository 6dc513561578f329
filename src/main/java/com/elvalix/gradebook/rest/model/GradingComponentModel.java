/*
 * Holds one grading component with its id, title, weightage and score, bound by Jackson. Declared
 * keys map through the annotated accessors; every other key lands in the additional-properties map
 * and is written back out by the any-getter, so a read-then-write keeps them.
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
        "nid",
        "title",
        "weightage",
        "score"
})
public class GradingComponentModel {

    // An int, so a missing or null nid reads as 0 and is always written, since NON_NULL does not
    // apply to primitives.
    @JsonProperty("nid")
    private int nid;
    @JsonProperty("title")
    private String title;
    // Weightage and score are kept as strings; a JSON number is stored as its text, for example 25
    // becomes "25", and any arithmetic needs parsing first.
    @JsonProperty("weightage")
    private String weightage;
    @JsonProperty("score")
    private String score;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The weightage
     */
    @JsonProperty("weightage")
    public String getWeightage() {
        return weightage;
    }

    /**
     * @param weightage The weightage
     */
    @JsonProperty("weightage")
    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    /**
     * @return The nid
     */
    @JsonProperty("nid")
    public int getNid() {
        return nid;
    }

    /**
     * @param nid The nid
     */
    @JsonProperty("nid")
    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * @return The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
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

    // Returns the live map rather than a copy.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown key overwrites its earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
