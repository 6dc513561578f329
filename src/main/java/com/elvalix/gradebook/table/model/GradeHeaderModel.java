/*
 * Describes one column header of the grades table. It holds identity and ordering (id, rank,
 * sortOrder), display text (section, label, weightage, score) and flags that mark the column as a
 * placeholder, total, final grade or final score. GradeHeaderViewHolder reads the flags first and
 * the text after to fill the header. Most setters return this for chaining, and equality compares
 * only the id.
 */
package com.elvalix.gradebook.table.model;

import java.io.Serializable;

public class GradeHeaderModel extends BaseCell implements Serializable {
    /**
     * The header holder hides weightage when it is null, empty or "0". The total label and the
     * final and total score texts are read only when the matching total or finalScore flag is set.
     */
    private String weightage,label,materialName,sectionName,totalLabel,finalScoreText,totalScoreText;
    /**
     * rank starts at -1, so a header whose rank was never set reads -1 rather than 0.
     */
    private  int id,weight,rank=-1,sortOrder;
    private double score;
    /**
     * placeholder decides whether the header's own section, label and score are drawn. total,
     * finalGrade and finalScore each pick a fixed title and the light section background.
     */
    private boolean placeholder,total,finalGrade,finalScore,showWeightedScore;

    public String getFinalScoreText() {
        return finalScoreText;
    }

    public GradeHeaderModel setFinalScoreText(String finalScoreText) {
        this.finalScoreText = finalScoreText;
        return this;
    }

    /**
     * Unlike most setters here, setTotalScoreText and setTotalLabel return void, so they cannot be
     * chained.
     */
    public void setTotalScoreText(String totalScoreText) {
        this.totalScoreText = totalScoreText;
    }

    public String getTotalScoreText() {
        return totalScoreText;
    }

    public String getTotalLabel() {
        return totalLabel;
    }

    public void setTotalLabel(String totalLabel) {
        this.totalLabel = totalLabel;
    }


    public GradeHeaderModel setShowWeightedScore(boolean isShow) {
        this.showWeightedScore = isShow;
        return this;
    }



    public boolean isShowWeightedScore() {
        return showWeightedScore;
    }
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public GradeHeaderModel setVisible(boolean isVisible) {
        this.visible = isVisible;
        return this;
    }

    public GradeHeaderModel(int viewType) {
        super(viewType);
    }
private  Object tag;

    @Override
    public boolean equals(Object obj) {
        // Two headers are equal when their ids match, whatever their labels or flags.
        return ((GradeHeaderModel) obj).getId()==this.getId();
    }

    public GradeHeaderModel setTag(Object tag) {
        this.tag = tag;
        return this;
    }
    public GradeHeaderModel setWeightage(String weightage) {
        this.weightage = weightage;
        return this;
    }

    public double getScore() {
        return score;
    }

    public GradeHeaderModel ignoreIndex(int column) {
        return this;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getWeightage() {
        return weightage;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public boolean isTotal() {
        return total;
    }

    public boolean isFinalGrade() {
        return finalGrade;
    }

    public boolean isFinalScore() {
        return finalScore;
    }

    public GradeHeaderModel setFinalScore(boolean finalScore) {
        this.finalScore = finalScore;
        return this;
    }

    public GradeHeaderModel setTotal(boolean total) {
        this.total = total;
        return this;
    }

    public GradeHeaderModel setMaterialName(String materialName) {
        this.materialName = materialName;
        return this;
    }

    public GradeHeaderModel setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public int getRank() {
        return rank;
    }

    public GradeHeaderModel setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public GradeHeaderModel setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public GradeHeaderModel setScore(double score) {
        this.score = score;
        return this;
    }

    public GradeHeaderModel setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public GradeHeaderModel setFinalGrade(boolean finalGrade) {
        this.finalGrade = finalGrade;
        return this;
    }

    public GradeHeaderModel setLabel(String label) {
        this.label = label;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public GradeHeaderModel setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public GradeHeaderModel setId(int id) {
        this.id = id;
        return this;
    }



    private boolean readOnly, personalised;
    private int editable, componentId;
    private String componentScore, componentWeightage;

    public GradeHeaderModel setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public boolean isPersonalised() {
        return personalised;
    }

    public GradeHeaderModel setPersonalised(boolean personalised) {
        this.personalised = personalised;
        return this;
    }

    public GradeHeaderModel setEditable(int editable) {
        this.editable = editable;
        return this;
    }

    public GradeHeaderModel setComponentId(int componentId) {
        this.componentId = componentId;
        return this;
    }

    public GradeHeaderModel setComponentScore(String componentScore) {
        this.componentScore = componentScore;
        return this;
    }

    public GradeHeaderModel setComponentWeightage(String componentWeightage) {
        this.componentWeightage = componentWeightage;
        return this;
    }
}
