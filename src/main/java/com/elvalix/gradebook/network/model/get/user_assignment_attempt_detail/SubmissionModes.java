/*
 * Holds the submission-mode flags of a question exactly as they arrive in the payload. Question
 * keeps one instance under submission_modes. Jackson binds each snake_case key to one field,
 * ignores unknown keys and omits nulls on output.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "use_file",
    "use_textarea",
    "use_audio_recorder",
    "disable_gpicker",
    "lock_google_doc",
    "disable_onedrivepicker",
    "lock_onedrive_doc"
})
public class SubmissionModes {

    // use_file is a String, not a Boolean. Under Jackson's default coercion a JSON true arrives as
    // the text "true", so checks must compare text rather than unbox.
    @JsonProperty("use_file")
    private String useFile;
    // use_textarea is untyped, unlike the other flags. It can hold a Boolean, a Map or any other
    // JSON shape, so callers check instanceof before use.
    @JsonProperty("use_textarea")
    private Object useTextarea;
    // The remaining flags are boxed Booleans, and null means the key was missing.
    // Boolean.TRUE.equals(flag) reads an absent flag as false without risking an unboxing
    // NullPointerException.
    @JsonProperty("use_audio_recorder")
    private Boolean useAudioRecorder;
    // Each disable_ and lock_ flag is independent. Nothing here ties a lock flag to its matching
    // disable flag, so callers read both when they need both.
    @JsonProperty("disable_gpicker")
    private Boolean disableGpicker;
    @JsonProperty("lock_google_doc")
    private Boolean lockGoogleDoc;
    @JsonProperty("disable_onedrivepicker")
    private Boolean disableOnedrivepicker;
    @JsonProperty("lock_onedrive_doc")
    private Boolean lockOnedriveDoc;


    @JsonProperty("disable_gpicker")
    public Boolean getDisableGpicker() { return disableGpicker; }

    @JsonProperty("disable_onedrivepicker")
    public Boolean getDisableOnedrivepicker() { return disableOnedrivepicker; }

    @JsonProperty("lock_google_doc")
    public Boolean getLockGoogleDoc() { return lockGoogleDoc; }

    @JsonProperty("lock_onedrive_doc")
    public Boolean getLockOnedriveDoc() { return lockOnedriveDoc; }

    @JsonProperty("use_audio_recorder")
    public Boolean getUseAudioRecorder() { return useAudioRecorder; }

    @JsonProperty("use_file")
    public String getUseFile() { return useFile; }

    @JsonProperty("use_textarea")
    public Object getUseTextarea() { return useTextarea; }

    @JsonProperty("disable_gpicker")
    public void setDisableGpicker(Boolean disableGpicker) { this.disableGpicker = disableGpicker; }

    @JsonProperty("disable_onedrivepicker")
    public void setDisableOnedrivepicker(Boolean disableOnedrivepicker) { this.disableOnedrivepicker = disableOnedrivepicker; }

    @JsonProperty("lock_google_doc")
    public void setLockGoogleDoc(Boolean lockGoogleDoc) { this.lockGoogleDoc = lockGoogleDoc; }

    @JsonProperty("lock_onedrive_doc")
    public void setLockOnedriveDoc(Boolean lockOnedriveDoc) { this.lockOnedriveDoc = lockOnedriveDoc; }

    @JsonProperty("use_audio_recorder")
    public void setUseAudioRecorder(Boolean useAudioRecorder) { this.useAudioRecorder = useAudioRecorder; }

    @JsonProperty("use_file")
    public void setUseFile(String useFile) { this.useFile = useFile; }

    @JsonProperty("use_textarea")
    public void setUseTextarea(Object useTextarea) { this.useTextarea = useTextarea; }
}
