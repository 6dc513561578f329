/*
 * Binds a rating block with a user vote, an average vote, a count and a message. Its JSON keys are
 * hyphenated, such as "user-vote", and differ from the camel-case Java names.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The three counters are primitive ints, so NON_NULL never omits them. A missing key reads as 0
 * and is written back as 0, so 0 cannot tell an absent value from a real zero.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "user-vote",
        "avg-vote",
        "count",
        "message"
})
public class FiveStar {

    @JsonProperty("user-vote")
    private int userVote;
    // Held as an int, so a fractional average from the JSON loses its fraction. With Jackson's
    // default settings the value is truncated, so 3.7 becomes 3.
    @JsonProperty("avg-vote")
    private int avgVote;
    @JsonProperty("count")
    private int count;
    @JsonProperty("message")
    private String message;

    @JsonProperty("avg-vote")
    public int getAvgVote() {
        return avgVote;
    }

    @JsonProperty("count")
    public int getCount() {
        return count;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("user-vote")
    public int getUserVote() {
        return userVote;
    }

    @JsonProperty("avg-vote")
    public void setAvgVote(int avgVote) {
        this.avgVote = avgVote;
    }

    @JsonProperty("count")
    public void setCount(int count) {
        this.count = count;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("user-vote")
    public void setUserVote(int userVote) {
        this.userVote = userVote;
    }

}
