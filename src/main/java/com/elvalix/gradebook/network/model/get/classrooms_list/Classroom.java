/*
 * Binds one entry of a classrooms list response to a Jackson bean, reading and writing its keys in
 * the listed order. Keys not named here are discarded on read rather than causing a failure, and
 * null reference fields are left out on write. The image, cover image and permissions values are
 * parsed into their own nested types. Everything else is a string, except the fresh thoughts
 * count.
 */
package com.elvalix.gradebook.network.model.get.classrooms_list;

import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UserProfileImage_;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nid",
        "name",
        "href",
        "method",
        "image",
        "cover_image",
        "description",
        "permissions",
        "fresh_thoughts"
})

public class Classroom {

    // The id is kept as a String here, unlike the grade-book Classroom, which reads the same nid
    // key as an int.
    @JsonProperty("nid")
    private String nid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("href")
    private String href;
    @JsonProperty("method")
    private String method;
    // Both image and cover_image reuse the same UserProfileImage_ type from the attempts summary
    // package.
    @JsonProperty("image")
    private UserProfileImage_ image;
    @JsonProperty("cover_image")
    private UserProfileImage_ coverImage;
    @JsonProperty("description")
    private String description;
    @JsonProperty("permissions")
    private Permissions permissions;
    // Primitive int: a missing key leaves 0, and because a primitive is never null, NON_NULL never
    // drops it, so it is always written.
    @JsonProperty("fresh_thoughts")
    private int freshThoughts;

    @JsonProperty("nid")
    public String getNid() {
        return nid;
    }

    @JsonProperty("nid")
    public void setNid(String nid) {
        this.nid = nid;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("href")
    public String getHref() {
        return href;
    }

    @JsonProperty("href")
    public void setHref(String href) {
        this.href = href;
    }

    @JsonProperty("method")
    public String getMethod() {
        return method;
    }

    @JsonProperty("method")
    public void setMethod(String method) {
        this.method = method;
    }

    @JsonProperty("image")
    public UserProfileImage_ getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(UserProfileImage_ image) {
        this.image = image;
    }

    @JsonProperty("cover_image")
    public UserProfileImage_ getCoverImage() {
        return coverImage;
    }

    @JsonProperty("cover_image")
    public void setCoverImage(UserProfileImage_ coverImage) {
        this.coverImage = coverImage;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("permissions")
    public Permissions getPermissions() {
        return permissions;
    }

    @JsonProperty("permissions")
    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }

    @JsonProperty("fresh_thoughts")
    public int getFreshThoughts() {
        return freshThoughts;
    }

    @JsonProperty("fresh_thoughts")
    public void setFreshThoughts(int freshThoughts) {
        this.freshThoughts = freshThoughts;
    }

}
