/*
 * Holds the edit and delete actions attached to a section, each parsed from a nested JSON object
 * into ActionsEdit or ActionsDelete. Either stays null when its key is absent, and a null entry is
 * left out when the object is written back, with edit written before delete.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "edit",
    "delete"
})
public class SectionActions {

    // The same edit and delete entries that Actions holds, built by Jackson from the nested objects.
    @JsonProperty("edit")
    private ActionsEdit edit;
    @JsonProperty("delete")
    private ActionsDelete delete;

    @JsonProperty("delete")
    public ActionsDelete getDelete() {
        return delete;
    }

    @JsonProperty("edit")
    public ActionsEdit getEdit() {
        return edit;
    }

    @JsonProperty("delete")
    public void setDelete(ActionsDelete delete) {
        this.delete = delete;
    }

    @JsonProperty("edit")
    public void setEdit(ActionsEdit edit) {
        this.edit = edit;
    }

}
