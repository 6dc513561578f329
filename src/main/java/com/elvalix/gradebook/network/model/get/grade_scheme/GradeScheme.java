/*
 * Maps a grading scheme record from JSON: numeric identifiers, name, title, description, status,
 * type, created and changed integers, a public flag, the scheme type, and a Grades object that
 * collects the individual grade rows. Jackson fills the scheme through the setters. The nested
 * grades value is read by the any-setter in Grades, so the rows end up in
 * getGrades().getGradeList() in the order they appear in the JSON. No field is validated or
 * derived.
 */
package com.elvalix.gradebook.network.model.get.grade_scheme;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are skipped on reading. On writing, null fields are left out; since every field
 * here is a boxed or reference type, that means any key that was absent on reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "uid",
        "name",
        "title",
        "description",
        "status",
        "type",
        "created",
        "changed",
        "is_public",
        "grade_scheme_type",
        "grades"
})
public class GradeScheme {

    // Boxed Integer rather than int, so an absent nid stays null instead of becoming 0. Unboxing
    // it into an int without a check throws NullPointerException.
    @JsonProperty("nid")
    private Integer nid;
    @JsonProperty("uid")
    private Integer uid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("status")
    private Integer status;
    @JsonProperty("type")
    private String type;
    @JsonProperty("created")
    private Integer created;
    @JsonProperty("changed")
    private Integer changed;
    // Held as an Integer, not a boolean, so callers compare numbers, and it is null when the key
    // is missing.
    @JsonProperty("is_public")
    private Integer isPublic;
    @JsonProperty("grade_scheme_type")
    private String gradeSchemeType;
    // A nested object whose keys vary; Grades turns each of its values into a list entry. The
    // field stays null when the key is absent, so getGrades() must be null-checked before
    // getGradeList() is called.
    @JsonProperty("grades")
    private Grades grades;

    @JsonProperty("changed")
    public Integer getChanged() {
        return changed;
    }

    @JsonProperty("created")
    public Integer getCreated() {
        return created;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("grade_scheme_type")
    public String getGradeSchemeType() {
        return gradeSchemeType;
    }

    @JsonProperty("grades")
    public Grades getGrades() {
        return grades;
    }

    @JsonProperty("is_public")
    public Integer getIsPublic() {
        return isPublic;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("nid")
    public Integer getNid() {
        return nid;
    }

    @JsonProperty("status")
    public Integer getStatus() {
        return status;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("uid")
    public Integer getUid() {
        return uid;
    }

    @JsonProperty("changed")
    public void setChanged(Integer changed) {
        this.changed = changed;
    }

    @JsonProperty("created")
    public void setCreated(Integer created) {
        this.created = created;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("grade_scheme_type")
    public void setGradeSchemeType(String gradeSchemeType) {
        this.gradeSchemeType = gradeSchemeType;
    }

    @JsonProperty("grades")
    public void setGrades(Grades grades) {
        this.grades = grades;
    }

    @JsonProperty("is_public")
    public void setIsPublic(Integer isPublic) {
        this.isPublic = isPublic;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("nid")
    public void setNid(Integer nid) {
        this.nid = nid;
    }

    @JsonProperty("status")
    public void setStatus(Integer status) {
        this.status = status;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("uid")
    public void setUid(Integer uid) {
        this.uid = uid;
    }

}
