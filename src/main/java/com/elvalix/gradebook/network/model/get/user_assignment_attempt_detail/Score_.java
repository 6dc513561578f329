/*
 * Holds a score keyed by a uid string rather than a nested user object, with criteria points bound
 * to typed CriteriaPoint entries. Output keys follow the order uid, score, criteria_points, and
 * null fields are omitted.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "uid",
        "score",
        "criteria_points"
})
public class Score_ {

    @JsonProperty("score")
    private String score;
    @JsonProperty("uid")
    private String uid;
    // Starts null and stays null when the key is absent. An empty list therefore means the key was
    // present with no entries, and NON_NULL drops the key on output only in the null case.
    @JsonProperty("criteria_points")
    private List<CriteriaPoint> criteriaPoints = null;


    @JsonProperty("criteria_points")
    public List<CriteriaPoint> getCriteriaPoints() {
        return criteriaPoints;
    }

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }


    @JsonProperty("criteria_points")
    public void setCriteriaPoints(List<CriteriaPoint> criteriaPoints) {
        this.criteriaPoints = criteriaPoints;
    }

    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }
}
