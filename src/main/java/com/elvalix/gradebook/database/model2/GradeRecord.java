/*
 * Realm object storing a grade, a score and a pass flag, keyed by the string userIdClassId. Each
 * public getter and setter delegates to its realmGet$ or realmSet$ counterpart, so a Realm proxy
 * can serve stored values in place of the fields.
 */
package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class GradeRecord  extends RealmObject

        {
    private String grade;
    /**
     * Boxed Boolean, so it can hold null as well as true and false.
     */
    private Boolean passed;
    private String score;
    /**
     * Primary key string; Realm allows one stored object per value, so each distinct key is one
     * grade row.
     */
    @PrimaryKey
    private String userIdClassId;

    public GradeRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$grade() {
        return grade;
    }

    public String realmGet$score() {
        return score;
    }

    public void realmSet$grade(String grade) {
        this.grade = grade;
    }

    public void realmSet$score(String score) {
        this.score = score;
    }

    public String getGrade(){
        return realmGet$grade();
    }

    public String getScore(){
        return realmGet$score();
    }

    public Boolean realmGet$passed() {
        return passed;
    }

    public Boolean getPassed(){
        return realmGet$passed();
    }

    public void realmSet$passed(Boolean passed) {
        this.passed = passed;
    }

    public void setPassed(Boolean passed){
        realmSet$passed(passed);
    }

    public String realmGet$userIdClassId() {
        return userIdClassId;
    }

    public void setUserIdClassId(String userIdClassId){
        realmSet$userIdClassId(userIdClassId);
    }

    public void realmSet$userIdClassId(String userIdClassId) {
        this.userIdClassId = userIdClassId;
    }

    public void setGrade(String grade){
        realmSet$grade(grade);
    }

    public void setScore(String score){
        realmSet$score(score);
    }
}
