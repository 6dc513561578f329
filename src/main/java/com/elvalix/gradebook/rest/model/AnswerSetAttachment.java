/*
 * Describes one file attached to an answer set, bound to JSON by Jackson and also passable between
 * Android components as a Parcelable. Jackson fills the fields through the annotated setters.
 * writeToParcel and the private Parcel constructor copy the same twelve fields in one fixed order,
 * and CREATOR is how Android rebuilds an instance from a parcel. Nulls are dropped on JSON output
 * and unknown keys are skipped on input. The class also declares java.io.Serializable, so it can
 * be written with standard Java serialization.
 */
package com.elvalix.gradebook.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "title",
        "fid",
        "filemime",
        "preview",
        "href",
        "icon",
        "document_type",
        "uri",
        "uri_full",
        "target_uri",
        "is_in_video_queue",
        "playable"
})
public class AnswerSetAttachment implements Parcelable, java.io.Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("fid")
    private String fid;

    @JsonProperty("filemime")
    private String filemime;

    @JsonProperty("preview")
    private String preview;

    @JsonProperty("href")
    private String href;


    @JsonProperty("icon")
    private String icon;

    @JsonProperty("document_type")
    private String documentType;

    @JsonProperty("uri")
    private String uri;

    @JsonProperty("uri_full")
    private String uriFull;

    @JsonProperty("target_uri")
    private String targetUri;

    // Boxed Boolean with three states (true, false, null); writeToParcel keeps all three apart
    // through a one-byte code.
    @JsonProperty("is_in_video_queue")
    private Boolean isInVideoQueue;

    // Typed as Object, so Jackson stores whatever JSON shape arrives: a String, Number, Boolean,
    // List or Map. Parcelling it relies on Parcel.writeValue, which accepts only the types Parcel
    // knows how to write.
    @JsonProperty("playable")
    private Object playable = null;

    /**
     * @return The documentType
     */
    @JsonProperty("document_type")
    public String getDocumentType() {
        return documentType;
    }

    /**
     * @return The fid
     */
    @JsonProperty("fid")
    public String getFid() {
        return fid;
    }

    /**
     * @return The filemime
     */
    @JsonProperty("filemime")
    public String getFilemime() {
        return filemime;
    }

    /**
     * @return The href
     */
    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    /**
     * @return The icon
     */
    @JsonProperty("icon")
    public String getIcon() {
        return icon;
    }

    /**
     * @return The isInVideoQueue
     */
    @JsonProperty("is_in_video_queue")
    public Boolean getIsInVideoQueue() {
        return isInVideoQueue;
    }

    /**
     * @return The playable
     */
    @JsonProperty("playable")
    public Object getPlayable() {
        return playable;
    }

    /**
     * @return The preview
     */
    @JsonProperty("preview")
    public String getPreview() {
        return preview;
    }

    /**
     * @return The targetUri
     */
    @JsonProperty("target_uri")
    public String getTargetUri() {
        return targetUri;
    }

    /**
     * @return The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     * @return The uri
     */
    @JsonProperty("uri")
    public String getUri() {
        return uri;
    }

    /**
     * @return The uriFull
     */
    @JsonProperty("uri_full")
    public String getUriFull() {
        return uriFull;
    }

    /**
     * @param documentType The document_type
     */
    @JsonProperty("document_type")
    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    /**
     * @param fid The fid
     */
    @JsonProperty("fid")
    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * @param filemime The filemime
     */
    @JsonProperty("filemime")
    public void setFilemime(String filemime) {
        this.filemime = filemime;
    }

    /**
     * @param href The href
     */
    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * @param icon The icon
     */
    @JsonProperty("icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @param isInVideoQueue The is_in_video_queue
     */
    @JsonProperty("is_in_video_queue")
    public void setIsInVideoQueue(Boolean isInVideoQueue) {
        this.isInVideoQueue = isInVideoQueue;
    }

    /**
     * @param playable The playable
     */
    @JsonProperty("playable")
    public void setPlayable(Object playable) {
        this.playable = playable;
    }

    /**
     * @param preview The preview
     */
    @JsonProperty("preview")
    public void setPreview(String preview) {
        this.preview = preview;
    }

    /**
     * @param targetUri The target_uri
     */
    @JsonProperty("target_uri")
    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    /**
     * @param title The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param uri The uri
     */
    @JsonProperty("uri")
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * @param uriFull The uri_full
     */
    @JsonProperty("uri_full")
    public void setUriFull(String uriFull) {
        this.uriFull = uriFull;
    }

    // No file descriptors are written, so no special content flags are reported.
    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here must match the read order in the Parcel constructor exactly; parcel
    // data has no keys, so adding or moving a field on one side only shifts every later read onto
    // the wrong field.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.fid);
        dest.writeString(this.filemime);
        dest.writeString(this.preview);
        dest.writeString(this.href);
        dest.writeString(this.icon);
        dest.writeString(this.documentType);
        dest.writeString(this.uri);
        dest.writeString(this.uriFull);
        dest.writeString(this.targetUri);
        // Encodes the three-state flag as one byte: null becomes 0, true 1, false 2. For example
        // false writes 2, which the constructor reads back as false because 2 is not 1.
        dest.writeByte(this.isInVideoQueue == null ? (byte) 0 : this.isInVideoQueue ? (byte) 1 : (byte) 2);
        // writeValue tags the value with its type so readValue can rebuild it; a Map or List from
        // Jackson is written element by element.
        dest.writeValue(this.playable);
    }

    // No-argument constructor for Jackson, which creates the object first and then calls the
    // setters.
    public AnswerSetAttachment() {
    }

    // Reads the fields back in the exact order writeToParcel wrote them; within this class only
    // CREATOR calls it.
    private AnswerSetAttachment(Parcel in) {
        this.title = in.readString();
        this.fid = in.readString();
        this.filemime = in.readString();
        this.preview = in.readString();
        this.href = in.readString();
        this.icon = in.readString();
        this.documentType = in.readString();
        this.uri = in.readString();
        this.uriFull = in.readString();
        this.targetUri = in.readString();
        byte tmpIsInVideoQueue = in.readByte();
        // 0 restores null; any other byte gives true only when it is 1, so 2 maps back to false.
        this.isInVideoQueue = tmpIsInVideoQueue == 0 ? null : tmpIsInVideoQueue == 1;
        // The class loader given here is what readValue uses to load any Parcelable or
        // Serializable class found in the value.
        this.playable = in.readValue(Object.class.getClassLoader());
    }

    // Android looks up this static field by name to rebuild instances; newArray lets it build
    // typed arrays of attachments.
    public static final Parcelable.Creator<AnswerSetAttachment> CREATOR = new Parcelable.Creator<AnswerSetAttachment>() {
        @Override
        public AnswerSetAttachment createFromParcel(Parcel source) {
            return new AnswerSetAttachment(source);
        }

        @Override
        public AnswerSetAttachment[] newArray(int size) {
            return new AnswerSetAttachment[size];
        }
    };
}
