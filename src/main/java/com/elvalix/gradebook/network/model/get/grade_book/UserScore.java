/*
 * Maps one JSON score record onto a bean: an integer uid and tab_index, string weighted score and
 * final grade, and a list of Score entries. Jackson fills it through the annotated setters and
 * reads it back through the getters, and nothing is computed.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "uid",
        "weighted_score",
        "final_grade",
        "scores",
        "tab_index"
})
public class UserScore {

    // Primitive: a missing uid key leaves 0, and Jackson's default turns a JSON null into 0 as
    // well, so 0 cannot be told apart from absent.
    @JsonProperty("uid")
    private int uid;
    @JsonProperty("weighted_score")
    private String weightedScore;
    @JsonProperty("final_grade")
    private String finalGrade;
    // Stays null when the scores key is absent, and is then dropped on writing under NON_NULL, so
    // callers must check for null before iterating.
    @JsonProperty("scores")
    private List<Score> scores = null;
    @JsonProperty("tab_index")
    private int tabIndex;

    @JsonProperty("final_grade")
    public String getFinalGrade() {
        return finalGrade;
    }

    @JsonProperty("scores")
    public List<Score> getScores() {
        return scores;
    }

    @JsonProperty("tab_index")
    public int getTabIndex() {
        return tabIndex;
    }

    @JsonProperty("uid")
    public int getUid() {
        return uid;
    }

    @JsonProperty("weighted_score")
    public String getWeightedScore() {
        return weightedScore;
    }

    @JsonProperty("final_grade")
    public void setFinalGrade(String finalGrade) {
        this.finalGrade = finalGrade;
    }

    // Stores the list reference as given, so later changes to that list show through getScores.
    @JsonProperty("scores")
    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    @JsonProperty("tab_index")
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @JsonProperty("uid")
    public void setUid(int uid) {
        this.uid = uid;
    }

    @JsonProperty("weighted_score")
    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

}
