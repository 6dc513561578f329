/*
 * Carries the same two JSON keys as AmazonS3, bucket_name and a nested Directories. Unknown keys
 * are kept in a side map and written back out through the any-getter. Null fields are left out,
 * and bucket_name is written first.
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
public class AmazonS3Model {

    @JsonProperty("bucket_name")
    private String bucketName;
    @JsonProperty("directories")
    private Directories directories;
    // Filled only with keys that match no declared property, so bucket_name and directories never
    // appear here.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // The live map is returned, so changes made through it show up in the next serialization.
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
        // Jackson calls this once for each JSON key that matches no declared property. Because put
        // overwrites, the last value wins when a key is duplicated.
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
