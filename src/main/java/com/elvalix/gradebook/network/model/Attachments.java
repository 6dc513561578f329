/*
 * Wraps the audios array of a JSON object as a list of Audios.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "audios"
})
public class Attachments {

    // Stays null when the key is absent and is then left out of the output, so callers must check
    // for null before iterating.
    @JsonProperty("audios")
    private List<Audios> audios = null;


    @JsonProperty("audios")
    public List<Audios> getAudios() {
        return audios;
    }

    @JsonProperty("audios")
    public void setAudios(List<Audios> audios) {
        this.audios = audios;
    }
}
