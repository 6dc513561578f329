/*
 * Holds one action entry of a quiz item as three strings, title, path and redirect, which Jackson
 * fills from JSON by the annotated names. Keys other than these three are skipped, and a field
 * left null is not written back out, so an action without a redirect serializes as title then path
 * only.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "title",
    "path",
    "redirect"
})
public class QuizAction {

    @JsonProperty("path")
    private String path;
    @JsonProperty("redirect")
    private String redirect;
    @JsonProperty("title")
    private String title;

    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    @JsonProperty("redirect")
    public String getRedirect() {
        return redirect;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    @JsonProperty("redirect")
    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

}
