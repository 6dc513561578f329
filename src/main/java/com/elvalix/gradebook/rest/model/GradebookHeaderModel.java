/*
 * Groups the top-level parts of a gradebook header response, bound by Jackson: the assessments,
 * the sections, the grading components and the overall final score, each parsed by its own model
 * class. Unmapped keys go into a map through the any-setter and are written back by the
 * any-getter.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.elvalix.gradebook.network.model.GradingComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "quizzes",
        "sections",
        "grading_components",
        "final_score"
})
public class GradebookHeaderModel {

    // Lists start as null, not empty; a key missing from the JSON leaves its list null, and
    // NON_NULL then omits it on output, so callers must null-check before iterating.
    @JsonProperty("quizzes")
    private List<AssessmentModel> quizzes = null;
    @JsonProperty("sections")
    private List<SectionModel> sections = null;
    // Elements use GradingComponent from the network model package, not a type from this package.
    @JsonProperty("grading_components")
    private List<GradingComponent> gradingComponents = null;
    // Uses the same FinalScoreModel as the per-user score rows, so any change to that class
    // affects both.
    @JsonProperty("final_score")
    private FinalScoreModel finalScore;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The quizzes
     */
    @JsonProperty("quizzes")
    public List<AssessmentModel> getQuizzes() {
        return quizzes;
    }

    /**
     * @param quizzes The quizzes
     */
    @JsonProperty("quizzes")
    public void setQuizzes(List<AssessmentModel> quizzes) {
        this.quizzes = quizzes;
    }

    /**
     * @return The sections
     */
    @JsonProperty("sections")
    public List<SectionModel> getSections() {
        return sections;
    }

    /**
     * @param sections The sections
     */
    @JsonProperty("sections")
    public void setSections(List<SectionModel> sections) {
        this.sections = sections;
    }

    /**
     * @return The gradingComponents
     */
    @JsonProperty("grading_components")
    public List<GradingComponent> getGradingComponents() {
        return gradingComponents;
    }

    /**
     * @param gradingComponents The grading_components
     */
    @JsonProperty("grading_components")
    public void setGradingComponents(List<GradingComponent> gradingComponents) {
        this.gradingComponents = gradingComponents;
    }

    /**
     * @return The finalScore
     */
    @JsonProperty("final_score")
    public FinalScoreModel getFinalScore() {
        return finalScore;
    }

    /**
     * @param finalScore The final_score
     */
    @JsonProperty("final_score")
    public void setFinalScore(FinalScoreModel finalScore) {
        this.finalScore = finalScore;
    }

    // Hands out the live map; changes by a caller show up in the next serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Only keys other than quizzes, sections, grading_components and final_score arrive here; a
    // repeated key overwrites.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
