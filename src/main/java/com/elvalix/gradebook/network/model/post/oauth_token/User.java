package com.elvalix.gradebook.network.model.post.oauth_token;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Nulls are left out when serialised and unknown JSON keys are dropped on read, so server-side
 * additions never fail parsing. The nested "user" object is read into this same
 * class.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "user",
        "uid",
        "name"
})
public class User {

    @JsonProperty("user")
    private User user;
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("mail")
    private String mail;
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;

    /**
     * 
     * @return
     *     The user
     */
    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    /**
     * 
     * @return
     *     The uid
     */
    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }

    /**
     * 
     * @return
     *     The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     * 
     * @param user
     *     The user
     */
    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 
     * @param uid
     *     The uid
     */
    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 
     * @param name
     *     The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }


    public String getRealName() { return realName; }

    public void setRealName(String realName) { this.realName = realName; }

    public String getMail() { return mail; }

    public void setMail(String mail) { this.mail = mail; }

    public UserProfileImage getUserProfileImage() { return userProfileImage; }

    public void setUserProfileImage(UserProfileImage userProfileImage) { this.userProfileImage = userProfileImage; }
}
