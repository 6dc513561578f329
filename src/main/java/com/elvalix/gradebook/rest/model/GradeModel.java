/*
 * Carries only the "title" of the grade that goes with a score; other JSON keys are ignored and a
 * null title is omitted when written.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The grade given with an assessment score.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class GradeModel {

    @JsonProperty("title")
    private String title;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }
}
