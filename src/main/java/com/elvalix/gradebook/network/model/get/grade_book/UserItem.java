/*
 * Read-only Jackson model of a student profile. It has getters only, so Jackson fills the private
 * fields through their @JsonProperty annotations, and unknown keys are skipped.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a gradebook's "users" object: a student's profile. The uid is a string, parsed by
 * UserRealm.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserItem {

    /**
     * The uid stays a string as given in the JSON. It must be converted before comparing with int
     * ids such as User.getUid().
     */
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("mail")
    private String mail;
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * Null whenever the JSON has no user_profile_image key, so callers need to check it before
     * reading the image.
     */
    @JsonProperty("user_profile_image")
    private UserItemProfileImage userItemProfileImage;

    public String getUid() { return uid; }

    public String getName() { return name; }

    public String getMail() { return mail; }

    public String getRealName() { return realName; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    public UserItemProfileImage getUserItemProfileImage() { return userItemProfileImage; }
}
