/*
 * Binds a user record from JSON: login name, uid, mail, name parts, a status code, a blocked flag
 * and a nested UserProfileImage. Each field stays null when its key is absent and is left out on
 * write. Score and UsersAttemptsSummary in this package both hold one.
 */
package com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The order list names additional_data_fields, but no field or accessor here binds it, so
 * ignoreUnknown drops that key on read and it is never written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "name",
        "uid",
        "mail",
        "real_name",
        "first_name",
        "last_name",
        "user_profile_image",
        "status",
        "additional_data_fields",
        "is_blocked"
        })
public class User {

    @JsonProperty("name")
    private String name;
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("mail")
    private String mail;
    // real_name is kept apart from first_name and last_name; nothing here joins them or derives
    // one from the others.
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    // Nested object bound as a UserProfileImage; a missing key leaves it null, so check it before
    // reading its width or path.
    @JsonProperty("user_profile_image")
    private UserProfileImage userProfileImage;
    // Kept as an Integer, so an absent key gives null rather than 0; the codes are not interpreted
    // here.
    @JsonProperty("status")
    private Integer status;
    // Boxed Boolean with three states: true, false, or null when the key is missing.
    @JsonProperty("is_blocked")
    private Boolean isBlocked;

    @JsonProperty("first_name")
    public String getFirstName() {
        return firstName;
    }

    @JsonProperty("is_blocked")
    public Boolean getIsBlocked() {
        return isBlocked;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return lastName;
    }

    @JsonProperty("mail")
    public String getMail() {
        return mail;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("real_name")
    public String getRealName() {
        return realName;
    }

    @JsonProperty("status")
    public Integer getStatus() {
        return status;
    }

    @JsonProperty("uid")
    public String getUid() {
        return uid;
    }

    @JsonProperty("user_profile_image")
    public UserProfileImage getUserProfileImage() {
        return userProfileImage;
    }

    @JsonProperty("first_name")
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonProperty("is_blocked")
    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonProperty("mail")
    public void setMail(String mail) {
        this.mail = mail;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("real_name")
    public void setRealName(String realName) {
        this.realName = realName;
    }

    @JsonProperty("status")
    public void setStatus(Integer status) {
        this.status = status;
    }

    @JsonProperty("uid")
    public void setUid(String uid) {
        this.uid = uid;
    }

    @JsonProperty("user_profile_image")
    public void setUserProfileImage(UserProfileImage userProfileImage) {
        this.userProfileImage = userProfileImage;
    }

}
