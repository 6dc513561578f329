/*
 * Binds one entry of the "actions" array inside FinalScore: five string fields, title, path,
 * redirect, group and id, each read and written under the same JSON key. Values pass unchanged
 * between Jackson and the getters and setters.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * All five fields are references, so any key missing from the JSON leaves its field null. Because
 * of NON_NULL, such fields are dropped again when the object is serialized. Extra keys are ignored
 * on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "path",
        "redirect",
        "group",
        "id"
})
public class FinalScoreAction {

    @JsonProperty("title")
    private String title;
    @JsonProperty("path")
    private String path;
    @JsonProperty("redirect")
    private String redirect;
    @JsonProperty("group")
    private String group;
    // Kept as a String, so under Jackson's default coercion a numeric id in the JSON is stored as
    // its text, for example 42 becomes "42". Comparisons need equals rather than ==.
    @JsonProperty("id")
    private String id;

    /**
     *
     * @return
     * The group
     */
    @JsonProperty("group")
    public String getGroup() {
        return group;
    }

    /**
     *
     * @return
     * The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     * The path
     */
    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    /**
     *
     * @return
     * The redirect
     */
    @JsonProperty("redirect")
    public String getRedirect() {
        return redirect;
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
     * @param group
     * The group
     */
    @JsonProperty("group")
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     *
     * @param id
     * The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @param path
     * The path
     */
    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    /**
     *
     * @param redirect
     * The redirect
     */
    @JsonProperty("redirect")
    public void setRedirect(String redirect) {
        this.redirect = redirect;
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
