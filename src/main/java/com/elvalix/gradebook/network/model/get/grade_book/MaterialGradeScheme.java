/*
 * Binds the grade scheme attached to a Material: an nid, a title and a list of grade strings, read
 * from "nid", "title" and "grades".
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "title",
        "grades"
})
public class MaterialGradeScheme {
    // An Integer rather than an int, so an absent or null nid stays null and NON_NULL then leaves
    // it out of the output.
    @JsonProperty("nid")
    private Integer nid;
    @JsonProperty("title")
    private String title;
    // Starts as an immutable empty list. Without a "grades" key the getter returns that list,
    // which throws UnsupportedOperationException if modified. An explicit JSON null replaces it
    // with null through setGrades.
    @JsonProperty("grades")
    private List<String> grades = Collections.emptyList();

    @JsonProperty("grades")
    public List<String> getGrades() {
        return this.grades;
    }

    @JsonProperty("nid")
    public Integer getNid() {
        return this.nid;
    }

    @JsonProperty("title")
    public String getTitle() {
        return this.title;
    }

    @JsonProperty("grades")
    public void setGrades(List<String> grades) {
        this.grades = grades;
    }

    @JsonProperty("nid")
    public void setNid(Integer nid) {
        this.nid = nid;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }
}
