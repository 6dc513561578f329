/*
 * Maps the settings block of an assessment in a grade-book response to a Jackson bean: question
 * counts, scoring limits, timing, submission rules and display options. Most settings are
 * primitives, so any key the server omits reads as 0 or false and is still written back, since
 * NON_NULL only skips nulls. A few keys are typed as Object or String and keep whatever JSON value
 * arrives. Late submission settings nest in their own type. Keys outside the listed set are
 * ignored when reading, and output follows the declared order.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "num_questions",
        "number_of_random_questions",
        "tags",
        "max_score",
        "weightage",
        "max_attempts",
        "duration",
        "duration_metric",
        "timed",
        "late_submission",
        "group_submission",
        "answers_view",
        "mandatory_answer",
        "question_order",
        "force_correct_answer",
        "mcq_shuffle",
        "allow_group_submissions",
        "allow_immediate_view_score",
        "allow_immediate_question_score",
        "team",
        "enable_student_turnitin",
        "enable_student_turnitin_report",
        "has_sbgr_questions"
})
public class Data {

    // No check ties the two question counts together; each is stored exactly as received.
    @JsonProperty("num_questions")
    private int numQuestions;
    @JsonProperty("number_of_random_questions")
    private int numberOfRandomQuestions;
    // The Object type accepts any JSON shape here, such as an array, a map or null, so a consumer
    // must inspect the runtime type before using it.
    @JsonProperty("tags")
    private Object tags;
    // Read as an int; with Jackson's default settings, a fractional value such as 9.5 in the JSON
    // is truncated to 9.
    @JsonProperty("max_score")
    private int maxScore;
    // Kept as a String, so any arithmetic needs parsing by the caller; a missing key leaves it
    // null, and it is then omitted on output.
    @JsonProperty("weightage")
    private String weightage;
    // Reads as 0 when missing, which this class cannot tell apart from an explicit 0 sent by the
    // server.
    @JsonProperty("max_attempts")
    private int maxAttempts;
    // Duration and duration_metric are stored as raw ints with no conversion between them;
    // interpreting the pair is left to the caller.
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("duration_metric")
    private int durationMetric;
    @JsonProperty("timed")
    private boolean timed;
    // Nested late submission settings; null when absent and then left out on write.
    @JsonProperty("late_submission")
    private LateSubmission lateSubmission;
    @JsonProperty("group_submission")
    private boolean groupSubmission;
    // Held as an int rather than a boolean, so any integer value round-trips unchanged.
    @JsonProperty("answers_view")
    private int answersView;
    @JsonProperty("mandatory_answer")
    private boolean mandatoryAnswer;
    // A free-form String; no set of allowed values is enforced here.
    @JsonProperty("question_order")
    private String questionOrder;
    // An int rather than a boolean, so values other than 0 and 1 pass through unchanged.
    @JsonProperty("force_correct_answer")
    private int forceCorrectAnswer;
    @JsonProperty("mcq_shuffle")
    private boolean mcqShuffle;
    // This key and allow_immediate_view_score are typed as Object, so a boolean, a number or a
    // string all deserialize without error. Compare with care, because Boolean.TRUE and an Integer
    // 1 are not equal.
    @JsonProperty("allow_group_submissions")
    private Object allowGroupSubmissions;
    @JsonProperty("allow_immediate_view_score")
    private Object allowImmediateViewScore;
    // This and the remaining flags down to has_sbgr_questions are primitive booleans, so each
    // absent key reads as false and is always written.
    @JsonProperty("allow_immediate_question_score")
    private boolean allowImmediateQuestionScore;
    @JsonProperty("team")
    private boolean team;
    @JsonProperty("enable_student_turnitin")
    private boolean enableStudentTurnitin;
    @JsonProperty("enable_student_turnitin_report")
    private boolean enableStudentTurnitinReport;
    @JsonProperty("has_sbgr_questions")
    private boolean hasSbgrQuestions;

    // The accessors below only copy values; none validates ranges or converts types.
    @JsonProperty("num_questions")
    public int getNumQuestions() {
        return numQuestions;
    }

    @JsonProperty("num_questions")
    public void setNumQuestions(int numQuestions) {
        this.numQuestions = numQuestions;
    }

    @JsonProperty("number_of_random_questions")
    public int getNumberOfRandomQuestions() {
        return numberOfRandomQuestions;
    }

    @JsonProperty("number_of_random_questions")
    public void setNumberOfRandomQuestions(int numberOfRandomQuestions) {
        this.numberOfRandomQuestions = numberOfRandomQuestions;
    }

    @JsonProperty("tags")
    public Object getTags() {
        return tags;
    }

    @JsonProperty("tags")
    public void setTags(Object tags) {
        this.tags = tags;
    }

    @JsonProperty("max_score")
    public int getMaxScore() {
        return maxScore;
    }

    @JsonProperty("max_score")
    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    @JsonProperty("weightage")
    public String getWeightage() {
        return weightage;
    }

    @JsonProperty("weightage")
    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    @JsonProperty("max_attempts")
    public int getMaxAttempts() {
        return maxAttempts;
    }

    @JsonProperty("max_attempts")
    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    @JsonProperty("duration")
    public int getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @JsonProperty("duration_metric")
    public int getDurationMetric() {
        return durationMetric;
    }

    @JsonProperty("duration_metric")
    public void setDurationMetric(int durationMetric) {
        this.durationMetric = durationMetric;
    }

    @JsonProperty("timed")
    public boolean isTimed() {
        return timed;
    }

    @JsonProperty("timed")
    public void setTimed(boolean timed) {
        this.timed = timed;
    }

    @JsonProperty("late_submission")
    public LateSubmission getLateSubmission() {
        return lateSubmission;
    }

    @JsonProperty("late_submission")
    public void setLateSubmission(LateSubmission lateSubmission) {
        this.lateSubmission = lateSubmission;
    }

    @JsonProperty("group_submission")
    public boolean isGroupSubmission() {
        return groupSubmission;
    }

    @JsonProperty("group_submission")
    public void setGroupSubmission(boolean groupSubmission) {
        this.groupSubmission = groupSubmission;
    }

    @JsonProperty("answers_view")
    public int getAnswersView() {
        return answersView;
    }

    @JsonProperty("answers_view")
    public void setAnswersView(int answersView) {
        this.answersView = answersView;
    }

    @JsonProperty("mandatory_answer")
    public boolean isMandatoryAnswer() {
        return mandatoryAnswer;
    }

    @JsonProperty("mandatory_answer")
    public void setMandatoryAnswer(boolean mandatoryAnswer) {
        this.mandatoryAnswer = mandatoryAnswer;
    }

    @JsonProperty("question_order")
    public String getQuestionOrder() {
        return questionOrder;
    }

    @JsonProperty("question_order")
    public void setQuestionOrder(String questionOrder) {
        this.questionOrder = questionOrder;
    }

    @JsonProperty("force_correct_answer")
    public int getForceCorrectAnswer() {
        return forceCorrectAnswer;
    }

    @JsonProperty("force_correct_answer")
    public void setForceCorrectAnswer(int forceCorrectAnswer) {
        this.forceCorrectAnswer = forceCorrectAnswer;
    }

    @JsonProperty("mcq_shuffle")
    public boolean isMcqShuffle() {
        return mcqShuffle;
    }

    @JsonProperty("mcq_shuffle")
    public void setMcqShuffle(boolean mcqShuffle) {
        this.mcqShuffle = mcqShuffle;
    }

    // Jackson's default detection treats an is-prefixed method as a getter only when it returns
    // boolean, so this Object-returning method is used for the key only because of the explicit
    // annotation.
    @JsonProperty("allow_group_submissions")
    public Object isAllowGroupSubmissions() {
        return allowGroupSubmissions;
    }

    @JsonProperty("allow_group_submissions")
    public void setAllowGroupSubmissions(Object allowGroupSubmissions) {
        this.allowGroupSubmissions = allowGroupSubmissions;
    }

    @JsonProperty("allow_immediate_view_score")
    public Object getAllowImmediateViewScore() {
        return allowImmediateViewScore;
    }

    @JsonProperty("allow_immediate_view_score")
    public void setAllowImmediateViewScore(Object allowImmediateViewScore) {
        this.allowImmediateViewScore = allowImmediateViewScore;
    }

    @JsonProperty("allow_immediate_question_score")
    public boolean isAllowImmediateQuestionScore() {
        return allowImmediateQuestionScore;
    }

    @JsonProperty("allow_immediate_question_score")
    public void setAllowImmediateQuestionScore(boolean allowImmediateQuestionScore) {
        this.allowImmediateQuestionScore = allowImmediateQuestionScore;
    }

    @JsonProperty("team")
    public boolean isTeam() {
        return team;
    }

    @JsonProperty("team")
    public void setTeam(boolean team) {
        this.team = team;
    }

    @JsonProperty("enable_student_turnitin")
    public boolean isEnableStudentTurnitin() {
        return enableStudentTurnitin;
    }

    @JsonProperty("enable_student_turnitin")
    public void setEnableStudentTurnitin(boolean enableStudentTurnitin) {
        this.enableStudentTurnitin = enableStudentTurnitin;
    }

    @JsonProperty("enable_student_turnitin_report")
    public boolean isEnableStudentTurnitinReport() {
        return enableStudentTurnitinReport;
    }

    @JsonProperty("enable_student_turnitin_report")
    public void setEnableStudentTurnitinReport(boolean enableStudentTurnitinReport) {
        this.enableStudentTurnitinReport = enableStudentTurnitinReport;
    }

    @JsonProperty("has_sbgr_questions")
    public boolean isHasSbgrQuestions() {
        return hasSbgrQuestions;
    }

    @JsonProperty("has_sbgr_questions")
    public void setHasSbgrQuestions(boolean hasSbgrQuestions) {
        this.hasSbgrQuestions = hasSbgrQuestions;
    }

}
