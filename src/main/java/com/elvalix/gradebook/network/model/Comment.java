/*
 * Represents one comment read from JSON: ids, body text, the author User, a creation time, a list
 * of Audios, an attachments value of any shape and a message string. Jackson fills it through the
 * annotated fields and accessors, skips unknown keys, and leaves out nulls on output.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.grade_book.User;

import java.io.Serializable;
import java.util.ArrayList;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown= true)
@JsonPropertyOrder({
        "acid",
        "cid",
        "body",
        "user",
        "created",
        "audios",
        "attachments"
})
public class Comment implements Serializable {
    @JsonProperty("acid")
    private String acid;
    @JsonProperty("cid")
    private String cid;
    @JsonProperty("body")
    private String body;
    @JsonProperty("user")
    private User user;
    // Boxed Long, so a missing created key stays null rather than 0 and is then left out of
    // output.
    @JsonProperty("created")
    private Long created;
    // A list here, whereas CommentRequest sends a single Audios under the same audios key.
    @JsonProperty("audios")
    private ArrayList<Audios> audios = null;
    // The JSON key is attachments while the Java name is commentAttachment. As an Object it
    // receives a Map, a List or a scalar depending on the JSON.
    @JsonProperty("attachments")
    private Object commentAttachment;

    // Annotated but missing from the property order, so Jackson writes it after the listed keys.
    @JsonProperty("message")
    private String message;

    /**
     *
     * @return
     * The acid
     */
    @JsonProperty("acid")
    public String getAcid() {
        return acid;
    }

    // Has no @JsonProperty, but Jackson links these accessors to the annotated audios field by the
    // shared name.
    public ArrayList<Audios> getAudios() {
        return audios;
    }


    /**
     *
     * @return
     * The body
     */
    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    /**
     *
     * @return
     * The cid
     */
    public String getCid() {
        return cid;
    }

    // Jackson joins this getter to the commentAttachment field by name, so it reads and writes the
    // attachments key.
    public Object getCommentAttachment() {
        return commentAttachment;
    }

    /**
     *
     * @return
     * The created
     */
    @JsonProperty("created")
    public  Long getCreated() {
        return created;
    }

    /**
     *
     * @return
     * The message
     */
    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    /**
     *
     * @return
     * The user
     */
    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    /**
     *
     * @param acid
     * The acid
     */
    @JsonProperty("acid")
    public void setAcid(String acid) {
        this.acid = acid;
    }

    public void setAudios(ArrayList<Audios> audios) {
        this.audios = audios;
    }

    /**
     *
     * @param body
     * The body
     */
    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

    /**
     *
     * @param cid
     * The cid
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCommentAttachment(Object commentAttachment) {
        this.commentAttachment = commentAttachment;
    }

    /**
     *
     * @param created
     * The created
     */
    @JsonProperty("created")
    public void setCreated( Long created) {
        this.created = created;
    }

    /**
     *
     * @param message
     * The message
     */
    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @param user
     * The user
     */
    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

}
