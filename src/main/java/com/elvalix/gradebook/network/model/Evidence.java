/*
 * Describes one evidence file read from JSON: id, title, MIME type, links, document type, preview,
 * an embeddable flag, the User who added it, a playable map and an annotated link. Jackson fills
 * it through the annotated fields and accessors, skips unknown keys and leaves out nulls. Equality
 * and hashing both key on fid with case ignored.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.User;

import java.io.Serializable;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "fid",
    "title",
    "filemime",
    "href",
    "document_type",
    "preview",
    "embeddable",
        "added_by",
    "annotated_href"
})


public class Evidence implements Serializable {

    @JsonProperty("fid")
    private String fid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("filemime")
    private String filemime;
    @JsonProperty("href")
    private String href;
    @JsonProperty("document_type")
    private String documentType;
    @JsonProperty("preview")
    private String preview;
    // Boxed Boolean, so an absent key gives null rather than false, and that null is left out on
    // output.
    @JsonProperty("embeddable")
    private Boolean embeddable;
    @JsonProperty("added_by")
    private User addedBy;
    // Null until set. It is not in the property order, so Jackson writes it after the listed keys.
    @JsonProperty("playable")
    private Map<String, String> playable = null;
    // The getter and setter for this field carry no annotation. Jackson joins them to the field by
    // name, so both use annotated_href.
    @JsonProperty("annotated_href")
    private String annotatedHref;


    // Matches on fid ignoring case. Null, another type or a null fid on either side never
    // matches, and hashCode follows the same fid.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Evidence && ((Evidence)obj).getFid() != null && ((Evidence)obj).getFid().equalsIgnoreCase(getFid())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Lowercases with Locale.ROOT so the hash does not vary with the default locale. The fids
        // "Ab3" and "aB3" both hash as "ab3", in step with equals, and a null fid hashes to 0.
        return getFid() == null ? 0 : getFid().toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    /**
     * 
     * @return
     *     The fid
     */
    @JsonProperty("fid")
    public String getFid() {
        // equals and hashCode both read fid through this getter. Changing fid after an instance
        // has been put in a HashSet or HashMap leaves it filed under its old hash.
        return fid;
    }

    /**
     * 
     * @return
     *     The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("added_by")
    public User getAddedBy() {
        return addedBy;
    }

    @JsonProperty("added_by")
    public void setAddedBy(User addedBy) {
        this.addedBy = addedBy;
    }

    /**
     * 
     * @return
     *     The filemime
     */
    @JsonProperty("filemime")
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
     *     The documentType
     */
    @JsonProperty("document_type")
    public String getDocumentType() {
        return documentType;
    }

    /**
     * 
     * @return
     *     The preview
     */
    @JsonProperty("preview")
    public String getPreview() {
        return preview;
    }

    /**
     * 
     * @return
     *     The embeddable
     */
    @JsonProperty("embeddable")
    public Boolean getEmbeddable() {
        return embeddable;
    }

    /**
     * 
     * @return
     *     The playable
     */
    @JsonProperty("playable")
    public Map<String, String> getPlayable() {
        return playable;
    }

    /**
     * 
     * @return
     *     The annotatedHref
     */
    public String getAnnotatedHref() {
        return annotatedHref;
    }

    /**
     * 
     * @param fid
     *     The fid
     */
    @JsonProperty("fid")
    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * 
     * @param title
     *     The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @param filemime
     *     The filemime
     */
    @JsonProperty("filemime")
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
     * @param documentType
     *     The document_type
     */
    @JsonProperty("document_type")
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * 
     * @param preview
     *     The preview
     */
    @JsonProperty("preview")
    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * 
     * @param embeddable
     *     The embeddable
     */
    @JsonProperty("embeddable")
    public void setEmbeddable(Boolean embeddable) {
        this.embeddable = embeddable;
    }

    /**
     * 
     * @param playable
     *     The playable
     */
    @JsonProperty("playable")
    public void setPlayable(Map<String, String> playable) {
        this.playable = playable;
    }

    /**
     * 
     * @param annotatedHref
     *     The annotated_href
     */
    public void setAnnotatedHref(String annotatedHref) {
        this.annotatedHref = annotatedHref;
    }

}
