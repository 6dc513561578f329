/*
 * Describes a user's profile image as sent in the JSON: an html fragment, a path and an href as
 * strings, and width and height as ints. Unknown keys are skipped; on output null strings are
 * omitted, while width and height are always written.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "html",
    "path",
    "width",
    "height",
    "href"
})
public class UserItemProfileImage {

    // Kept exactly as received.
    @JsonProperty("html")
    private String html;
    @JsonProperty("path")
    private String path;
    // Reads as 0 when the key is missing, as does height, so a size of 0 may mean no size was
    // sent.
    @JsonProperty("width")
    private int width;
    @JsonProperty("height")
    private int height;
    @JsonProperty("href")
    private String href;

    @JsonProperty("height")
    public int getHeight() {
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
    public int getWidth() {
        return width;
    }

    @JsonProperty("height")
    public void setHeight(int height) {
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
    public void setWidth(int width) {
        this.width = width;
    }

}
