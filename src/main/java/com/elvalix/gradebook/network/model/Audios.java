/*
 * Describes one audio file entry mapped by Jackson from JSON: an id, title, MIME type, links, a
 * data list of CommentData and a playable value of any shape, plus an mPath value. Instances are
 * Serializable, and they compare equal by fid alone with case ignored.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "title",
    "fid",
    "filemime",
    "preview",
    "icon",
    "type",
    "href",
    "data",
    "playable"
})
public class Audios implements Serializable {

    // Fixed version id for Java serialization. Changing it makes instances serialized under the
    // old value fail to load.
    private static final long serialVersionUID = 1L;

    @JsonProperty("title")
    private String title;
    @JsonProperty("fid")
    private String fid;
    @JsonProperty("filemime")
    private String filemime;
    @JsonProperty("preview")
    private String preview;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("href")
    private String href;
    @JsonProperty("type")
    private String type;
    // Null until set. Under NON_NULL the key is left out while null, but an empty list is still
    // written as [].
    @JsonProperty("data")
    private ArrayList<CommentData> data = null;
    // Typed as Object, so Jackson stores a Map, a List or a scalar depending on what the JSON
    // holds here.
    @JsonProperty("playable")
    private Object playable;
    // Unlike every other field it carries no @JsonProperty, and it is not listed in the property
    // order.
    private String mPath;

    // Equality depends only on fid. An instance whose own fid is null never matches. Otherwise the
    // other object's fid must be non-null and equal ignoring case, so "A7" matches "a7".
    @Override
    public boolean equals(Object obj) {
        if(getFid() != null) {
            Audios fileObj = (Audios) obj;
            if (fileObj.getFid() != null
                    && getFid().equalsIgnoreCase(fileObj.getFid()))
                return true;

        }
        return false;

    }

    /**
     * 
     * @return
     *     The data
     */
    @JsonProperty("data")
    public ArrayList<CommentData> getData() {
        // Returns the stored list itself, so changes made by a caller alter this object.
        return data;
    }

    /**
     * 
     * @return
     *     The fid
     */
    public String getFid() {
        return fid;
    }

    /**
     * 
     * @return
     *     The filemime
     */
    public String getFilemime() {
        return filemime;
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
     * @return
     *     The icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 
     * @return
     *     The playable
     */
    public Object getPlayable() {
        return playable;
    }

    /**
     * 
     * @return
     *     The preview
     */
    public String getPreview() {
        return preview;
    }

    /**
     * 
     * @return
     *     The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return
     *     The type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * 
     * @param data
     *     The data
     */
    @JsonProperty("data")
    public void setData(ArrayList<CommentData> data) {
        this.data = data;
    }

    /**
     * 
     * @param fid
     *     The fid
     */
    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * 
     * @param filemime
     *     The filemime
     */
    public void setFilemime(String filemime) {
        this.filemime = filemime;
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

    /**
     * 
     * @param icon
     *     The icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 
     * @param playable
     *     The playable
     */
    public void setPlayable(Object playable) {
        this.playable = playable;
    }

    /**
     * 
     * @param preview
     *     The preview
     */
    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * 
     * @param title
     *     The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @param type
     *     The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

}
