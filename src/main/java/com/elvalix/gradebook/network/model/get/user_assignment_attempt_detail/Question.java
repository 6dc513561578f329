/*
 * Holds one question's definition from the attempt-detail JSON: its id, type, label, text, score
 * bounds, tags, and the nested submission-mode and limit settings. Jackson fills it through the
 * annotated setters, binding each snake_case key to one field, and the getters read the values
 * back or feed serialization. The class-level annotations let unknown keys pass, drop null fields
 * on output and fix the output key order. Every field stays null until its key appears in the
 * input.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Because ignoreUnknown is set, extra keys in the payload are skipped instead of failing the
 * parse. A key name that does not match any annotation leaves its field null without raising an
 * error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "qnid",
    "type",
    "label",
    "text",
    "max_score",
    "min_score",
    "tags",
    "objectives",
    "submission_modes",
    "max_limit",
    "show_rich_text",
    "view_draft_submissions"
})
public class Question {

    @JsonProperty("qnid")
    private String qnid;
    @JsonProperty("type")
    private String type;
    @JsonProperty("label")
    private String label;
    @JsonProperty("text")
    private String text;
    // Score bounds are kept as strings, and Jackson's default settings coerce a JSON number to its
    // text. Callers must parse before comparing: as text, "10" sorts before "9".
    @JsonProperty("max_score")
    private String maxScore;
    @JsonProperty("min_score")
    private String minScore;
    // Untyped: a JSON array becomes a List, an object a Map, and a scalar a String, Number or
    // Boolean. Readers must check the runtime type before casting.
    @JsonProperty("tags")
    private Object tags;
    @JsonProperty("objectives")
    private Boolean objectives;
    // Nested objects bind to their own model classes and stay null when the key is absent. Callers
    // null-check before chaining, for example getSubmissionModes().getUseFile().
    @JsonProperty("submission_modes")
    private SubmissionModes submissionModes;
    @JsonProperty("max_limit")
    private MaxLimit maxLimit;
    // These flags are boxed, so an absent key reads as null. Boolean.TRUE.equals(value) treats
    // that as false without the NullPointerException that unboxing would throw.
    @JsonProperty("show_rich_text")
    private Boolean showRichText;
    @JsonProperty("view_draft_submissions")
    private Boolean viewDraftSubmissions;


    @JsonProperty("label")
    public String getLabel() { return label; }

    @JsonProperty("max_limit")
    public MaxLimit getMaxLimit() { return maxLimit; }

    @JsonProperty("max_score")
    public String getMaxScore() { return maxScore; }

    @JsonProperty("min_score")
    public String getMinScore() { return minScore; }

    @JsonProperty("objectives")
    public Boolean getObjectives() { return objectives; }

    @JsonProperty("qnid")
    public String getQnid() { return qnid; }

    @JsonProperty("show_rich_text")
    public Boolean getShowRichText() { return showRichText; }

    @JsonProperty("submission_modes")
    public SubmissionModes getSubmissionModes() { return submissionModes; }

    @JsonProperty("tags")
    public Object getTags() { return tags; }

    @JsonProperty("text")
    public String getText() { return text; }

    @JsonProperty("type")
    public String getType() { return type; }

    @JsonProperty("view_draft_submissions")
    public Boolean getViewDraftSubmissions() { return viewDraftSubmissions; }

    @JsonProperty("label")
    public void setLabel(String label) { this.label = label; }

    @JsonProperty("max_limit")
    public void setMaxLimit(MaxLimit maxLimit) { this.maxLimit = maxLimit; }

    @JsonProperty("max_score")
    public void setMaxScore(String maxScore) { this.maxScore = maxScore; }

    @JsonProperty("min_score")
    public void setMinScore(String minScore) { this.minScore = minScore; }

    @JsonProperty("objectives")
    public void setObjectives(Boolean objectives) { this.objectives = objectives; }

    @JsonProperty("qnid")
    public void setQnid(String qnid) { this.qnid = qnid; }

    @JsonProperty("show_rich_text")
    public void setShowRichText(Boolean showRichText) { this.showRichText = showRichText; }

    @JsonProperty("submission_modes")
    public void setSubmissionModes(SubmissionModes submissionModes) { this.submissionModes = submissionModes; }

    @JsonProperty("tags")
    public void setTags(Object tags) { this.tags = tags; }

    @JsonProperty("text")
    public void setText(String text) { this.text = text; }

    @JsonProperty("type")
    public void setType(String type) { this.type = type; }

    @JsonProperty("view_draft_submissions")
    public void setViewDraftSubmissions(Boolean viewDraftSubmissions) { this.viewDraftSubmissions = viewDraftSubmissions; }
}
