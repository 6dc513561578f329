/*
 * Maps a section's nid, title and description to and from JSON with Jackson, and keeps any other
 * incoming keys in a side map so that they are written back out.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Unknown keys do not fail reading; because an any-setter is present, they land in
 * additionalProperties instead of being dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nid",
    "title",
    "description"
})
public class SectionModel {

    // nid is a primitive int, so a missing value reads as 0, and since it can never be null it is
    // always written despite NON_NULL.
    @JsonProperty("nid")
    private int nid;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    // Kept out as a normal property; the any-getter instead writes its entries into the object
    // itself, and a repeated name overwrites the earlier value through put.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }
    @JsonProperty("nid")
    public int getNid() {
        return nid;
    }
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("nid")
    public void setNid(int nid) {
        this.nid = nid;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }


}
