/*
 * Binds one criterion of a rubric from JSON: a string rid, title, description and points, an
 * Integer id and score, and the list of scales read from the scales key. Jackson sets each value
 * through the annotated setters and reads it through the getters, with no conversion between them.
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
        "rid",
        "title",
        "description",
        "points",
        "id",
        "score",
        "scales"
})
public class Criteria {

    @JsonProperty("rid")
    private String rid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    // points is kept as a string while score is an Integer, so the two cannot be compared or
    // summed until the caller parses points.
    @JsonProperty("points")
    private String points;
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("score")
    private Integer score;
    // The JSON key is scales but the Java property is scaleList. The field, getter and setter all
    // carry the scales name, so Jackson treats them as one property. The field stays null when the
    // key is absent.
    @JsonProperty("scales")
    private List<Scale> scaleList = null;

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("points")
    public String getPoints() {
        return points;
    }

    @JsonProperty("rid")
    public String getRid() {
        return rid;
    }

    @JsonProperty("scales")
    public List<Scale> getScaleList() {
        return scaleList;
    }

    @JsonProperty("score")
    public Integer getScore() {
        return score;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("points")
    public void setPoints(String points) {
        this.points = points;
    }

    @JsonProperty("rid")
    public void setRid(String rid) {
        this.rid = rid;
    }

    @JsonProperty("scales")
    public void setScaleList(List<Scale> scaleList) {
        this.scaleList = scaleList;
    }

    @JsonProperty("score")
    public void setScore(Integer score) {
        this.score = score;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

}
