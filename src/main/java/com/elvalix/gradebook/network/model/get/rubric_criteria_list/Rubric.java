/*
 * Maps a rubric record from JSON: an nid, a title and description, the integers created, updated,
 * last_used, type, score and in_bank, and the list of Criteria read from the criteria key. Jackson
 * creates the object with the public no-argument constructor, then calls the setters for the keys
 * present; each Criteria carries its own scales list. Every field is a boxed or reference type, so
 * any key missing from the input leaves null, and under NON_NULL it is left out again on writing.
 */
package com.elvalix.gradebook.network.model.get.rubric_criteria_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "title",
        "description",
        "created",
        "updated",
        "last_used",
        "type",
        "score",
        "in_bank",
        "criteriaList"
})
public class Rubric {

    @JsonProperty("nid")
    private Integer nid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("created")
    private Integer created;
    @JsonProperty("updated")
    private Integer updated;
    @JsonProperty("last_used")
    private Integer lastUsed;
    @JsonProperty("type")
    private Integer type;
    @JsonProperty("score")
    private Integer score;
    // in_bank is an Integer, not a boolean, and is null when the key is missing.
    @JsonProperty("in_bank")
    private Integer inBank;
    // Bound to the JSON key criteria. The field, getter and setter all carry that explicit name,
    // so renaming one of them alone would split it into two Jackson properties.
    @JsonProperty("criteria")
    private List<Criteria> criteriaList = null;

    // Jackson needs a no-argument constructor to create the object before calling setters.
    // Declaring it explicitly keeps it in place if another constructor is added.
    public Rubric() {
    }

    @JsonProperty("created")
    public Integer getCreated() {
        return created;
    }

    @JsonProperty("criteria")
    public List<Criteria> getCriteriaList() {
        return criteriaList;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("in_bank")
    public Integer getInBank() {
        return inBank;
    }

    @JsonProperty("last_used")
    public Integer getLastUsed() {
        return lastUsed;
    }

    @JsonProperty("nid")
    public Integer getNid() {
        return nid;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("type")
    public Integer getType() {
        return type;
    }

    @JsonProperty("updated")
    public Integer getUpdated() {
        return updated;
    }

    @JsonProperty("created")
    public void setCreated(Integer created) {
        this.created = created;
    }

    @JsonProperty("criteria")
    public void setCriteriaList(List<Criteria> criteriaList) {
        this.criteriaList = criteriaList;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("in_bank")
    public void setInBank(Integer inBank) {
        this.inBank = inBank;
    }

    @JsonProperty("last_used")
    public void setLastUsed(Integer lastUsed) {
        this.lastUsed = lastUsed;
    }

    @JsonProperty("nid")
    public void setNid(Integer nid) {
        this.nid = nid;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("type")
    public void setType(Integer type) {
        this.type = type;
    }

    @JsonProperty("updated")
    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

}
