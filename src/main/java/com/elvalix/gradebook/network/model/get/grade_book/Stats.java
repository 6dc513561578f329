/*
 * Carries the summary statistics for a quiz item: average, standard deviation, lowest and highest
 * score, median and quartiles as ints, several performer groups whose shape is left open, and a
 * typed list of GradeStat rows. Jackson fills each field by the annotated JSON name and skips keys
 * it does not know. On output the ints are always written, while null groups and lists are
 * omitted. The class computes nothing; every value is stored as received.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "avg_score",
    "std_dev",
    "lowest_score",
    "highest_score",
    "median",
    "25th_percentile",
    "75th_percentile",
    "top_performers",
    "below_expectation_performers",
    "above_avg_performers",
    "below_avg_performers",
    "grade_stats",
    "top_10_percentile_performers",
    "bottom_10_percentile_performers"
})
public class Stats {

    // Stored as an int, so with Jackson's default float-to-int coercion a JSON value such as 72.5
    // arrives as 72; the same holds for std_dev, median and the percentiles.
    @JsonProperty("avg_score")
    private int avgScore;
    @JsonProperty("std_dev")
    private int stdDev;
    @JsonProperty("lowest_score")
    private int lowestScore;
    @JsonProperty("highest_score")
    private int highestScore;
    @JsonProperty("median")
    private int median;
    // Java names cannot start with a digit, so the field carries a leading underscore; the
    // annotation supplies the real key 25th_percentile.
    @JsonProperty("25th_percentile")
    private int _25thPercentile;
    @JsonProperty("75th_percentile")
    private int _75thPercentile;
    // Typed as Object, so Jackson builds whatever the JSON holds: a map for an object, a list for
    // an array, a string, number or boolean for a scalar, or null; callers have to check the
    // runtime type.
    @JsonProperty("above_avg_performers")
    private Object aboveAvgPerformers;
    @JsonProperty("below_avg_performers")
    private Object belowAvgPerformers;
    @JsonProperty("top_10_percentile_performers")
    private Object top10PercentilePerformers;
    @JsonProperty("bottom_10_percentile_performers")
    private Object bottom10PercentilePerformers;
    // Each element is untyped in the same way as the Object fields; the list is null, not empty,
    // when the key is absent.
    @JsonProperty("top_performers")
    private List<Object> topPerformers = null;
    @JsonProperty("below_expectation_performers")
    private List<Object> belowExpectationPerformers = null;
    // The only collection here with a typed element; each entry becomes a GradeStat.
    @JsonProperty("grade_stats")
    private List<GradeStat> gradeStats = null;

    // The explicit name is needed because Jackson would otherwise derive 25thPercentile from this
    // method and no longer match the JSON key.
    @JsonProperty("25th_percentile")
    public int get25thPercentile() {
        return _25thPercentile;
    }

    @JsonProperty("75th_percentile")
    public int get75thPercentile() {
        return _75thPercentile;
    }

    @JsonProperty("above_avg_performers")
    public Object getAboveAvgPerformers() {
        return aboveAvgPerformers;
    }

    @JsonProperty("avg_score")
    public int getAvgScore() {
        return avgScore;
    }

    @JsonProperty("below_avg_performers")
    public Object getBelowAvgPerformers() {
        return belowAvgPerformers;
    }

    @JsonProperty("below_expectation_performers")
    public List<Object> getBelowExpectationPerformers() {
        return belowExpectationPerformers;
    }

    @JsonProperty("bottom_10_percentile_performers")
    public Object getBottom10PercentilePerformers() {
        return bottom10PercentilePerformers;
    }

    @JsonProperty("grade_stats")
    public List<GradeStat> getGradeStats() {
        return gradeStats;
    }

    @JsonProperty("highest_score")
    public int getHighestScore() {
        return highestScore;
    }

    @JsonProperty("lowest_score")
    public int getLowestScore() {
        return lowestScore;
    }

    @JsonProperty("median")
    public int getMedian() {
        return median;
    }

    @JsonProperty("std_dev")
    public int getStdDev() {
        return stdDev;
    }

    @JsonProperty("top_10_percentile_performers")
    public Object getTop10PercentilePerformers() {
        return top10PercentilePerformers;
    }

    // Returns the stored list itself, so changes made through it affect this object.
    @JsonProperty("top_performers")
    public List<Object> getTopPerformers() {
        return topPerformers;
    }

    @JsonProperty("25th_percentile")
    public void set25thPercentile(int _25thPercentile) {
        this._25thPercentile = _25thPercentile;
    }

    @JsonProperty("75th_percentile")
    public void set75thPercentile(int _75thPercentile) {
        this._75thPercentile = _75thPercentile;
    }

    @JsonProperty("above_avg_performers")
    public void setAboveAvgPerformers(Object aboveAvgPerformers) {
        this.aboveAvgPerformers = aboveAvgPerformers;
    }

    @JsonProperty("avg_score")
    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    @JsonProperty("below_avg_performers")
    public void setBelowAvgPerformers(Object belowAvgPerformers) {
        this.belowAvgPerformers = belowAvgPerformers;
    }

    @JsonProperty("below_expectation_performers")
    public void setBelowExpectationPerformers(List<Object> belowExpectationPerformers) {
        this.belowExpectationPerformers = belowExpectationPerformers;
    }

    @JsonProperty("bottom_10_percentile_performers")
    public void setBottom10PercentilePerformers(Object bottom10PercentilePerformers) {
        this.bottom10PercentilePerformers = bottom10PercentilePerformers;
    }

    @JsonProperty("grade_stats")
    public void setGradeStats(List<GradeStat> gradeStats) {
        this.gradeStats = gradeStats;
    }

    @JsonProperty("highest_score")
    public void setHighestScore(int highestScore) {
        this.highestScore = highestScore;
    }

    @JsonProperty("lowest_score")
    public void setLowestScore(int lowestScore) {
        this.lowestScore = lowestScore;
    }

    @JsonProperty("median")
    public void setMedian(int median) {
        this.median = median;
    }

    @JsonProperty("std_dev")
    public void setStdDev(int stdDev) {
        this.stdDev = stdDev;
    }

    @JsonProperty("top_10_percentile_performers")
    public void setTop10PercentilePerformers(Object top10PercentilePerformers) {
        this.top10PercentilePerformers = top10PercentilePerformers;
    }

    @JsonProperty("top_performers")
    public void setTopPerformers(List<Object> topPerformers) {
        this.topPerformers = topPerformers;
    }

}
