/*
 * Holds the profile-image part of a user record as read from JSON by Jackson: a markup string, a
 * path, pixel dimensions and a link. Unknown keys are skipped on read, and null fields are left
 * out when written, so a partly filled object round-trips without emitting empty keys. The
 * property order fixes the key sequence on output and has no effect on reading.
 */
package com.elvalix.gradebook.network.model.post.oauth_token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "html",
        "path",
        "width",
        "height",
        "href"
})
public class UserProfileImage {

    @JsonProperty("html")
    private String html;
    @JsonProperty("path")
    private String path;
    // Boxed Integer rather than int, so a missing or null width stays null and is omitted on
    // output instead of turning into 0; callers must null-check before unboxing.
    @JsonProperty("width")
    private Integer width;
    // Same null rule as width: unboxing a null height throws NullPointerException.
    @JsonProperty("height")
    private Integer height;
    @JsonProperty("href")
    private String href;

    /**
     * 
     * @return
     *     The html
     */
    @JsonProperty("html")
    public String getHtml() {
        return html;
    }

    /**
     * 
     * @return
     *     The path
     */
    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    /**
     * 
     * @return
     *     The width
     */
    @JsonProperty("width")
    public Integer getWidth() {
        return width;
    }

    /**
     * 
     * @return
     *     The height
     */
    @JsonProperty("height")
    public Integer getHeight() {
        return height;
    }

    /**
     * 
     * @return
     *     The href
     */
    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    /**
     * 
     * @param html
     *     The html
     */
    @JsonProperty("html")
    public void setHtml(String html) {
        this.html = html;
    }

    /**
     * 
     * @param path
     *     The path
     */
    @JsonProperty("path")
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 
     * @param width
     *     The width
     */
    @JsonProperty("width")
    public void setWidth(Integer width) {
        this.width = width;
    }

    /**
     * 
     * @param height
     *     The height
     */
    @JsonProperty("height")
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * 
     * @param href
     *     The href
     */
    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }

}
