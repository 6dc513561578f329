package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.q1;

/**
 * Realm-stored grade result. Every field can be null, passed included, since it is a boxed
 * Boolean.
 */
public class GradeRecord  extends RealmObject

        implements q1 {
    private String grade;
    private Boolean passed;
    private String score;
    private String feedback;

    /**
     * Managed proxies are initialised here, and plain instances skip this step.
     */
    public GradeRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).D();
        }
    }

    @Override
    public String realmGet$grade() {
        return grade;
    }

    @Override
    public String realmGet$score() {
        return score;
    }

    @Override
    public void realmSet$grade(String grade) {
        this.grade = grade;
    }

    @Override
    public void realmSet$score(String score) {
        this.score = score;
    }

    public String getGrade(){
        return realmGet$grade();
    }

    public String getScore(){
        return realmGet$score();
    }

    @Override
    public Boolean g() {
        return passed;
    }

    public Boolean getPassed(){
        return g();
    }

    @Override
    public void a(Boolean passed) {
        this.passed = passed;
    }

    public void setPassed(Boolean passed){
        a(passed);
    }

    @Override
    public String h() {
        return feedback;
    }

    /**
     * Writes through the interface setter, so managed objects store the change in the database.
     */
    public void setFeedback(String feedback){
        a(feedback);
    }

    @Override
    public void a(String feedback) {
        this.feedback = feedback;
    }

    public void setGrade(String grade){
        realmSet$grade(grade);
    }

    public void setScore(String score){
        realmSet$score(score);
    }
}
