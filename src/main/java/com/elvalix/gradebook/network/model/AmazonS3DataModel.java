/*
 * Top-level JSON wrapper that nests an AmazonS3 block, a map of whitelist terms and a ui_scheme
 * value of any shape, with leftover keys kept in a side map. Jackson reads and writes it, leaves
 * out null fields, and orders output as amazon_s3, whitelist_terms, ui_scheme.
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
    "amazon_s3",
    "whitelist_terms",
    "ui_scheme"
})
public class AmazonS3DataModel {

    @JsonProperty("amazon_s3")
    private AmazonS3 amazonS3;
    // Typed as Object, so Jackson fills it with whatever the JSON holds there: a Map for an
    // object, a List for an array, or a plain scalar.
    @JsonProperty("ui_scheme")
    private Object uiSchemeHashMap;
    // Starts as an empty map, so a response without whitelist_terms still yields a non-null map.
    // An explicit JSON null goes through the setter and replaces it with null. An empty map is
    // still written, because NON_NULL only skips nulls.
    @JsonProperty("whitelist_terms")
    private HashMap<String, String> whiteListHashmap = new HashMap<>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     *     The amazonS3
     */
    @JsonProperty("amazon_s3")
    public AmazonS3 getAmazonS3() {
        return amazonS3;
    }

    // Has no @JsonProperty of its own, but Jackson ties it to the annotated field by the shared
    // name, so it is still read and written as ui_scheme.
    public Object getUiSchemeHashMap() {
        return uiSchemeHashMap;
    }

    public HashMap<String, String> getWhiteListHashmap() {
        return whiteListHashmap;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param amazonS3
     *     The amazon_s3
     */
    @JsonProperty("amazon_s3")
    public void setAmazonS3(AmazonS3 amazonS3) {
        this.amazonS3 = amazonS3;
    }

    public void setUiSchemeHashMap(Object uiSchemeHashMap) {
        this.uiSchemeHashMap = uiSchemeHashMap;
    }

    public void setWhiteListHashmap(HashMap<String, String> whiteListHashmap) {
        this.whiteListHashmap = whiteListHashmap;
    }
}
