/*
 * Holds the copy action's title and access flag, mapped to and from JSON by Jackson with unknown
 * keys skipped; it has the same shape as the edit and delete action types.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "access"
})
public class Copy {

    @JsonProperty("title")
    private String title;
    // Defaults to false when the key is absent and is written every time, because NON_NULL cannot
    // skip a primitive.
    @JsonProperty("access")
    private boolean access;

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("access")
    public boolean isAccess() {
        return access;
    }

    @JsonProperty("access")
    public void setAccess(boolean access) {
        this.access = access;
    }

}
