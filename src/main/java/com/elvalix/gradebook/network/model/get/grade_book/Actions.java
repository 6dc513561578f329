/*
 * Groups the three action entries (edit, delete and copy) of a grade-book item, each parsed into
 * its own title-and-access type. Unknown keys are skipped on read.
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
        "delete",
        "copy"
})
public class Actions {

    // Each entry stays null when its key is missing and is then omitted on write, so callers must
    // null-check before calling isAccess.
    @JsonProperty("edit")
    private ActionsEdit edit;
    @JsonProperty("delete")
    private ActionsDelete delete;
    @JsonProperty("copy")
    private Copy copy;

    @JsonProperty("edit")
    public ActionsEdit getEdit() {
        return edit;
    }

    @JsonProperty("edit")
    public void setEdit(ActionsEdit edit) {
        this.edit = edit;
    }

    @JsonProperty("delete")
    public ActionsDelete getDelete() {
        return delete;
    }

    @JsonProperty("delete")
    public void setDelete(ActionsDelete delete) {
        this.delete = delete;
    }

    @JsonProperty("copy")
    public Copy getCopy() {
        return copy;
    }

    @JsonProperty("copy")
    public void setCopy(Copy copy) {
        this.copy = copy;
    }

}
