/*
 * Wraps the single quizng entry of a grade-book response in a Quizng object. Other keys are
 * ignored on read, and a null quizng is omitted on write, which yields an empty JSON object.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quizng"
})
public class Entities {

    @JsonProperty("quizng")
    private Quizng quizng;

    @JsonProperty("quizng")
    public Quizng getQuizng() {
        return quizng;
    }

    @JsonProperty("quizng")
    public void setQuizng(Quizng quizng) {
        this.quizng = quizng;
    }

}
