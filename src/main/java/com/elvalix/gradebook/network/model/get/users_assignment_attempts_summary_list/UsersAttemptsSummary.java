/*
 * Binds one user's attempt summary for an assignment: limits and scores, a publish flag, the
 * preferred asid and the list of AnswerSets. Equality and hashing use only the preferred asid,
 * matched without regard to case, so summaries with the same preferred asid collapse into one in
 * hash-based collections. An AssignmentAttemptDetail can be attached through its setter; it has no
 * JSON key of its own.
 */
package com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.AssignmentAttemptDetail;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "user",
        "max_attempts",
        "max_score",
        "weighted_score",
        "is_published",
        "preferred_asid",
        "answer_sets",
        "access_all_op"
        })
public class UsersAttemptsSummary {

    @JsonProperty("user")
    private User user;
    @JsonProperty("max_attempts")
    private Integer maxAttempts;
    // Primitive double: an absent key leaves 0.0, and NON_NULL never omits it on write because a
    // primitive is never null.
    @JsonProperty("max_score")
    private double maxScore;
    // Unlike maxScore this is an Integer, so it may be null and is then left out of the output.
    @JsonProperty("weighted_score")
    private Integer weightedScore;
    @JsonProperty("is_published")
    private Boolean isPublished;
    // The case-insensitive key for equals and hashCode. AnswerSet keeps its own preferredAsid
    // field, separate from this one, and its equals compares asid with case.
    @JsonProperty("preferred_asid")
    private String preferredAsid;
    // Null, not empty, when answer_sets is absent. The elements sort by their numeric updated
    // value through AnswerSet.compareTo.
    @JsonProperty("answer_sets")
    private List<AnswerSet> answerSets = null;
    @JsonProperty("access_all_op")
    private Boolean accessAllOp;

    private AssignmentAttemptDetail assignmentAttemptDetail;



    @Override
    public boolean equals(Object obj) {
        // A summary equals itself; null or another type never matches.
        if (this == obj) return true;
        if (!(obj instanceof UsersAttemptsSummary)) return false;
        UsersAttemptsSummary other = (UsersAttemptsSummary)obj;

        // Matching ignores case, and a summary with a null preferred asid equals no other one.
        // hashCode follows the same preferred asid.
        if (other.getPreferredAsid() != null && this.getPreferredAsid() != null && other.getPreferredAsid().equalsIgnoreCase(this.getPreferredAsid())) {
            return true;
        } return false;
    }

    @Override
    public int hashCode() {
        // Lower-casing with Locale.ROOT keeps the hash in line with equalsIgnoreCase whatever the
        // default locale. For example, "AB12" and "ab12" both hash as "ab12", while a null
        // preferred asid hashes to 0.
        return getPreferredAsid() == null ? 0 : getPreferredAsid().toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @JsonProperty("access_all_op")
    public Boolean getAccessAllOp() {
        return accessAllOp;
    }

    @JsonProperty("answer_sets")
    public List<AnswerSet> getAnswerSets() {
        return answerSets;
    }

    public AssignmentAttemptDetail getAssignmentAttemptDetail() {
        return assignmentAttemptDetail;
    }

    @JsonProperty("is_published")
    public Boolean getIsPublished() {
        return isPublished;
    }

    @JsonProperty("max_attempts")
    public Integer getMaxAttempts() {
        return maxAttempts;
    }

    @JsonProperty("max_score")
    public double getMaxScore() {
        return maxScore;
    }

    @JsonProperty("preferred_asid")
    public String getPreferredAsid() {
        return preferredAsid;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("weighted_score")
    public Integer getWeightedScore() {
        return weightedScore;
    }

    @JsonProperty("access_all_op")
    public void setAccessAllOp(Boolean accessAllOp) {
        this.accessAllOp = accessAllOp;
    }

    @JsonProperty("answer_sets")
    public void setAnswerSets(List<AnswerSet> answerSets) {
        this.answerSets = answerSets;
    }

    public void setAssignmentAttemptDetail(AssignmentAttemptDetail assignmentAttemptDetail) {
        this.assignmentAttemptDetail = assignmentAttemptDetail;
    }

    @JsonProperty("is_published")
    public void setIsPublished(Boolean isPublished) {
        this.isPublished = isPublished;
    }

    @JsonProperty("max_attempts")
    public void setMaxAttempts(Integer maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    // Takes a primitive, so passing a null Double unboxes it and throws NullPointerException.
    @JsonProperty("max_score")
    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    @JsonProperty("preferred_asid")
    public void setPreferredAsid(String preferredAsid) {
        this.preferredAsid = preferredAsid;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("weighted_score")
    public void setWeightedScore(Integer weightedScore) {
        this.weightedScore = weightedScore;
    }

}
