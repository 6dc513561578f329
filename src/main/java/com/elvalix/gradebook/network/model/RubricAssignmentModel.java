/*
 * Maps one rubric record between JSON and Java through Jackson: each listed key is bound to a
 * field by its annotation and written in the declared order. Null fields are left out when
 * writing. Keys with no matching field are not rejected. The any-setter stores them in a map, and
 * the any-getter writes them back beside the declared properties, so a read-then-write round trip
 * keeps them. The author and criteria entries are parsed into the User and Criteria types imported
 * from the gradebook and rubric criteria packages.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Criteria;
import com.elvalix.gradebook.network.model.get.grade_book.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order lists usage, but no field is bound to that key, so a usage value arrives in the
 * additional-properties map instead.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "title",
        "description",
        "author",
        "created",
        "updated",
        "last_used",
        "type",
        "score",
        "in_bank",
        "usage",
        "criteria"
})
public class RubricAssignmentModel {

    // Boxed Integer fields stay null when their key is absent, and NON_NULL then drops them on
    // output rather than writing zero.
    @JsonProperty("nid")
    private Integer nid;
    @JsonProperty("title")
    private String title;
    // Typed as Object, so any JSON value is accepted: Jackson stores a string, number, boolean,
    // list or map in its natural Java form.
    @JsonProperty("description")
    private Object description;
    @JsonProperty("author")
    private User author;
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
    @JsonProperty("in_bank")
    private Integer inBank;
    // Only a setter exists for this list; Jackson still writes it on output because the annotated
    // field itself is visible to it.
    @JsonProperty("criteria")
    private List<Criteria> criteria = null;
    // Excluded as a property of its own and filled only by the any-setter below, one entry per
    // unmatched key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("nid")
    public Integer getNid() {
        return nid;
    }

    @JsonProperty("nid")
    public void setNid(Integer nid) {
        this.nid = nid;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("description")
    public Object getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(Object description) {
        this.description = description;
    }

    @JsonProperty("author")
    public User getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(User author) {
        this.author = author;
    }

    @JsonProperty("created")
    public Integer getCreated() {
        return created;
    }

    @JsonProperty("created")
    public void setCreated(Integer created) {
        this.created = created;
    }

    @JsonProperty("updated")
    public Integer getUpdated() {
        return updated;
    }

    @JsonProperty("updated")
    public void setUpdated(Integer updated) {
        this.updated = updated;
    }

    @JsonProperty("last_used")
    public Integer getLastUsed() {
        return lastUsed;
    }

    @JsonProperty("last_used")
    public void setLastUsed(Integer lastUsed) {
        this.lastUsed = lastUsed;
    }

    @JsonProperty("type")
    public Integer getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(Integer type) {
        this.type = type;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonProperty("in_bank")
    public Integer getInBank() {
        return inBank;
    }

    @JsonProperty("in_bank")
    public void setInBank(Integer inBank) {
        this.inBank = inBank;
    }

    @JsonProperty("criteria")
    public void setCriteria(List<Criteria> criteria) {
        this.criteria = criteria;
    }

    // Returns the live map rather than a copy, so changes made through it show up in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key overwrites the earlier value, since this is a plain HashMap put.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
