/*
 * Binds the gradebook-level "grade_scheme" object, made of an nid and a title, which
 * Gradebook.getGradeScheme returns.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "title"
})
public class GradebookGradeScheme {

    // A primitive int, so a missing nid reads as 0 and is always serialized. MaterialGradeScheme
    // keeps its nid as an Integer instead, so there null stays null.
    @JsonProperty("nid")
    private int nid;
    @JsonProperty("title")
    private String title;

    /**
     *
     * @return
     * The nid
     */
    @JsonProperty("nid")
    public int getNid() {
        return nid;
    }

    /**
     *
     * @return
     * The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     *
     * @param nid
     * The nid
     */
    @JsonProperty("nid")
    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     *
     * @param title
     * The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

}
