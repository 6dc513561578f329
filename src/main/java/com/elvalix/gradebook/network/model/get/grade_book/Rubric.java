package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The rubric a material or question is graded with. Primitive ints, so a missing id or type reads
 * as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rubric {

    @JsonProperty("id")
    private int id;
    @JsonProperty("type")
    private int type;

    public int getId() { return id; }

    public int getType() { return type; }
}
