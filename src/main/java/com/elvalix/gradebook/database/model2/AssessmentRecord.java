/*
 * Realm-stored record for one assessment in a class section, built from a REST assessment model by
 * fromAssessmentModel. That method copies the model's fields, takes the class id from its caller
 * and the section title from a Section2, then derives the int type code from the type name. Every
 * plain getter and setter goes through a realmGet$ or realmSet$ method, so a Realm proxy subclass
 * can override those to read and write the stored object instead of the Java field. Two static
 * helpers turn an int type code back into a server type name or into a display label; the label
 * helper prefers a white-label value over a string resource.
 */
package com.elvalix.gradebook.database.model2;

import android.content.Context;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.rest.model.AssessmentModel;
import com.elvalix.gradebook.utils.CommonUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class AssessmentRecord extends RealmObject

{
    /**
     * Primary key, filled from the model's qid; Realm allows one stored object per primary key
     * value, so two models with the same qid cannot both be stored as separate records.
     */
    @PrimaryKey
    private int answerSetNid;

    private String assessmentType;

    private String sectionName;
    private int sectionNid;

    private int classId;

    /**
     * Kept as a string and copied unchanged from the model, as is weightage; no numeric parsing
     * happens in this class.
     */
    private String maxScore;

    private int gradeSchemeNid;

    /**
     * Int code derived from typeName in fromAssessmentModel: 0 for assignment, 1 for
     * assignment_clone, 2 for offline.
     */
    private int type;

    private int gradingComponentNid;

    private String title;

    /**
     * Type string exactly as received from the model; the switch in fromAssessmentModel matches it
     * against literal names to set type.
     */
    private String typeName;

    private int rubricNid;

    private String weightage;

    private boolean isPersonalised;

    private boolean isScorm;

    /**
     * Int copied straight from the model's getEditable(); no conversion to a boolean is done here.
     */
    private int editable;

    public void setGradeSchemeNid(int gradeSchemeNid) {
        realmSet$gradeSchemeNid(gradeSchemeNid);
    }

    public void setGradingComponentNid(int gradingComponentNid) {
        realmSet$gradingComponentNid(gradingComponentNid);
    }

    public void setPersonalised(boolean personalised) {
        realmSet$isPersonalised(personalised);
    }

    public void realmSet$assessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public String realmGet$assessmentType() {
        return assessmentType;
    }

    public void setAssessmentType(String assessmentType) {
        realmSet$assessmentType(assessmentType);
    }

    public void setMaxScore(String maxScore) {
        realmSet$maxScore(maxScore);
    }

    public void realmSet$maxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setTypeName(String typeName) {
        realmSet$typeName(typeName);
    }

    public void realmSet$typeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Builds an unmanaged record, so nothing is written to Realm here and the caller must store
     * the result itself. classId comes from the argument, the section name from
     * section.getTitle(), and every other field from the model.
     */
    public static AssessmentRecord fromAssessmentModel(Section2 section, AssessmentModel rawAssessmentData, int classId) {
        AssessmentRecord rawAssessmentRecord = new AssessmentRecord();

        rawAssessmentRecord.setAnswerSetNid(rawAssessmentData.getQid());

        rawAssessmentRecord.setClassId(classId);
        rawAssessmentRecord.setTitle(rawAssessmentData.getTitle());
        rawAssessmentRecord.setTypeName(rawAssessmentData.getType());
        rawAssessmentRecord.setAssessmentType(rawAssessmentData.getAssessmentType());
        rawAssessmentRecord.setWeightage(rawAssessmentData.getWeightage());
        rawAssessmentRecord.setMaxScore(rawAssessmentData.getMaxScore());
        rawAssessmentRecord.setSectionNid(rawAssessmentData.getSectionNid());
        rawAssessmentRecord.setRubricNid(rawAssessmentData.getRubricNid());
        rawAssessmentRecord.setGradeSchemeNid(rawAssessmentData.getGradeSchemeNid());
        rawAssessmentRecord.setGradingComponentNid(rawAssessmentData.getGradingComponentNid());
        rawAssessmentRecord.setPersonalised(rawAssessmentData.getIsPersonalised());
        rawAssessmentRecord.setScorm(rawAssessmentData.getIsScorm());
        rawAssessmentRecord.editable = rawAssessmentData.getEditable();

        rawAssessmentRecord.setSectionName(section.getTitle());
        // Local codes for the type field; getMaterialTypeName and getMaterialTypeDisplayName use
        // the same numbers.
        final int OFFLINE = 2;
        final int TYPE_CLONE = 1;
        final int TYPE_ASSIGNMENT = 0;

        String assignmentType = rawAssessmentRecord.getTypeName();

        // Example: a model whose type is "offline" ends with type 2. A name matching no case
        // leaves type at its initial value, because the switch has no default branch.
        switch (assignmentType) {
            case "assignment_clone":
                rawAssessmentRecord.setType(TYPE_CLONE);
                break;

            case "assignment":
                rawAssessmentRecord.setType(TYPE_ASSIGNMENT);
                break;

            case "offline":
                rawAssessmentRecord.setType(OFFLINE);
                break;
        }

        return rawAssessmentRecord;
    }

    /**
     * When the instance is a Realm proxy subclass it passes the instanceof check and gets its
     * object context injected; a plain new AssessmentRecord() skips this.
     */
    public AssessmentRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // GETTERS AND SETTERS
    public int realmGet$type() {
        return type;
    }

    public String realmGet$maxScore() {
        return maxScore;
    }

    public String realmGet$weightage() {
        return weightage;
    }

    public String realmGet$title() {
        return title;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String realmGet$sectionName() {
        return sectionName;
    }

    public int realmGet$classId() {
        return classId;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }

    public void realmSet$weightage(String weightage) {
        this.weightage = weightage;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void realmSet$sectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void realmSet$classId(int classId) {
        this.classId = classId;
    }

    public int getType() {
        return realmGet$type();
    }

    public String getMaxScore() {
        return realmGet$maxScore();
    }

    public String getSectionName() {
        return realmGet$sectionName();
    }


    public String getWeightage() {
        return realmGet$weightage();
    }

    public void setClassId(int classId) {
        realmSet$classId(classId);
    }

    public void setSectionName(String sectionName) {
        realmSet$sectionName(sectionName);
    }


    public void setType(int type) {
        realmSet$type(type);
    }

    public void setWeightage(String weightage) {
        realmSet$weightage(weightage);
    }

    public void realmSet$isScorm(boolean isScorm) {
        this.isScorm = isScorm;
    }

    public void realmSet$answerSetNid(int answerSetNid) {
        this.answerSetNid = answerSetNid;
    }

    public void realmSet$rubricNid(int rubricNid) {
        this.rubricNid = rubricNid;
    }

    public void realmSet$sectionNid(int sectionNid) {
        this.sectionNid = sectionNid;
    }


    public void setScorm(boolean scorm) {
        realmSet$isScorm(scorm);
    }


    public void setAnswerSetNid(int nid) {
        realmSet$answerSetNid(nid);
    }


    public void setRubricNid(int rubricNid) {
        realmSet$rubricNid(rubricNid);
    }

    public void setSectionNid(int sectionNid) {
        realmSet$sectionNid(sectionNid);
    }

    public int realmGet$answerSetNid() {
        return answerSetNid;
    }

    public int realmGet$rubricNid() {
        return rubricNid;
    }

    public int realmGet$sectionNid() {
        return this.sectionNid;
    }

    public int realmGet$gradeSchemeNid() {
        return gradeSchemeNid;
    }

    public int realmGet$gradingComponentNid() {
        return gradingComponentNid;
    }

    public boolean realmGet$isPersonalised() {
        return isPersonalised;
    }

    public boolean realmGet$isScorm() {
        return isScorm;
    }

    public int getGradeSchemeNid() {
        return realmGet$gradeSchemeNid();
    }

    public void realmSet$isPersonalised(boolean personalised) {
        this.isPersonalised = personalised;
    }

    public void realmSet$gradeSchemeNid(int gradeSchemeNid) {
        this.gradeSchemeNid = gradeSchemeNid;
    }

    public void realmSet$gradingComponentNid(int gradingComponentNid) {
        this.gradingComponentNid = gradingComponentNid;
    }

    public int getGradingComponentNid() {
        return realmGet$gradingComponentNid();
    }

    public boolean isPersonalised() {
        return realmGet$isPersonalised();
    }

    public boolean isScorm() {
        return realmGet$isScorm();
    }

    public int getAnswerSetNid() {
        return realmGet$answerSetNid();
    }

    public int getRubricNid() {
        return realmGet$rubricNid();
    }

    public String realmGet$typeName() {
        return typeName;
    }

    public String getTypeName() {
        return realmGet$typeName();
    }

    /**
     * Maps type codes to server names: 0 gives "assignment", 2 gives "offline", and 1, 3 and 4 all
     * give "assignment_clone"; any other code gives null. Because fromAssessmentModel maps
     * "assignment_clone" only to 1, a code of 3 taken through here and back comes out as 1.
     */
    public static String getMaterialTypeName(int type) {
        switch (type) {
            case 0:
                return "assignment";

            case 2:
                return "offline";

            case 1:
            case 3:
            case 4:
                return "assignment_clone";

            default:
                return null;
        }
    }


    public static String getMaterialTypeDisplayName(final int type, Context context) {
        switch (type) {
            case 0:
                // The lookup runs twice, once for the null test and once for the returned value.
                if (CommonUtils.getWhiteLabelValue(context, "!Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(context, "!Assignment");
                }
                // Code 0 falls back to the quiz string, not the assignment string used for codes
                // 1, 3 and 4.
                return context.getString(R.string.quiz);

            case 2:
                if (CommonUtils.getWhiteLabelValue(context, "!Offline") != null) {
                    return CommonUtils.getWhiteLabelValue(context, "!Offline");
                }
                return context.getString(R.string.offline_test);

            case 1:
                if (CommonUtils.getWhiteLabelValue(context, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(context, "@Assignment");
                }
                return context.getString(R.string.assignment);

            case 3:
                if (CommonUtils.getWhiteLabelValue(context, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(context, "@Assignment");
                }
                return context.getString(R.string.assignment);

            case 4:
                if (CommonUtils.getWhiteLabelValue(context, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(context, "@Assignment");
                }
                return context.getString(R.string.assignment);

            default:
                return null;
        }
    }

    public int getEditable() {
        return editable;
    }
}
