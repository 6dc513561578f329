/*
 * Converts network GradeScheme objects into Realm rows keyed by the scheme id, each owning a list
 * of GradeRealm rows built by GradeRealm.getInstanceList. getInstance copies the id, status, title
 * and description, then the grades when present; getInstanceList applies it to every scheme in
 * order.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class GradeSchemeRealm extends RealmObject {

    /**
     * The primary key is taken directly from the scheme's nid, so two schemes with the same nid
     * map to one stored row.
     */
    @PrimaryKey
    private int gradeSchemeId;
    private int status;
    private String title;
    private String description;
    private RealmList<GradeRealm> gradeList;

    public static GradeSchemeRealm getInstance(GradeScheme gradeScheme) {
        GradeSchemeRealm realm = new GradeSchemeRealm();
        realm.setGradeSchemeId(gradeScheme.getNid());
        realm.setStatus(gradeScheme.getStatus());
        realm.setTitle(gradeScheme.getTitle());
        realm.setDescription(gradeScheme.getDescription());

        // Both the grades wrapper and its inner list are checked, since GradeRealm.getInstanceList
        // iterates its argument with no null check; when either is missing, gradeList stays null
        // rather than empty.
        if (gradeScheme.getGrades() != null && gradeScheme.getGrades().getGradeList() != null) {
            realm.setGradeList(GradeRealm.getInstanceList(gradeScheme.getGrades().getGradeList()));
        }

        return realm;
    }

    public static RealmList<GradeSchemeRealm> getInstanceList(List<GradeScheme> gradeSchemes) {
        RealmList<GradeSchemeRealm> responseSectionList = new RealmList<>();

        // A null scheme list yields an empty RealmList rather than null.
        if (gradeSchemes != null) {
            for (GradeScheme gradeScheme : gradeSchemes) {
                responseSectionList.add(getInstance(gradeScheme));
            }
        }
        return responseSectionList;
    }

    public int getGradeSchemeId() {
        return gradeSchemeId;
    }

    public void setGradeSchemeId(int gradeSchemeId) {
        this.gradeSchemeId = gradeSchemeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<GradeRealm> getGradeList() {
        return gradeList;
    }

    public void setGradeList(RealmList<GradeRealm> gradeList) {
        this.gradeList = gradeList;
    }
}
