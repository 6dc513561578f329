package com.elvalix.gradebook.database.model2;

import android.content.Context;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.rest.model.AssessmentModel;
import com.elvalix.gradebook.utils.CommonUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm-stored record for one assessment. Every public setter goes through the interface
 * accessors, so managed copies write through to the database.
 */
public class AssessmentRecord extends RealmObject

{
    @PrimaryKey
    private int answerSetNid;

    private String assessmentType;

    private String sectionName;
    private int sectionNid;

    private int classId;

    private String maxScore;

    private int gradeSchemeNid;

    private int type;

    private int gradingComponentNid;

    private String title;

    private String typeName;

    private int rubricNid;

    private String weightage;

    private boolean isPersonalised;

    private boolean isScorm;

    private int editable;

    public void setGradeSchemeNid(int gradeSchemeNid) {
        e(gradeSchemeNid);
    }

    public void setGradingComponentNid(int gradingComponentNid) {
        d(gradingComponentNid);
    }

    public void setPersonalised(boolean personalised) {
        e(personalised);
    }

    public void k(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public String y() {
        return assessmentType;
    }

    public void setAssessmentType(String assessmentType) {
        k(assessmentType);
    }

    public void setMaxScore(String maxScore) {
        j(maxScore);
    }

    public void j(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setTypeName(String typeName) {
        g(typeName);
    }

    public void g(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Builds an unmanaged record and does not insert it. Type is set from the type name, and
     * classId and sectionName come from the arguments rather than the model.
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
        final int OFFLINE = 2;
        final int TYPE_CLONE = 1;
        final int TYPE_ASSIGNMENT = 0;

        String assignmentType = rawAssessmentRecord.getTypeName();

        // A null type name throws a NullPointerException in the switch. Any other name leaves type
        // at its default of 0, which is the same as assignment.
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
     * Managed proxies are initialised here, and plain instances skip this step.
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

    public void realmSet$classId(int mClassId) {
        this.classId = mClassId;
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

    public void g(boolean isScorm) {
        this.isScorm = isScorm;
    }

    public void c(int answerSetNid) {
        this.answerSetNid = answerSetNid;
    }

    public void g(int rubricNid) {
        this.rubricNid = rubricNid;
    }

    public void h(int sectionNid) {
        this.sectionNid = sectionNid;
    }


    public void setScorm(boolean scorm) {
        g(scorm);
    }


    public void setAnswerSetNid(int nid) {
        c(nid);
    }


    public void setRubricNid(int rubricNid) {
        g(rubricNid);
    }

    public void setSectionNid(int sectionNid) {
        h(sectionNid);
    }

    public int j() {
        return answerSetNid;
    }

    public int z() {
        return rubricNid;
    }

    public int n() {
        return this.sectionNid;
    }

    public int r() {
        return gradeSchemeNid;
    }

    public int F() {
        return gradingComponentNid;
    }

    public boolean p() {
        return isPersonalised;
    }

    public boolean M() {
        return isScorm;
    }

    public int getGradeSchemeNid() {
        return r();
    }

    public void e(boolean personalised) {
        this.isPersonalised = personalised;
    }

    public void e(int gradeSchemeNid) {
        this.gradeSchemeNid = gradeSchemeNid;
    }

    public void d(int gradingComponentNid) {
        this.gradingComponentNid = gradingComponentNid;
    }

    public int getGradingComponentNid() {
        return F();
    }

    public boolean isPersonalised() {
        return p();
    }

    public boolean isScorm() {
        return M();
    }

    public int getAnswerSetNid() {
        return j();
    }

    public int getRubricNid() {
        return z();
    }

    public String m() {
        return typeName;
    }

    public String getTypeName() {
        return m();
    }

    /**
     * Codes 1, 3 and 4 all map back to assignment_clone, so the reverse mapping is not one-to-one.
     * Unknown codes give null.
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


    public static String getMaterialTypeDisplayName(final int type, Context mContext) {
        switch (type) {
            case 0:
                if (CommonUtils.getWhiteLabelValue(mContext, "!Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(mContext, "!Assignment");
                }
                return mContext.getString(R.string.quiz);

            case 2:
                if (CommonUtils.getWhiteLabelValue(mContext, "!Offline") != null) {
                    return CommonUtils.getWhiteLabelValue(mContext, "!Offline");
                }
                return mContext.getString(R.string.offline_test);

            case 1:
                if (CommonUtils.getWhiteLabelValue(mContext, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(mContext, "@Assignment");
                }
                return mContext.getString(R.string.assignment);

            case 3:
                if (CommonUtils.getWhiteLabelValue(mContext, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(mContext, "@Assignment");
                }
                return mContext.getString(R.string.assignment);

            case 4:
                if (CommonUtils.getWhiteLabelValue(mContext, "@Assignment") != null) {
                    return CommonUtils.getWhiteLabelValue(mContext, "@Assignment");
                }
                return mContext.getString(R.string.assignment);

            default:
                return null;
        }
    }

    public int getEditable() {
        return editable;
    }
}
