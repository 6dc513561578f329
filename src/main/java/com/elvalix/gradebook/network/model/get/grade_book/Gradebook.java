/*
 * Root object for a gradebook response, filled by Jackson from JSON. It brings together the
 * section list, the final score block, entities, per-user scores, users and the grade scheme, plus
 * several feature flags. Nested objects are bound by their own classes within the same read, so
 * FinalScore, GradebookGradeScheme and the list elements are all built at once. No method computes
 * anything: each getter returns exactly what the matching setter or Jackson stored.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The property order fixes key order on write, and unknown keys are ignored on read. Null
 * references, such as an absent final_score, are left out of the output, while the boolean flags
 * and the weightage, being primitives, are always emitted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "wmi_enable",
        "section_enable",
        "material",
        "final_score",
        "entities",
        "user_scores",
        "users",
        "total_graded_weightage",
        "exportFileName",
        "components_enabled",
        "final_score_enabled",
        "grade_scheme"
})
public class Gradebook {

    @JsonProperty("wmi_enable")
    private boolean wmiEnable;
    @JsonProperty("section_enable")
    private boolean sectionEnable;
    // The Java name differs from the JSON key: the "material" array is bound into this list of
    // Section objects, and the getter and setter also use "material". Renaming the field in Java
    // therefore does not change the wire format. The list is null when the key is absent.
    @JsonProperty("material")
    private List<Section> section = null;
    @JsonProperty("final_score")
    private FinalScore finalScore;
    @JsonProperty("entities")
    private Entities entities;
    // Has no initializer, so like section it is null rather than empty whenever "user_scores" is
    // missing.
    @JsonProperty("user_scores")
    private List<UserScore> userScores;
    @JsonProperty("users")
    private Users users;
    // An int, so an absent key gives 0, which is still written out as 0.
    @JsonProperty("total_graded_weightage")
    private int totalGradedWeightage;
    // Uses a camel-case key, unlike the snake_case keys around it, and the annotation must keep
    // that exact spelling to bind.
    @JsonProperty("exportFileName")
    private String exportFileName;
    @JsonProperty("components_enabled")
    private boolean componentsEnabled;
    @JsonProperty("final_score_enabled")
    private boolean finalScoreEnabled;
    @JsonProperty("grade_scheme")
    private GradebookGradeScheme gradeScheme;

    @JsonProperty("entities")
    public Entities getEntities() {
        return entities;
    }

    @JsonProperty("exportFileName")
    public String getExportFileName() {
        return exportFileName;
    }

    @JsonProperty("final_score")
    public FinalScore getFinalScore() {
        return finalScore;
    }

    @JsonProperty("grade_scheme")
    public GradebookGradeScheme getGradeScheme() {
        return gradeScheme;
    }

    @JsonProperty("material")
    public List<Section> getSection() {
        return section;
    }

    @JsonProperty("total_graded_weightage")
    public int getTotalGradedWeightage() {
        return totalGradedWeightage;
    }

    @JsonProperty("user_scores")
    public List<UserScore> getUserScores() {
        return userScores;
    }

    @JsonProperty("users")
    public Users getUsers() {
        return users;
    }

    @JsonProperty("components_enabled")
    public boolean isComponentsEnabled() {
        return componentsEnabled;
    }

    @JsonProperty("final_score_enabled")
    public boolean isFinalScoreEnabled() {
        return finalScoreEnabled;
    }

    @JsonProperty("section_enable")
    public boolean isSectionEnable() {
        return sectionEnable;
    }

    @JsonProperty("wmi_enable")
    public boolean isWmiEnable() {
        return wmiEnable;
    }

    @JsonProperty("components_enabled")
    public void setComponentsEnabled(boolean componentsEnabled) {
        this.componentsEnabled = componentsEnabled;
    }

    @JsonProperty("entities")
    public void setEntities(Entities entities) {
        this.entities = entities;
    }

    @JsonProperty("exportFileName")
    public void setExportFileName(String exportFileName) {
        this.exportFileName = exportFileName;
    }

    @JsonProperty("final_score")
    public void setFinalScore(FinalScore finalScore) {
        this.finalScore = finalScore;
    }

    @JsonProperty("final_score_enabled")
    public void setFinalScoreEnabled(boolean finalScoreEnabled) {
        this.finalScoreEnabled = finalScoreEnabled;
    }

    @JsonProperty("grade_scheme")
    public void setGradeScheme(GradebookGradeScheme gradeScheme) {
        this.gradeScheme = gradeScheme;
    }

    @JsonProperty("material")
    public void setSection(List<Section> section) {
        this.section = section;
    }

    @JsonProperty("section_enable")
    public void setSectionEnable(boolean sectionEnable) {
        this.sectionEnable = sectionEnable;
    }

    @JsonProperty("total_graded_weightage")
    public void setTotalGradedWeightage(int totalGradedWeightage) {
        this.totalGradedWeightage = totalGradedWeightage;
    }

    @JsonProperty("user_scores")
    public void setUserScores(List<UserScore> userScores) {
        this.userScores = userScores;
    }

    @JsonProperty("users")
    public void setUsers(Users users) {
        this.users = users;
    }

    @JsonProperty("wmi_enable")
    public void setWmiEnable(boolean wmiEnable) {
        this.wmiEnable = wmiEnable;
    }

}
