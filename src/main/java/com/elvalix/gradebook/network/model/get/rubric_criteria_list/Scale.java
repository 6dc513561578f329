/*
 * Jackson model of a rubric scale, with a getter and setter for each field. The primitive id and
 * score read as 0 when their keys are missing, while title and description stay null.
 */
package com.elvalix.gradebook.network.model.get.rubric_criteria_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One scale of a rubric criterion: the score it gives, with its title and description.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Scale {

    @JsonProperty("id")
    private int id;
    /**
     * A double, so fractional scores such as 2.5 keep their fraction.
     */
    @JsonProperty("score")
    private double score;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public double getScore() { return score; }

    public void setScore(double score) { this.score = score; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
