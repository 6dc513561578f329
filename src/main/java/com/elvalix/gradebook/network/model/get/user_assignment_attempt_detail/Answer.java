/*
 * Jackson model of one answer inside an attempt detail, with a getter and setter per key. Unknown
 * keys are skipped and null fields are left out when written.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.elvalix.gradebook.rest.model.AnswerSetAttachment;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A student's answer to one question of an attempt: the text, the attached files and its score.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Answer {

    @JsonProperty("aid")
    private String aid;
    @JsonProperty("question")
    private Question question;
    /**
     * A list of Score_ objects, a different type from the Score list in AssignmentAttemptDetail.
     * It is null when the key is absent.
     */
    @JsonProperty("score")
    private List<Score_> score;
    /**
     * A boxed Boolean, so an absent key stays null rather than false. Unboxing it directly would
     * throw, and Boolean.TRUE.equals avoids that.
     */
    @JsonProperty("feedback_published")
    private Boolean feedbackPublished;
    @JsonProperty("text_answer")
    private String textAnswer;
    /**
     * Attachments use the AnswerSetAttachment type, not CommentData, and the list is null when the
     * key is missing.
     */
    @JsonProperty("attachments")
    private List<AnswerSetAttachment> attachments;

    public String getAid() { return aid; }

    public void setAid(String aid) { this.aid = aid; }

    public Question getQuestion() { return question; }

    public void setQuestion(Question question) { this.question = question; }

    public List<Score_> getScore() { return score; }

    public void setScore(List<Score_> score) { this.score = score; }

    public Boolean getFeedbackPublished() { return feedbackPublished; }

    public void setFeedbackPublished(Boolean feedbackPublished) { this.feedbackPublished = feedbackPublished; }

    public String getTextAnswer() { return textAnswer; }

    public void setTextAnswer(String textAnswer) { this.textAnswer = textAnswer; }

    public List<AnswerSetAttachment> getAttachments() { return attachments; }

    public void setAttachments(List<AnswerSetAttachment> attachments) { this.attachments = attachments; }
}
