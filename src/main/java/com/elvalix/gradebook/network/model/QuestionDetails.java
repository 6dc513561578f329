/*
 * Binds the details of one question from a JSON response: its scores, text, word-limit settings,
 * submission modes, rubric and attachments. Each key has a private field and a pair of annotated
 * accessors that read or replace it without checks, so Jackson can fill and write it field by
 * field. Unknown keys are skipped on read, null fields are left out on write, and written keys
 * follow the listed order. Numbers arrive as strings and flags as boxed Booleans, so callers must
 * parse the numbers and treat null as a third state of each flag.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.Rubric;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.SubmissionModes;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "qnid",
        "type",
        "qid",
        "max_score",
        "negative_score",
        "allow_audio_submission",
        "created_time",
        "update_time",
        "text",
        "use_text",
        "is_word_limit_set",
        "word_limit",
        "limit_type",
        "submission_modes",
        "show_rich_text",
        "rubric",
        "view_draft_submissions",
        "attachments",
        "objectives"
})
public class QuestionDetails {

    // Boxed so an absent key stays null; callers tell null from false, for example with
    // Boolean.TRUE.equals(value).
    @JsonProperty("allow_audio_submission")
    private Boolean allowAudioSubmission;
    // Elements have no fixed type: Jackson binds each JSON object to a Map and each array to a
    // List, and the list stays null when the key is missing.
    @JsonProperty("attachments")
    private List<Object> attachments = null;
    @JsonProperty("created_time")
    private String createdTime;
    // The field and getter names begin with "is", but the explicit annotations fix the JSON key as
    // "is_word_limit_set", so Jackson does not rename it.
    @JsonProperty("is_word_limit_set")
    private Boolean isWordLimitSet;
    @JsonProperty("limit_type")
    private String limitType;
    // Kept as text, so a caller that parses "10" gets 10 but must itself handle null and
    // non-numeric strings, which would throw NumberFormatException.
    @JsonProperty("max_score")
    private String maxScore;
    @JsonProperty("negative_score")
    private String negativeScore;
    @JsonProperty("objectives")
    private Boolean objectives;
    // qid and qnid are both strings here, while EvidenceResponse and OfflineRecordResponse bind
    // qid as Integer, so comparing across these models needs a conversion first.
    @JsonProperty("qid")
    private String qid;
    @JsonProperty("qnid")
    private String qnid;
    // Nested objects are bound through Rubric and SubmissionModes, and a missing key leaves them
    // null rather than empty instances.
    @JsonProperty("rubric")
    private Rubric rubric;
    @JsonProperty("show_rich_text")
    private Boolean showRichText;
    @JsonProperty("submission_modes")
    private SubmissionModes submissionModes;
    @JsonProperty("text")
    private String text;
    @JsonProperty("type")
    private String type;
    // created_time and update_time stay as raw strings, and no date parsing happens in this class.
    @JsonProperty("update_time")
    private String updateTime;
    @JsonProperty("use_text")
    private Boolean useText;
    @JsonProperty("view_draft_submissions")
    private Boolean viewDraftSubmissions;
    // Text like max_score and negative_score; nothing in this class ties it to is_word_limit_set
    // or limit_type, so each is read on its own.
    @JsonProperty("word_limit")
    private String wordLimit;

    @JsonProperty("allow_audio_submission")
    public Boolean getAllowAudioSubmission() {
        return allowAudioSubmission;
    }

    @JsonProperty("attachments")
    public List<Object> getAttachments() {
        return attachments;
    }

    @JsonProperty("created_time")
    public String getCreatedTime() {
        return createdTime;
    }

    @JsonProperty("is_word_limit_set")
    public Boolean getIsWordLimitSet() {
        return isWordLimitSet;
    }

    @JsonProperty("limit_type")
    public String getLimitType() {
        return limitType;
    }

    @JsonProperty("max_score")
    public String getMaxScore() {
        return maxScore;
    }

    @JsonProperty("negative_score")
    public String getNegativeScore() {
        return negativeScore;
    }

    @JsonProperty("objectives")
    public Boolean getObjectives() {
        return objectives;
    }

    @JsonProperty("qid")
    public String getQid() {
        return qid;
    }

    @JsonProperty("qnid")
    public String getQnid() {
        return qnid;
    }

    @JsonProperty("rubric")
    public Rubric getRubric() {
        return rubric;
    }

    @JsonProperty("show_rich_text")
    public Boolean getShowRichText() {
        return showRichText;
    }

    @JsonProperty("submission_modes")
    public SubmissionModes getSubmissionModes() {
        return submissionModes;
    }

    // Returns the question text as sent; the show_rich_text and use_text flags are separate fields
    // and do not alter it here.
    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("update_time")
    public String getUpdateTime() {
        return updateTime;
    }

    @JsonProperty("use_text")
    public Boolean getUseText() {
        return useText;
    }

    @JsonProperty("view_draft_submissions")
    public Boolean getViewDraftSubmissions() {
        return viewDraftSubmissions;
    }

    @JsonProperty("word_limit")
    public String getWordLimit() {
        return wordLimit;
    }

    @JsonProperty("allow_audio_submission")
    public void setAllowAudioSubmission(Boolean allowAudioSubmission) {
        this.allowAudioSubmission = allowAudioSubmission;
    }

    @JsonProperty("attachments")
    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    @JsonProperty("created_time")
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    @JsonProperty("is_word_limit_set")
    public void setIsWordLimitSet(Boolean isWordLimitSet) {
        this.isWordLimitSet = isWordLimitSet;
    }

    @JsonProperty("limit_type")
    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    @JsonProperty("max_score")
    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    @JsonProperty("negative_score")
    public void setNegativeScore(String negativeScore) {
        this.negativeScore = negativeScore;
    }

    @JsonProperty("objectives")
    public void setObjectives(Boolean objectives) {
        this.objectives = objectives;
    }

    @JsonProperty("qid")
    public void setQid(String qid) {
        this.qid = qid;
    }

    @JsonProperty("qnid")
    public void setQnid(String qnid) {
        this.qnid = qnid;
    }

    @JsonProperty("rubric")
    public void setRubric(Rubric rubric) {
        this.rubric = rubric;
    }

    @JsonProperty("show_rich_text")
    public void setShowRichText(Boolean showRichText) {
        this.showRichText = showRichText;
    }

    @JsonProperty("submission_modes")
    public void setSubmissionModes(SubmissionModes submissionModes) {
        this.submissionModes = submissionModes;
    }

    @JsonProperty("text")
    public void setText(String text) {
        this.text = text;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("update_time")
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @JsonProperty("use_text")
    public void setUseText(Boolean useText) {
        this.useText = useText;
    }

    @JsonProperty("view_draft_submissions")
    public void setViewDraftSubmissions(Boolean viewDraftSubmissions) {
        this.viewDraftSubmissions = viewDraftSubmissions;
    }

    @JsonProperty("word_limit")
    public void setWordLimit(String wordLimit) {
        this.wordLimit = wordLimit;
    }
}
