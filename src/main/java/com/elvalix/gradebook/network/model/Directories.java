/*
 * Holds four string values, one each for image, audio, file and video attachments, and serves as
 * the directories value of AmazonS3 and AmazonS3Model. Other keys go to a side map. Jackson leaves
 * out null fields and writes the four keys in the declared property order.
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
    "thought_image_attachment",
    "thought_audio_attachment",
    "thought_file_attachment",
    "thought_video_attachment"
})
public class Directories {

    // The fields are declared audio, file, image, video, but output follows the property order:
    // image, audio, file, then video.
    @JsonProperty("thought_audio_attachment")
    private String thoughtAudioAttachment;
    @JsonProperty("thought_file_attachment")
    private String thoughtFileAttachment;
    @JsonProperty("thought_image_attachment")
    private String thoughtImageAttachment;
    @JsonProperty("thought_video_attachment")
    private String thoughtVideoAttachment;
    // Keeps keys that match none of the four fields. For example, reading
    // {"thought_image_attachment":"x","other":1} sets the image field and stores other mapped to
    // 1, and other is written back after the four listed keys.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // The live map is returned, so entries added or removed here change the next
        // serialization.
        return this.additionalProperties;
    }

    /**
     * 
     * @return
     *     The thoughtAudioAttachment
     */
    @JsonProperty("thought_audio_attachment")
    public String getThoughtAudioAttachment() {
        return thoughtAudioAttachment;
    }

    /**
     * 
     * @return
     *     The thoughtFileAttachment
     */
    @JsonProperty("thought_file_attachment")
    public String getThoughtFileAttachment() {
        return thoughtFileAttachment;
    }

    /**
     * 
     * @return
     *     The thoughtImageAttachment
     */
    @JsonProperty("thought_image_attachment")
    public String getThoughtImageAttachment() {
        return thoughtImageAttachment;
    }

    /**
     * 
     * @return
     *     The thoughtVideoAttachment
     */
    @JsonProperty("thought_video_attachment")
    public String getThoughtVideoAttachment() {
        return thoughtVideoAttachment;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Uses put, so for a duplicated key the last value wins. A JSON null is stored as an entry
        // with a null value.
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @param thoughtAudioAttachment
     *     The thought_audio_attachment
     */
    @JsonProperty("thought_audio_attachment")
    public void setThoughtAudioAttachment(String thoughtAudioAttachment) {
        this.thoughtAudioAttachment = thoughtAudioAttachment;
    }

    /**
     * 
     * @param thoughtFileAttachment
     *     The thought_file_attachment
     */
    @JsonProperty("thought_file_attachment")
    public void setThoughtFileAttachment(String thoughtFileAttachment) {
        this.thoughtFileAttachment = thoughtFileAttachment;
    }

    /**
     * 
     * @param thoughtImageAttachment
     *     The thought_image_attachment
     */
    @JsonProperty("thought_image_attachment")
    public void setThoughtImageAttachment(String thoughtImageAttachment) {
        this.thoughtImageAttachment = thoughtImageAttachment;
    }

    /**
     * 
     * @param thoughtVideoAttachment
     *     The thought_video_attachment
     */
    @JsonProperty("thought_video_attachment")
    public void setThoughtVideoAttachment(String thoughtVideoAttachment) {
        this.thoughtVideoAttachment = thoughtVideoAttachment;
    }

}
