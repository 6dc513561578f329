package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Holds the optional edit and delete entries of a section. Either one is null when its key is
 * missing from the response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "edit",
    "delete"
})
public class SectionActions {

    // Edit and Delete are separate model types that Jackson builds from the nested objects.
    @JsonProperty("edit")
    private Edit edit;
    @JsonProperty("delete")
    private Delete delete;

    @JsonProperty("delete")
    public Delete getDelete() {
        return delete;
    }

    @JsonProperty("edit")
    public Edit getEdit() {
        return edit;
    }

    @JsonProperty("delete")
    public void setDelete(Delete delete) {
        this.delete = delete;
    }

    @JsonProperty("edit")
    public void setEdit(Edit edit) {
        this.edit = edit;
    }

}
