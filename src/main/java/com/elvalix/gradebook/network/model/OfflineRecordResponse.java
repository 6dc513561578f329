/*
 * Binds one offline record from a JSON response, with its scores as a list of Score objects. Known
 * keys go to the annotated fields, and any other key is handed to setAdditionalProperty and kept
 * in a map. The any-getter writes that map back out as top-level keys on serialization, so
 * unmodelled data survives a read-then-write round trip.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.Score;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "qid",
        "title",
        "bundle",
        "rubric",
        "rid",
        "scores"
})
public class OfflineRecordResponse {

    @JsonProperty("bundle")
    private String bundle;
    @JsonProperty("qid")
    private Integer qid;
    @JsonProperty("rid")
    private Integer rid;
    @JsonProperty("rubric")
    private Boolean rubric;
    // Null until set, so an absent "scores" key keeps it null rather than empty.
    @JsonProperty("scores")
    private List<Score> scores = null;
    @JsonProperty("title")
    private String title;
    // Excluded as a property itself so its entries are written flat instead of nested under a key.
    // It is created at once so the any-setter can put into it without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Returns the live map, not a copy, so changes made by a caller affect what is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("bundle")
    public String getBundle() {
        return bundle;
    }

    @JsonProperty("qid")
    public Integer getQid() {
        return qid;
    }

    @JsonProperty("rid")
    public Integer getRid() {
        return rid;
    }

    @JsonProperty("rubric")
    public Boolean getRubric() {
        return rubric;
    }

    @JsonProperty("scores")
    public List<Score> getScores() {
        return scores;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    // Called for each unmatched key. A repeated key replaces the earlier value, and HashMap keeps
    // no key order.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("bundle")
    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    @JsonProperty("qid")
    public void setQid(Integer qid) {
        this.qid = qid;
    }

    @JsonProperty("rid")
    public void setRid(Integer rid) {
        this.rid = rid;
    }

    @JsonProperty("rubric")
    public void setRubric(Boolean rubric) {
        this.rubric = rubric;
    }

    @JsonProperty("scores")
    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
