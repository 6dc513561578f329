/*
 * Binds the short classroom summary embedded in grade-book responses: a numeric id, a name and an
 * image. Unrecognised keys are ignored on read, and a null name or image is omitted on write.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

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
        "image"
})
public class Classroom {

    // Primitive int, so an absent nid reads as 0 and is always serialized; the classrooms list
    // model holds the same key as a String.
    @JsonProperty("nid")
    private int nid;
    @JsonProperty("name")
    private String name;
    @JsonProperty("image")
    private UserProfileImage_ image;

    @JsonProperty("nid")
    public int getNid() {
        return nid;
    }

    @JsonProperty("nid")
    public void setNid(int nid) {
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

    @JsonProperty("image")
    public UserProfileImage_ getImage() {
        return image;
    }

    @JsonProperty("image")
    public void setImage(UserProfileImage_ image) {
        this.image = image;
    }

}
