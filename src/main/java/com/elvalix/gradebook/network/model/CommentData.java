/*
 * Jackson model of one attached file: mime type, file name and URL, each mapped from the JSON key
 * of the same name. Unknown keys are ignored and null fields are left out when written.
 * Serializable lets it be passed in intents and bundles.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One uploaded file of a comment or an evidence post: its mime type, name and "s3://" url.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentData implements Serializable {

    @JsonProperty("filemime")
    private String filemime;
    @JsonProperty("name")
    private String name;
    @JsonProperty("url")
    private String url;

    public String getFilemime() { return filemime; }

    public void setFilemime(String filemime) { this.filemime = filemime; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
