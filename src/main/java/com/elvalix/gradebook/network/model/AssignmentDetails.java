/*
 * Pairs a QuizDetails and a QuestionDetails object read from JSON. It keeps no side map, so
 * unknown keys are simply dropped by ignoreUnknown.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
    "quiz_details",
    "question_details"
})
public class AssignmentDetails {

    // Declared before quiz_details, but the property order makes Jackson write quiz_details first.
    // Either one may be null, and is then omitted.
    @JsonProperty("question_details")
    private QuestionDetails questionDetails;
    @JsonProperty("quiz_details")
    private QuizDetails quizDetails;


    @JsonProperty("question_details")
    public QuestionDetails getQuestionDetails() {
        return questionDetails;
    }

    @JsonProperty("quiz_details")
    public QuizDetails getQuizDetails() {
        return quizDetails;
    }

    @JsonProperty("question_details")
    public void setQuestionDetails(QuestionDetails questionDetails) {
        this.questionDetails = questionDetails;
    }

    @JsonProperty("quiz_details")
    public void setQuizDetails(QuizDetails quizDetails) {
        this.quizDetails = quizDetails;
    }

}
