/*
 * Maps one rubric criterion's result from JSON: the criterion id ("cid") and the points given.
 * Unknown keys are ignored and null fields are left out when written.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The points given for one rubric criterion.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CriteriaPoint {

    @JsonProperty("cid")
    private String cid;
    /**
     * Held as text, so a caller must parse it before doing any arithmetic.
     */
    @JsonProperty("points")
    private String points;

    public String getCid() { return cid; }

    public void setCid(String cid) { this.cid = cid; }

    public String getPoints() { return points; }

    public void setPoints(String points) { this.points = points; }
}
