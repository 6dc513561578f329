/*
 * Carries the grading outcome for one answer: whether it was correct, the expected answer,
 * feedback and the awarded score. Jackson binds the four keys to fields, ignores unknown keys and
 * leaves null fields out when writing back.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "is_correct",
    "correct_answer",
    "feedback",
    "score"
})
public class Result {

    // A null value here means the key was absent, which is not the same as false. Unboxing without
    // a check throws NullPointerException.
    @JsonProperty("is_correct")
    private Boolean isCorrect;
    // As an Object it takes whatever JSON shape arrives: a Map, a List or a scalar. Callers
    // inspect the type before use.
    @JsonProperty("correct_answer")
    private Object correctAnswer;
    @JsonProperty("feedback")
    private Feedback feedback;
    @JsonProperty("score")
    private String score;

    @JsonProperty("correct_answer")
    public Object getCorrectAnswer() { return correctAnswer; }

    @JsonProperty("feedback")
    public Feedback getFeedback() { return feedback; }

    @JsonProperty("is_correct")
    public Boolean getIsCorrect() { return isCorrect; }

    @JsonProperty("score")
    public String getScore() { return score; }

    @JsonProperty("correct_answer")
    public void setCorrectAnswer(Object correctAnswer) { this.correctAnswer = correctAnswer; }

    @JsonProperty("feedback")
    public void setFeedback(Feedback feedback) { this.feedback = feedback; }

    @JsonProperty("is_correct")
    public void setIsCorrect(Boolean isCorrect) { this.isCorrect = isCorrect; }

    @JsonProperty("score")
    public void setScore(String score) { this.score = score; }
}
