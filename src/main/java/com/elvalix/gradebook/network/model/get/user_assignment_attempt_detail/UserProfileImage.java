/*
 * Holds an image's HTML snippet, path, dimensions and link as bound from JSON. It implements
 * Serializable, and every field is a String or Integer. Instances can therefore go through Java
 * serialization as well as Jackson.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "html",
    "path",
    "width",
    "height",
    "href"
})
public class UserProfileImage implements Serializable {

    @JsonProperty("html")
    private String html;
    @JsonProperty("path")
    private String path;
    // Width and height are boxed Integers and are null when absent. A JSON number outside int
    // range fails the parse instead of wrapping around.
    @JsonProperty("width")
    private Integer width;
    @JsonProperty("height")
    private Integer height;
    @JsonProperty("href")
    private String href;


    @JsonProperty("height")
    public Integer getHeight() { return height; }

    @JsonProperty("href")
    public String getHref() { return href; }

    @JsonProperty("html")
    public String getHtml() { return html; }

    @JsonProperty("path")
    public String getPath() { return path; }

    @JsonProperty("width")
    public Integer getWidth() { return width; }

    @JsonProperty("height")
    public void setHeight(Integer height) { this.height = height; }

    @JsonProperty("href")
    public void setHref(String href) { this.href = href; }

    @JsonProperty("html")
    public void setHtml(String html) { this.html = html; }

    @JsonProperty("path")
    public void setPath(String path) { this.path = path; }

    @JsonProperty("width")
    public void setWidth(Integer width) { this.width = width; }
}
