/*
 * Wraps a single five-star entry of a JSON object for Jackson, with a plain getter and setter and
 * no logic.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "five-star"
})
public class Votes {

    // The explicit name is needed because five-star contains a hyphen and cannot be a Java field
    // name. A null value is left out on writing.
    @JsonProperty("five-star")
    private FiveStar fiveStar;

    @JsonProperty("five-star")
    public FiveStar getFiveStar() {
        return fiveStar;
    }

    @JsonProperty("five-star")
    public void setFiveStar(FiveStar fiveStar) {
        this.fiveStar = fiveStar;
    }

}
