/*
 * Describes one header cell of the grades table as a plain mutable holder with no JSON
 * annotations. It is filled either from a GradeHeaderModel through getInstance or field by field
 * through setters that return this, so calls can be chained. Java serialization works through
 * Serializable only if the grades list is itself serializable.
 */
package com.elvalix.gradebook.network.model;

import com.elvalix.gradebook.table.model.GradeHeaderModel;

import java.io.Serializable;
import java.util.List;

public class GradesTableCellHeaderRest implements Serializable {

    private String sectionName;
    private String materialName;
    private int gradeSchemeId;
    private List<String> grades;
    private int materialId;
    /**
     * Starts at -1 so a header that was never populated reads as having no type; getInstance and
     * setMaterialType both overwrite it.
     */
    private int materialType = -1;
    private String text;
    private double maxScore;
    private int rubricId;

    public int getGradeSchemeId() {
        return gradeSchemeId;
    }

    public List<String> getGrades() {
        return grades;
    }

    /**
     * Creates nothing despite its name: it overwrites eight fields of this instance from the
     * header model and returns the same object. It leaves grades untouched, so reusing one
     * instance for several headers makes them share that list and any field not overwritten.
     */
    public GradesTableCellHeaderRest getInstance(GradeHeaderModel headerModel) {

        materialId = headerModel.getId();
        maxScore = headerModel.getScore();
        gradeSchemeId = headerModel.getWeight();
        materialType = headerModel.getRank();
        rubricId = headerModel.getSortOrder();
        text = headerModel.getSectionName();
        sectionName = headerModel.getMaterialName();
        materialName = headerModel.getLabel();
        return this;
    }

    public int getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getMaterialType() {
        return materialType;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public int getRubricId() {
        return rubricId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getText() {
        return text;
    }

    public GradesTableCellHeaderRest setGradeSchemeId(int gradeSchemeId) {
        this.gradeSchemeId = gradeSchemeId;
        return this;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getGrades.
     */
    public GradesTableCellHeaderRest setGrades(List<String> grades) {
        this.grades = grades;
        return this;
    }

    public GradesTableCellHeaderRest setMaterialId(int materialId) {
        this.materialId = materialId;
        return this;
    }

    public GradesTableCellHeaderRest setMaterialName(String materialName) {
        this.materialName = materialName;
        return this;
    }

    public GradesTableCellHeaderRest setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public GradesTableCellHeaderRest setMaxScore(double maxScore) {
        this.maxScore = maxScore;
        return this;
    }

    public GradesTableCellHeaderRest setRubricId(int rubricId) {
        this.rubricId = rubricId;
        return this;
    }

    public GradesTableCellHeaderRest setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public GradesTableCellHeaderRest setText(String text) {
        this.text = text;
        return this;
    }
}
