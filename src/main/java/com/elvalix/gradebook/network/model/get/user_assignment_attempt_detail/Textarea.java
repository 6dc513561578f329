/*
 * Wraps a single given_answer value from the payload.
 */
package com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "given_answer"
})
public class Textarea {

    // Untyped, so any JSON shape binds: a string stays a String, structured input becomes a Map or
    // List, and an absent key leaves null, which is dropped on output.
    @JsonProperty("given_answer")
    private Object givenAnswer;

    @JsonProperty("given_answer")
    public Object getGivenAnswer() { return givenAnswer; }

    @JsonProperty("given_answer")
    public void setGivenAnswer(Object givenAnswer) { this.givenAnswer = givenAnswer; }
}
