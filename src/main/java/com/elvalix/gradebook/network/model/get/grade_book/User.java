package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A user as comments, evidence, scores and answer sets carry it. The uid is an int, since callers
 * compare it with int user ids.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

    @JsonProperty("uid")
    private int uid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;

    public int getUid() { return uid; }

    public void setUid(int uid) { this.uid = uid; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getRealName() { return realName; }

    public void setRealName(String realName) { this.realName = realName; }

    public UserProfileImage getUserProfileImage() { return userProfileImage; }

    public void setUserProfileImage(UserProfileImage userProfileImage) { this.userProfileImage = userProfileImage; }
}
