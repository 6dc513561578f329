/*
 * Binds a late-submission setting made of two integers, allowed and time_allowed, and a metric
 * string. The snake_case key time_allowed maps to the Java name timeAllowed.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Both ints default to 0 when their keys are absent and are always serialized, because NON_NULL
 * only drops null references such as a missing metric.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "allowed",
        "time_allowed",
        "metric"
})
public class LateSubmission {

    @JsonProperty("allowed")
    private int allowed;
    // The class never combines timeAllowed with metric; both are returned separately, exactly as
    // read.
    @JsonProperty("time_allowed")
    private int timeAllowed;
    @JsonProperty("metric")
    private String metric;

    /**
     *
     * @return
     * The allowed
     */
    @JsonProperty("allowed")
    public int getAllowed() {
        return allowed;
    }

    /**
     *
     * @return
     * The metric
     */
    @JsonProperty("metric")
    public String getMetric() {
        return metric;
    }

    /**
     *
     * @return
     * The timeAllowed
     */
    @JsonProperty("time_allowed")
    public int getTimeAllowed() {
        return timeAllowed;
    }

    /**
     *
     * @param allowed
     * The allowed
     */
    @JsonProperty("allowed")
    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    /**
     *
     * @param metric
     * The metric
     */
    @JsonProperty("metric")
    public void setMetric(String metric) {
        this.metric = metric;
    }

    /**
     *
     * @param timeAllowed
     * The timeAllowed
     */
    @JsonProperty("time_allowed")
    public void setTimeAllowed(int timeAllowed) {
        this.timeAllowed = timeAllowed;
    }

}
