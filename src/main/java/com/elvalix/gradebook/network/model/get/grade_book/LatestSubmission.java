/*
 * Binds a latest-submission object holding a loosely typed url and an AnswerSet from the
 * users_assignment_attempts_summary_list package.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "url",
        "answer_set"
})
public class LatestSubmission {

    // Declared as Object, so Jackson stores whatever JSON value appears: a string, number,
    // boolean, map, list or null. Callers must check its type before use.
    @JsonProperty("url")
    private Object url;
    // Only the field carries the "answer_set" name, and Jackson applies it to the unannotated
    // getter and setter of the same property.
    @JsonProperty("answer_set")
    private AnswerSet answerSet;

    public AnswerSet getAnswerSet() {
        return answerSet;
    }

    @JsonProperty("url")
    public Object getUrl() {
        return url;
    }

    public void setAnswerSet(AnswerSet answerSet) {

        this.answerSet = answerSet;

    }

    @JsonProperty("url")
    public void setUrl(Object url) {
        this.url = url;
    }

}
