/*
 * Request body for posting a comment: body text and one Audios object, each left out when null.
 * Any extra keys put in the side map are written back out at the top level.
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
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
    "audios",
    "body"
})
public class CommentRequest {

    // A single Audios, unlike the list that Comment reads back. Serializing it writes the nested
    // Audios fields under audios.
    @JsonProperty("audios")
    private Audios audios;
    @JsonProperty("body")
    private String body;
    // Any key not declared above is stored here by setAdditionalProperty and emitted by
    // getAdditionalProperties. Because the getter hands out the live map, a caller can add request
    // fields by putting entries into it.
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
     *     The audios
     */
    @JsonProperty("audios")
    public Audios getAudios() {
        return audios;
    }

    /**
     * 
     * @return
     *     The body
     */
    @JsonProperty("body")
    public String getBody() {
        return body;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param audios
     *     The audios
     */
    @JsonProperty("audios")
    public void setAudios(Audios audios) {
        this.audios = audios;
    }

    /**
     * 
     * @param body
     *     The body
     */
    @JsonProperty("body")
    public void setBody(String body) {
        this.body = body;
    }

}
