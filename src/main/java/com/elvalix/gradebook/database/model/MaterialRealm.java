/*
 * Holds one gradebook material as a Realm record and builds it from the network Material pojo.
 * getInstance copies the pojo fields and fills defaults where parts are missing. It then turns the
 * server's type string into an int code, which a rubric attached to the material can override.
 * getMaterialTypeDisplayName and getMaterialTypeName map that code back, to a label for display
 * and to the server's type string.
 */
package com.elvalix.gradebook.database.model;

import android.content.Context;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.network.model.get.grade_book.Material;
import com.elvalix.gradebook.network.model.get.grade_book.Rubric;
import com.elvalix.gradebook.utils.CommonUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MaterialRealm extends RealmObject {

    /**
     * These are the int codes kept in type. Codes 0 to 2 come from the server type string and
     * codes 3 and 4 come from the rubric kind. The constructor sets -1, which marks a type string
     * that none of the cases matched.
     */
    public static final int TYPE_ONLINE_QUIZ = 0;
    public static final int TYPE_ASSIGNMENT = 1;
    public static final int TYPE_OFFLINE = 2;
    public static final int TYPE_ASSIGNMENT_SCORING_RUBRIC = 3;
    public static final int TYPE_ASSIGNMENT_NON_SCORING_RUBRIC = 4;


    /**
     * This is the Realm primary key, taken from the pojo's qid.
     */
    @PrimaryKey
    private int materialId;
    private int sectionId;
    private String sectionName;
    private String title;
    private String description;
    public String weightage;
    private boolean scorm;
    private int maxScore;
    private String gradingComponent;
    /**
     * Stays null when the pojo has no teams, whereas grades is always set, at worst to an empty
     * list.
     */
    private RealmList<Integer> teams;
    private boolean scorePublished;
    private int type;
    private int rubricId;
    private RealmList<String> grades;
    private int gradeSchemeId;

    /**
     * Realm needs this public no-argument constructor. Starting type at -1 keeps an unmatched type
     * string apart from code 0.
     */
    public MaterialRealm() {
        type = -1;
    }

    public static MaterialRealm getInstance(Material materialPojo, int sectionId, String sectionName) {

        MaterialRealm object = new MaterialRealm();

        object.setTitle(materialPojo.getTitle());
        if (materialPojo.getTeams() != null) {

            RealmList<Integer> realmList = new RealmList<>();
            realmList.addAll(materialPojo.getTeams());
            object.setTeams(realmList);
        }
        object.setScorePublished(materialPojo.isScorePublished());
        object.setDescription(materialPojo.getDescription());
        object.setMaterialId(materialPojo.getQid());
        object.setSectionId(sectionId);
        object.setSectionName(sectionName);
        // Without data, weightage stays null and maxScore stays 0.
        if(materialPojo.getData() != null){
            object.setWeightage(materialPojo.getData().getWeightage());
            object.setMaxScore(materialPojo.getData().getMaxScore());
        }
        // A missing rubric and a rubric id of 0 are both stored as -1, so -1 is the one "no
        // rubric" value in rubricId. For example, id 0 is stored as -1, while id 8 is kept as 8.
        object.setRubricId(materialPojo.getRubric() == null || materialPojo.getRubric().getId() == 0 ? -1 : materialPojo.getRubric().getId());
        // gradingComponent arrives as an untyped value; only a String is kept, and any other shape
        // is stored as null.
        object.setGradingComponent(materialPojo.getGradingComponent() instanceof String ? (String) materialPojo.getGradingComponent() : null);
        object.setScorm(materialPojo.isScorm());

        // gradeSchemeId stays 0 when there is no grade scheme.
        RealmList<String> grades = new RealmList<>();
        if (materialPojo.getGradeScheme() != null) {
            object.setGradeSchemeId(materialPojo.getGradeScheme().getNid());
            grades.addAll(materialPojo.getGradeScheme().getGrades());
        }
        object.setGrades(grades);

        // A switch on a String throws NullPointerException if getType returns null. The server
        // name "assignment" maps to the online quiz code and "assignment_clone" maps to the
        // assignment code.
        switch (materialPojo.getType()) {

            case "assignment":
                object.setType(TYPE_ONLINE_QUIZ);
                break;
            case "assignment_clone":
                object.setType(TYPE_ASSIGNMENT);
                break;
            case "offline":
                object.setType(TYPE_OFFLINE);
                break;
            default:
                break;
        }

        // This check must run after the switch because it reads the type the switch chose. It only
        // changes types other than offline and online quiz, which covers assignment and the
        // unmatched -1. For example, "assignment_clone" with a scoring rubric ends as 3, while
        // "offline" with the same rubric stays 2.
        Rubric rubric = materialPojo.getRubric();
        if (rubric != null
                && object.getType() != TYPE_OFFLINE
                && object.getType() != TYPE_ONLINE_QUIZ) {
            // Any other rubric type leaves the earlier type in place.
            if (rubric.getType() == RubricRealm.TYPE_SCORING)
                object.setType(TYPE_ASSIGNMENT_SCORING_RUBRIC);
            else if (rubric.getType() == RubricRealm.TYPE_NON_SCORING)
                object.setType(TYPE_ASSIGNMENT_NON_SCORING_RUBRIC);
        }

        return object;
    }

    public String getDescription() {
        return description;
    }


    public int getGradeSchemeId() {
        return gradeSchemeId;
    }

    public void setGradeSchemeId(int gradeSchemeId) {
        this.gradeSchemeId = gradeSchemeId;
    }

    public RealmList<String> getGrades() {
        return grades;
    }

    public void setGrades(RealmList<String> grades) {
        this.grades = grades;
    }

    public String getGradingComponent() {
        return gradingComponent;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getRubricId() {
        return rubricId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public RealmList<Integer> getTeams() {
        return teams;
    }

    public String getTitle() {
        return title;
    }
    public int getType() {
        return type;
    }

    public String getWeightage() {
        return weightage;
    }

    public boolean isScorePublished() {
        return scorePublished;
    }

    public boolean isScorm() {
        return scorm;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGradingComponent(String gradingComponent) {
        this.gradingComponent = gradingComponent;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setRubricId(int rubricId) {
        this.rubricId = rubricId;
    }

    public void setScorePublished(boolean scorePublished) {
        this.scorePublished = scorePublished;
    }

    public void setScorm(boolean scorm) {
        this.scorm = scorm;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTeams(RealmList<Integer> teams) {
        this.teams = teams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeightage(String weightage) {
        this.weightage = weightage;
    }

    /**
     * Each case asks for a white-label override by key, calling the lookup twice, and falls back
     * to a string resource when the lookup returns null. Both rubric codes share the assignment
     * label. Any other code, including -1, returns null.
     */
    public static String getMaterialTypeDisplayName(int type, Context context) {
        switch (type) {
            case TYPE_ONLINE_QUIZ:
                return  CommonUtils.getWhiteLabelValue(context, "!Assignment") != null ?
                        CommonUtils.getWhiteLabelValue(context, "!Assignment")
                        : context.getString(R.string.quiz);

            case TYPE_ASSIGNMENT:
                return  CommonUtils.getWhiteLabelValue(context, "@Assignment") != null ?
                        CommonUtils.getWhiteLabelValue(context, "@Assignment")
                        : context.getString(R.string.assignment);

            case TYPE_OFFLINE:
                return  CommonUtils.getWhiteLabelValue(context, "!Offline") != null ?
                        CommonUtils.getWhiteLabelValue(context, "!Offline")
                        : context.getString(R.string.offline_test);


            case TYPE_ASSIGNMENT_SCORING_RUBRIC:
                return  CommonUtils.getWhiteLabelValue(context, "@Assignment") != null ?
                        CommonUtils.getWhiteLabelValue(context, "@Assignment")
                        : context.getString(R.string.assignment);

            case TYPE_ASSIGNMENT_NON_SCORING_RUBRIC:
                return  CommonUtils.getWhiteLabelValue(context, "@Assignment") != null ?
                        CommonUtils.getWhiteLabelValue(context, "@Assignment")
                        : context.getString(R.string.assignment);

        }

        return null;
    }

    /**
     * Reverses the mapping in getInstance, except that both rubric codes go back to
     * "assignment_clone". So 3 becomes "assignment_clone", which getInstance would turn into 1
     * before its rubric check sets the type again. Unknown codes such as -1 give null.
     */
    public static String getMaterialTypeName(int type) {
        switch (type) {
            case TYPE_ONLINE_QUIZ:
                return "assignment";
            case TYPE_ASSIGNMENT:
                return "assignment_clone";
            case TYPE_OFFLINE:
                return "offline";
            case TYPE_ASSIGNMENT_NON_SCORING_RUBRIC:
            case TYPE_ASSIGNMENT_SCORING_RUBRIC:
                return "assignment_clone";
        }
        return null;
    }
}
