/*
 * Models one section of the gradebook JSON: its nid, title and description strings, its edit and
 * delete actions, and a list of Material entries. The JSON key action feeds sectionActions, so
 * renaming the field changes nothing on the wire, while changing the annotation does. Unknown keys
 * are skipped, and null fields are left out when the section is written.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nid",
    "title",
    "description",
    "action",
    "materials"
})
public class Section {

    @JsonProperty("nid")
    private String nid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("action")
    private SectionActions sectionActions;

    // Null rather than empty when the materials key is absent, so callers must check for null
    // before iterating.
    @JsonProperty("materials")
    private List<Material> materials = null;

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    // Returns the stored list itself, not a copy.
    @JsonProperty("materials")
    public List<Material> getMaterials() {
        return materials;
    }

    @JsonProperty("nid")
    public String getNid() {
        return nid;
    }

    @JsonProperty("action")
    public SectionActions getSectionActions() {
        return sectionActions;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("materials")
    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    @JsonProperty("nid")
    public void setNid(String nid) {
        this.nid = nid;
    }

    @JsonProperty("action")
    public void setSectionActions(SectionActions sectionActions) {
        this.sectionActions = sectionActions;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

}
