/*
 * Binds one grade row of a grading scheme from JSON: an integer gid, a grade label, a from_value
 * and to_value pair held as floats, and a delta kept as a string. Values pass straight through the
 * setters and getters and are stored as given.
 */
package com.elvalix.gradebook.network.model.get.grade_scheme;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "gid",
        "grade",
        "from_value",
        "to_value",
        "delta"
})
public class Grade {

    @JsonProperty("gid")
    private int gid;
    @JsonProperty("grade")
    private String grade;
    // A float keeps about seven significant digits, so a JSON value such as 89.99 is held as the
    // nearest float. Comparing it with == against the double literal 89.99 is false.
    @JsonProperty("from_value")
    private float fromValue;
    @JsonProperty("to_value")
    private float toValue;
    // Kept as text rather than a number, so any arithmetic on it needs the caller to parse it
    // first.
    @JsonProperty("delta")
    private String delta;

    @JsonProperty("delta")
    public String getDelta() {
        return delta;
    }

    @JsonProperty("from_value")
    public float getFromValue() {
        return fromValue;
    }

    @JsonProperty("gid")
    public int getGid() {
        return gid;
    }

    @JsonProperty("grade")
    public String getGrade() {
        return grade;
    }

    @JsonProperty("to_value")
    public float getToValue() {
        return toValue;
    }

    @JsonProperty("delta")
    public void setDelta(String delta) {
        this.delta = delta;
    }

    @JsonProperty("from_value")
    public void setFromValue(float fromValue) {
        this.fromValue = fromValue;
    }

    @JsonProperty("gid")
    public void setGid(int gid) {
        this.gid = gid;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonProperty("to_value")
    public void setToValue(float toValue) {
        this.toValue = toValue;
    }

}
