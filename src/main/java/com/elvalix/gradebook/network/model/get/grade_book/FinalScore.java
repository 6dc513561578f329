/*
 * Holds the "final_score" object of a gradebook response as Jackson binds it: a published string,
 * an access flag and a list of FinalScoreAction entries. Each JSON key maps through matching
 * @JsonProperty names on the field, getter and setter, and Gradebook reaches this object through
 * getFinalScore.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Unknown keys in the incoming JSON are skipped instead of failing the read. On write, any null
 * reference field is left out, but the primitive access flag is always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "published",
        "access",
        "actions"
})
public class FinalScore {

    @JsonProperty("published")
    private String published;
    @JsonProperty("access")
    private boolean access;
    // Stays null when the JSON has no "actions" key, so callers must check for null before
    // iterating. An empty JSON array gives an empty list instead.
    @JsonProperty("actions")
    private List<FinalScoreAction> actions = null;

    /**
     *
     * @return
     * The actions
     */
    @JsonProperty("actions")
    public List<FinalScoreAction> getActions() {
        return actions;
    }

    /**
     *
     * @return
     * The published
     */
    @JsonProperty("published")
    public String getPublished() {
        return published;
    }

    /**
     *
     * @return
     * The access
     */
    @JsonProperty("access")
    public boolean isAccess() {
        return access;
    }

    /**
     *
     * @param access
     * The access
     */
    @JsonProperty("access")
    public void setAccess(boolean access) {
        this.access = access;
    }

    @JsonProperty("actions")
    public void setActions(List<FinalScoreAction> actions) {
        this.actions = actions;
    }

    /**
     *
     * @param published
     * The published
     */
    @JsonProperty("published")
    public void setPublished(String published) {
        this.published = published;
    }

}
