/*
 * Binds one user's result within an answer set: the User it belongs to, plus score and grade, both
 * held as text, so any number parsing is left to callers.
 */
package com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "user",
        "score",
        "grade"
        })
public class Score {

    // Uses this package's User, not the grade_book User that AnswerSet uses for its proxy user.
    @JsonProperty("user")
    private User user;
    @JsonProperty("score")
    private String score;
    @JsonProperty("grade")
    private String grade;

    // No JSON key names this field; it is set through setMaxScore and, being an Integer, stays
    // null until then.
    private Integer maxScore;

    @JsonProperty("grade")
    public String getGrade() {
        return grade;
    }

    public Integer getMaxScore() {
        return maxScore;
    }

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setMaxScore(Integer maxScore) {
        this.maxScore = maxScore;
    }

    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

}
