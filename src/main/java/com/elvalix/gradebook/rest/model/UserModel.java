package com.elvalix.gradebook.rest.model;

import com.elvalix.gradebook.network.model.get.grade_book.UserProfileImage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The student of a gradebook scores row; status 1 is an active user.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel {

    @JsonProperty("uid")
    private int uid;
    @JsonProperty("status")
    private int status;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;

    public int getUid() { return uid; }

    public void setUid(int uid) { this.uid = uid; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getRealName() { return realName; }

    public void setRealName(String realName) { this.realName = realName; }

    public UserProfileImage getUserProfileImage() { return userProfileImage; }

    public void setUserProfileImage(UserProfileImage userProfileImage) { this.userProfileImage = userProfileImage; }
}
