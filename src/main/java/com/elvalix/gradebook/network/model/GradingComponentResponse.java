/*
 * Wraps the "items" array of a grading-component response so Jackson can bind it to a list of
 * GradingComponent. Unknown top-level keys are skipped, and a missing array leaves the list null.
 */
package com.elvalix.gradebook.network.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("items")
public class GradingComponentResponse {

    @JsonProperty("items")
    private List<GradingComponent> items;

    @JsonProperty("items")
    public List<GradingComponent> getItems() {
        return items;
    }

    @JsonProperty("items")
    public void setItems(List<GradingComponent> items) {
        this.items = items;
    }
}
