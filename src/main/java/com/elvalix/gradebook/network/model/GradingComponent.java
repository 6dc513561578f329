/*
 * Represents one grading component from a gradebook JSON response, and its identity is its nid.
 * Jackson fills it through the no-arg constructor and the annotated setters, skips unknown keys
 * and leaves nulls out on write. The nid-only constructor builds lightweight objects for lookups.
 * Because equals compares nid values ignoring case, collection methods such as contains or indexOf
 * find a component by nid alone.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.User;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "created",
        "updated",
        "title",
        "type",
        "weightage",
        "weight",
        "description",
        "gid",
        "author",
        "quizzes",
        "score"
})
public class GradingComponent {

    @JsonProperty("author")
    private User author;
    @JsonProperty("created")
    private String created;
    @JsonProperty("description")
    private String description;
    @JsonProperty("gid")
    private String gid;
    // Typed as Object so any JSON shape is accepted; a caller must check the runtime type, for
    // example Map or List, before using it.
    @JsonProperty("quizzes")
    private Object quizzes;
    @JsonProperty("score")
    private String score;
    @JsonProperty("title")
    private String title;
    @JsonProperty("type")
    private String type;
    // Unlike created, which is a String, this is Object so the value can arrive as any JSON type.
    @JsonProperty("updated")
    private Object updated;
    // weight and weightage are separate keys, each bound on its own, and neither is derived from
    // the other.
    @JsonProperty("weight")
    private Integer weight;
    @JsonProperty("weightage")
    private Integer weightage;
    @JsonProperty("nid")
    private String nid;

    // Needed by Jackson to create instances, because declaring the nid constructor removes Java's
    // implicit default constructor.
    public GradingComponent() {
    }

    // Two components are equal only when both nids are non-null and match ignoring case. For
    // example, nids "Ab12" and "aB12" are equal, while a component whose nid is null equals
    // nothing, not even itself. Other fields such as title or score play no part.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GradingComponent)) {
            return false;
        }

        GradingComponent e = (GradingComponent) o;

        if (e.getNid() != null && getNid() != null) {
            return e.getNid().equalsIgnoreCase(getNid());
        }

        return false;
    }

    @JsonProperty("author")
    public User getAuthor() {
        return author;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("gid")
    public String getGid() {
        return gid;
    }

    @JsonProperty("nid")
    public String getNid() {
        return nid;
    }

    public Object getQuizzes() {
        return quizzes;
    }

    public String getScore() {
        return score;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("updated")
    public Object getUpdated() {
        return updated;
    }

    @JsonProperty("weight")
    public Integer getWeight() {
        return weight;
    }

    @JsonProperty("weightage")
    public Integer getWeightage() {
        return weightage;
    }

    @JsonProperty("author")
    public void setAuthor(User author) {
        this.author = author;
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = created;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("gid")
    public void setGid(String gid) {
        this.gid = gid;
    }

    @JsonProperty("nid")
    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setQuizzes(Object quizzes) {
        this.quizzes = quizzes;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("updated")
    public void setUpdated(Object updated) {
        this.updated = updated;
    }

    @JsonProperty("weight")
    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    @JsonProperty("weightage")
    public void setWeightage(Integer weightage) {
        this.weightage = weightage;
    }

    // Sets only nid and leaves every other field null, which is enough for searches that use
    // equals. For example, list.indexOf(new GradingComponent("ab12")) finds an item whose nid is
    // "AB12".
    public GradingComponent(String nid) {
        this.nid = nid;
    }
}
