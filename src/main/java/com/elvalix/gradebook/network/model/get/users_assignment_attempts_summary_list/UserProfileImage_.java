/*
 * Binds the same five image keys as UserProfileImage (html, path, width, height and href) in a
 * separate class with identical fields and no behaviour of its own.
 */
package com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Keys and their write order match UserProfileImage, but edits to one class are not carried over
 * to the other, so both must be kept in step if they are to read the same JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "html",
        "path",
        "width",
        "height",
        "href"
        })
public class UserProfileImage_ {

    @JsonProperty("html")
    private String html;
    @JsonProperty("path")
    private String path;
    // Width and height are Integers, so an absent or null key leaves null rather than 0.
    @JsonProperty("width")
    private Integer width;
    @JsonProperty("height")
    private Integer height;
    @JsonProperty("href")
    private String href;

    @JsonProperty("height")
    public Integer getHeight() {
        return height;
    }

    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    @JsonProperty("html")
    public String getHtml() {
        return html;
    }

    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    @JsonProperty("width")
    public Integer getWidth() {
        return width;
    }

    @JsonProperty("height")
    public void setHeight(Integer height) {
        this.height = height;
    }

    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }

    @JsonProperty("html")
    public void setHtml(String html) {
        this.html = html;
    }

    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    @JsonProperty("width")
    public void setWidth(Integer width) {
        this.width = width;
    }

}
