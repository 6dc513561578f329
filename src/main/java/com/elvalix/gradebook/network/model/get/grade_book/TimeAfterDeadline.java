/*
 * Pairs two ints, quantity and metric, read from a nested JSON object; both read as 0 when absent
 * and are always written, quantity first, because primitives are never null and NON_NULL does not
 * drop them.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "quantity",
    "metric"
})
public class TimeAfterDeadline {

    @JsonProperty("quantity")
    private int quantity;
    // Stored as a bare int with no range check.
    @JsonProperty("metric")
    private int metric;

    @JsonProperty("metric")
    public int getMetric() {
        return metric;
    }

    @JsonProperty("quantity")
    public int getQuantity() {
        return quantity;
    }

    @JsonProperty("metric")
    public void setMetric(int metric) {
        this.metric = metric;
    }

    @JsonProperty("quantity")
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
