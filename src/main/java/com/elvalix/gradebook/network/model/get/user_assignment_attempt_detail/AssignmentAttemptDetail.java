/*
 * Jackson model of one attempt: its answer-set id, lateness, answers and scores, each with a
 * getter and setter. Unknown keys are skipped and null fields are left out when written.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One answer set (attempt) with its answers and the scores given to it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssignmentAttemptDetail {

    /**
     * The answer-set id is kept as a string, as it arrives in the JSON.
     */
    @JsonProperty("asid")
    private String asid;
    // Seconds past the deadline; zero when submitted on time.
    @JsonProperty("is_delayed")
    private long isDelayed;
    /**
     * Both lists are null, not empty, when their keys are missing from the JSON, so callers must
     * check before iterating.
     */
    @JsonProperty("answers")
    private List<Answer> answers;
    @JsonProperty("scores")
    private List<Score> scores;

    public String getAsid() { return asid; }

    public void setAsid(String asid) { this.asid = asid; }

    public long getIsDelayed() { return isDelayed; }

    public void setIsDelayed(long isDelayed) { this.isDelayed = isDelayed; }

    public List<Answer> getAnswers() { return answers; }

    public void setAnswers(List<Answer> answers) { this.answers = answers; }

    public List<Score> getScores() { return scores; }

    public void setScores(List<Score> scores) { this.scores = scores; }
}
