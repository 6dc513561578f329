/*
 * Stores one student's gradebook row for a class in Realm: names, profile image path, status and a
 * final score record. saveAll takes the API gradebook models for a class and handles each student
 * in turn. It opens a write transaction and builds an unmanaged StudentGrade. It saves the grading
 * component scores through ScoreEntry and the assessment scores through AssessmentScore.saveAll,
 * then copies the student row in and commits, so each student and its scores are committed
 * together.
 */
package com.elvalix.gradebook.database.model2;

import com.elvalix.gradebook.rest.model.GradebookScoreModel;
import com.elvalix.gradebook.rest.model.UserModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class StudentGrade extends RealmObject {

    /**
     * Field names for Realm queries; they must match the classId and uid fields below.
     */
    public static String FIELD_CLASS_ID = "classId";
    public static String FIELD_UID = "uid";

    /**
     * Saving the same student for the same class again replaces the stored row instead of adding
     * one, because copyToRealmOrUpdate matches on this key.
     */
    @PrimaryKey
    private String primaryKey;
    private int classId;
    private int uid;
    private String firstName;
    private String lastName;
    private String name;
    private String mail;
    private String realName;
    private String profileImagePath;
    /**
     * Left null when the API model has no final score.
     */
    private GradeRecord finalScore;

    private RealmList<AssessmentScore> assessmentScores;
    private int status;

    public StudentGrade() {}

    /**
     * Each student is committed separately, so students saved before a failing one stay stored.
     * The realm must not already be in a transaction, as beginTransaction would then throw.
     */
    public static void saveAll(Realm realm, List<GradebookScoreModel> scoreModels, int classId) {
        for(GradebookScoreModel scoreModel : scoreModels) {
            // each student is written on its own, together with its scores
            realm.beginTransaction();
            UserModel userModel = scoreModel.getUser();
            StudentGrade studentGrade = new StudentGrade();
            studentGrade.setClassId(classId);
            studentGrade.setUid(userModel.getUid());
            studentGrade.setStatus(userModel.getStatus());
            // Ordered class first and then user, joined with "_", for example "3_12" for classId
            // 3 and uid 12. This is the reverse of the userClassId order in AssessmentScore.
            studentGrade.setPrimaryKey(classId + "_" + userModel.getUid());

            if(scoreModel.getFinalScore() != null) {
                GradeRecord record = new GradeRecord();
                // userIdClassId holds the uid and classId in that order, for example "12_3".
                record.setUserIdClassId(userModel.getUid() + "_" + classId);
                record.setGrade(scoreModel.getFinalScore().getGrade());
                record.setScore(scoreModel.getFinalScore().getScore());
                record.setPassed(scoreModel.getFinalScore().getPublished());
                studentGrade.setFinalScore(record);
            }

            if(scoreModel.getGradingComponentScore() != null) {
                ScoreEntry.insertScores(realm, scoreModel.getGradingComponentScore(),
                        userModel.getUid(), classId);
            }

            studentGrade.setFirstName(userModel.getFirstName());
            studentGrade.setLastName(userModel.getLastName());
            studentGrade.setRealName(userModel.getRealName());

            // Without an image path the field stays null on the new object.
            if (userModel.getUserProfileImage() != null &&
                    userModel.getUserProfileImage().getPath() != null) {
                studentGrade.setProfileImagePath(userModel.getUserProfileImage().getPath());
            }

            // Runs inside the transaction opened above, which AssessmentScore.saveAll needs for
            // creating and editing its rows.
            AssessmentScore.saveAll(realm, userModel.getUid(), scoreModel.getAssessmentScores(),
                    classId);

            // The unmanaged row, with its final score record, is copied in last and overwrites all
            // fields of any stored row with the same key.
            realm.copyToRealmOrUpdate(studentGrade);
            realm.commitTransaction();
        }
    }

    public int getUid() {
        return uid;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public void setFinalScore(GradeRecord finalScore) {
        this.finalScore = finalScore;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getRealName() {
        return realName;
    }

    public int getStatus() {
        return status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setProfileImagePath(String profileImagePath) {
        this.profileImagePath = profileImagePath;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
