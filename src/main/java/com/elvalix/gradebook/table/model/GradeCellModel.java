/*
 * Holds the display state of one grade cell: text values for score, weighted score and comment,
 * plus boolean flags. ScoreCellViewHolder reads these to decide which views the cell shows. Most
 * setters return this so calls can chain, but several return void and must be called on their own.
 */
package com.elvalix.gradebook.table.model;

import java.io.Serializable;

public class GradeCellModel extends BaseCell implements Serializable {

    /**
     * Score and weighted score are kept as text because the view holder treats "-1", "-", "N/A"
     * and empty specially. The comment is parsed as a number and shown in brackets under the
     * score.
     */
    private String score, label, comment,weightedScore,detail;
    private int columnIndex,status,position ;
    private double percent;
    /**
     * The view holder reads these flags in a fixed order: pending without grade or missing first,
     * then scored, then hasWeightedScore, then locked, and only after those hasGrade and
     * showWeight for the combined layout.
     */
    private boolean pending,hasGrade,showWeight,excused,missing,locked,scored,hasWeightedScore;

    public GradeCellModel setLabel(String label) {
        this.label = label;
        return this;
    }

    public void setHasWeightedScore(boolean hasWeightedScore) {
        this.hasWeightedScore = hasWeightedScore;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getDetail() {
        return detail;
    }

    public void setExcused(boolean excused) {
        this.excused = excused;
    }


    public String getScore() {
        return score;
    }
    public String getComment () {
        return comment;
    }
    public int getPosition(){
        return  position;
    }
    public GradeCellModel(int viewType) {
        super(viewType);

    }

    public boolean isPending() {
        return pending;
    }

    public boolean hasWeightedScore() {
        return hasWeightedScore;
    }

    public boolean isScored() {
        return scored;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isMissing() {
        return missing;
    }

    public boolean isExcused() {
        return excused;
    }

    public boolean hasGrade() {
        return hasGrade;
    }

    public boolean showWeight() {
        return showWeight;
    }

    public double getPercent() {
        return percent;
    }

    public GradeCellModel setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
        return this;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public GradeCellModel setScore(String score) {
        this.score = score;
        return this;
    }

    public void setMissing(boolean missing) {
        this.missing = missing;
    }

    public int getStatus() {
        return status;
    }

    public GradeCellModel setHasGrade(boolean hasGrade) {
        this.hasGrade = hasGrade;
        return this;
    }

    public GradeCellModel setShowWeight(boolean showWeight) {
        this.showWeight = showWeight;
        return this;
    }

    public GradeCellModel setPercent(double percent) {
        this.percent = percent;
        return this;
    }

    /**
     * A status of -1 is stored as 0, so getStatus never returns -1. For example, setStatus(-1)
     * gives 0, while setStatus(3) gives 3.
     */
    public GradeCellModel setStatus(int status) {
        if (status == -1) {
            this.status = 0;

        } else {
            this.status = status;

        }
        return this;
    }

    public String getLabel() {
        return label;
    }

    public String getWeightedScore() {
        return weightedScore;
    }

    public GradeCellModel setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public GradeCellModel setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
        return this;
    }

    public GradeCellModel setPending(boolean pending) {
        this.pending = pending;
        return this;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    private boolean placeholder;

    /** A filler cell below the last student; it takes no taps. */
    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Reads the placeholder flag, so a disabled cell and a placeholder cell are the same state.
     */
    public boolean isDisabled() {
        return placeholder;
    }
}
