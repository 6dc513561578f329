/*
 * Holds the four values of an image object read from or written to JSON with Jackson: two strings
 * and two integer sizes. Each is reached through a plain getter and setter with no checks. The
 * class is Serializable, and its fields are only Strings and ints.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped instead of failing the read. On writing, a null html or path is
 * left out, while width and height are always written because an int cannot be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "html",
        "path",
        "width",
        "height"
})
public class UserProfileImage implements Serializable {

    @JsonProperty("html")
    private String html;
    @JsonProperty("path")
    private String path;
    // Primitive int: a missing key leaves 0, which cannot be told apart from a real 0.
    @JsonProperty("width")
    private int width;
    @JsonProperty("height")
    private int height;

    @JsonProperty("height")
    public int getHeight() {
        return height;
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
