/*
 * Holds one user's score row: the user, per-assessment scores, per-component scores and a final
 * score, bound by Jackson. Unlike the header model it keeps no map of extra keys, so unknown keys
 * are simply dropped on read.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "user",
        "assessment_scores",
        "grading_component_scores",
        "final_score"
})
public class GradebookScoreModel {

    @JsonProperty(value = "user")
    private UserModel user;
    // Null until the key arrives; an absent list is omitted on output.
    @JsonProperty(value = "assessment_scores")
    private List<ScoreModel> assessmentScores = null;
    // The field name is singular but the key is plural; the unannotated getter and setter share
    // the field's name, so Jackson binds them to grading_component_scores too.
    @JsonProperty(value = "grading_component_scores")
    private List<GradingComponentScoreModel> gradingComponentScore = null;
    @JsonProperty(value = "final_score")
    private FinalScoreModel finalScore;

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<ScoreModel> getAssessmentScores() {
        return assessmentScores;
    }

    public void setAssessmentScores(List<ScoreModel> assessmentScores) {
        this.assessmentScores = assessmentScores;
    }

    public FinalScoreModel getFinalScore() {
        return finalScore;
    }

    public void setFinalScore(FinalScoreModel finalScore) {
        this.finalScore = finalScore;
    }

    public List<GradingComponentScoreModel> getGradingComponentScore() {
        return gradingComponentScore;
    }

    public void setGradingComponentScore(List<GradingComponentScoreModel> gradingComponentScore) {
        this.gradingComponentScore = gradingComponentScore;
    }
}
