/*
 * Holds one evidence record from a gradebook JSON response, which Jackson binds through the
 * annotated fields and accessors. Each JSON key maps to one private field, and the getters and
 * setters only read or replace that field with no checks or conversion, so any field can be null
 * when its key is absent. Unknown keys are skipped on read, null fields are left out on write, and
 * written keys follow the listed order. Because the class implements Serializable, Java
 * serialization of an instance also needs Evidence and User to be serializable.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.User;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "record_id",
        "sid",
        "vid",
        "score",
        "total_evidence_count",
        "evidences",
        "total_comments",
        "comment_published",
        "qid",
        "user",
        "rubric_score",
        "rid"
})
public class EvidenceResponse implements Serializable {

    // Boxed types are used throughout so a missing key stays null instead of defaulting to false
    // or zero, and the NON_NULL rule then leaves it out of the output.
    @JsonProperty("comment_published")
    private Boolean commentPublished;
    // Starts as null, not an empty list, so a response without an "evidences" key leaves it null
    // and callers must check before iterating.
    @JsonProperty("evidences")
    private ArrayList<Evidence> evidences = null;
    @JsonProperty("qid")
    private Integer qid;
    @JsonProperty("record_id")
    private Integer recordId;
    @JsonProperty("rid")
    private String rid;
    // Declared as Object so Jackson accepts any JSON shape here: an object binds to a Map, an
    // array to a List, and a scalar to a String, Number or Boolean.
    @JsonProperty("rubric_score")
    private Object rubric_score;
    // Kept as the raw string from the response; callers parse it themselves if they need a number.
    @JsonProperty("score")
    private String score;
    @JsonProperty("sid")
    private Integer sid;
    @JsonProperty("total_comments")
    private Integer totalComments;
    @JsonProperty("total_evidence_count")
    private Integer totalEvidenceCount;
    @JsonProperty("user")
    private User user;
    @JsonProperty("vid")
    private Integer vid;

    @JsonProperty("comment_published")
    public Boolean getCommentPublished() {
        return commentPublished;
    }

    @JsonProperty("evidences")
    public ArrayList<Evidence> getEvidences() {
        return evidences;
    }

    @JsonProperty("qid")
    public Integer getQid() {
        return qid;
    }

    @JsonProperty("record_id")
    public Integer getRecordId() {
        return recordId;
    }

    // Has no annotation of its own, but Jackson still maps it to "rid" because the getter name
    // matches the annotated field.
    public String getRid() {
        return rid;
    }

    // The underscore in the name makes the implied property "rubric_score", which matches the
    // field, so the field's annotation covers this getter and its setter.
    public Object getRubric_score() {
        return rubric_score;
    }

    @JsonProperty("score")
    public String getScore() {
        return score;
    }

    @JsonProperty("sid")
    public Integer getSid() {
        return sid;
    }

    @JsonProperty("total_comments")
    public Integer getTotalComments() {
        return totalComments;
    }

    @JsonProperty("total_evidence_count")
    public Integer getTotalEvidenceCount() {
        return totalEvidenceCount;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("vid")
    public Integer getVid() {
        return vid;
    }

    @JsonProperty("comment_published")
    public void setCommentPublished(Boolean commentPublished) {
        this.commentPublished = commentPublished;
    }

    @JsonProperty("evidences")
    public void setEvidences(ArrayList<Evidence> evidences) {
        this.evidences = evidences;
    }

    @JsonProperty("qid")
    public void setQid(Integer qid) {
        this.qid = qid;
    }

    @JsonProperty("record_id")
    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRubric_score(Object rubric_score) {
        this.rubric_score = rubric_score;
    }

    @JsonProperty("score")
    public void setScore(String score) {
        this.score = score;
    }

    @JsonProperty("sid")
    public void setSid(Integer sid) {
        this.sid = sid;
    }

    @JsonProperty("total_comments")
    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    @JsonProperty("total_evidence_count")
    public void setTotalEvidenceCount(Integer totalEvidenceCount) {
        this.totalEvidenceCount = totalEvidenceCount;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty("vid")
    public void setVid(Integer vid) {
        this.vid = vid;
    }
}
