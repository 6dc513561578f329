/*
 * Pairs a user, typed from the grade-book model package, with a score, a grade and per-criterion
 * point maps. Jackson fills the annotated fields. criteria_points is not in the property order
 * list, so on output it follows the three listed keys.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import com.elvalix.gradebook.network.model.get.grade_book.User;

import java.util.HashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "user",
    "score",
    "grade"
})
public class Score {

    @JsonProperty("user")
    private User user;
    @JsonProperty("score")
    private String score;
    @JsonProperty("grade")
    private String grade;
    // Each list element maps criterion keys to numeric points. The getter and setter names derive
    // the same criteria_points property name, so Jackson binds them to this field. HashMap keeps
    // no key order, so iterating a map may not follow the JSON order.
    @JsonProperty("criteria_points")
    private List<HashMap<String,Double>> criteria_points;

    public List<HashMap<String, Double>> getCriteria_points() {
        return criteria_points;
    }

    @JsonProperty("grade")
    public String getGrade() { return grade; }

    @JsonProperty("score")
    public String getScore() { return score; }

    @JsonProperty("user")
    public User getUser() { return user; }

    public void setCriteria_points(List<HashMap<String, Double>> criteria_points) {
        this.criteria_points = criteria_points;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) { this.grade = grade; }

    @JsonProperty("score")
    public void setScore(String score) { this.score = score; }

    @JsonProperty("user")
    public void setUser(User user) { this.user = user; }
}
