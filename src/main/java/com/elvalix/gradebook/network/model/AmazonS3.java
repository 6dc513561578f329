/*
 * Holds a storage bucket name and a nested Directories object that Jackson reads from and writes
 * to JSON. Any other keys are kept in a side map so they come back out on serialization. Null
 * fields are left out of the output, and bucket_name is written before directories.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "bucket_name",
    "directories"
})
public class AmazonS3 {

    @JsonProperty("bucket_name")
    private String bucketName;
    @JsonProperty("directories")
    private Directories directories;
    // Unknown JSON keys land here through setAdditionalProperty instead of being dropped, because
    // Jackson gives the any-setter priority over ignoreUnknown. A repeated key keeps its last
    // value.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so any entry a caller adds here is written as a
        // top-level JSON key by the any-getter.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     *     The bucketName
     */
    @JsonProperty("bucket_name")
    public String getBucketName() {
        return bucketName;
    }

    /**
     * 
     * @return
     *     The directories
     */
    @JsonProperty("directories")
    public Directories getDirectories() {
        return directories;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param bucketName
     *     The bucket_name
     */
    @JsonProperty("bucket_name")
    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * 
     * @param directories
     *     The directories
     */
    @JsonProperty("directories")
    public void setDirectories(Directories directories) {
        this.directories = directories;
    }

}
