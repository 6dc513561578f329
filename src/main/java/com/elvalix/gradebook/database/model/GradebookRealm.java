/*
 * Holds one class's gradebook as a Realm row: getInstance stores the class id and builds a
 * SectionRealm for each network Section, passing the same class id to each. gradeSchemeId and
 * className are not filled there and stay 0 and null until their setters are called. The class has
 * no primary key, so storing the same gradebook twice gives two rows.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_book.Gradebook;
import com.elvalix.gradebook.network.model.get.grade_book.Section;

import io.realm.RealmList;
import io.realm.RealmObject;

public class GradebookRealm extends RealmObject {

    private int gradeSchemeId;
    private int classId;
    private String className;
    private RealmList<SectionRealm> sectionList;

    /**
     * The class id comes from the caller, not from the Gradebook; when the source has no sections,
     * sectionList stays null rather than empty.
     */
    public static GradebookRealm getInstance(Gradebook gradeBook, int classId) {
        GradebookRealm gradebookRealm = new GradebookRealm();
        gradebookRealm.setClassId(classId);
        if (gradeBook.getSection() != null) {
            RealmList<SectionRealm> sections = new RealmList<>();
            for (Section section : gradeBook.getSection()) {
                sections.add(SectionRealm.getInstance(section, classId));
            }
            gradebookRealm.setSectionList(sections);
        }
        return gradebookRealm;
    }

    public int getGradeSchemeId() {
        return gradeSchemeId;
    }

    public void setGradeSchemeId(int gradeSchemeId) {
        this.gradeSchemeId = gradeSchemeId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public RealmList<SectionRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<SectionRealm> sectionList) {
        this.sectionList = sectionList;
    }

    @Override
    public String toString() {
        StringBuilder sections = new StringBuilder();
        sections.append("{");
        // sectionList is null when the source had no sections; the braces are then empty.
        if (sectionList != null) for (SectionRealm section : sectionList) {
            sections.append(section.toString());
        }
        sections.append("}");
        // The labels have no separators, e.g. class 5 with no name and no sections prints
        // {ClassId: 5ClassName: nullSections: {}}.
        return "{" +"ClassId: " + getClassId() + "ClassName: " + getClassName() + "Sections: " + sections + "}";
    }
}
