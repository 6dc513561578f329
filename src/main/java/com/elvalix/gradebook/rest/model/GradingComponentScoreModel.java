/*
 * Pairs an nid with a score, both kept as strings, for JSON mapping by Jackson; the fields are
 * filled through their annotations, read back by the getters, and left out of output when null.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;


@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"nid", "score"})
public class GradingComponentScoreModel {

    @JsonProperty("nid")
    private String nid;
    @JsonProperty("score")
    private String score;

    /**
     *
     * @return
     *     The nid
     */
    @JsonProperty("nid")
    public String getNid() {
        return nid;
    }



    /**
     *
     * @return
     *     The score
     */
    @JsonProperty("score")
    public String getScore() {
        return score;
    }


}
