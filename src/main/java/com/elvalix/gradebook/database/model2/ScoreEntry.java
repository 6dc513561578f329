package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.Realm;
import io.realm.internal.RealmObjectProxy;

import com.elvalix.gradebook.rest.model.GradingComponentScoreModel;

import java.util.List;

/**
 * Data structure to hold data representing the scores of students on an assignment
 */
public class ScoreEntry extends RealmObject

        {

    @PrimaryKey
    private String uniqueKey;

    private String studentId;
    private String score;

    /**
     * Managed proxies are initialised here, and plain instances skip this step.
     */
    public ScoreEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getScore() {
        return realmGet$score();
    }

    public void setScore(String score) {
        realmSet$score(score);
    }

    public void setUniqueKey(String uniqueKey) {
        realmSet$uniqueKey(uniqueKey);
    }

    public void setStudentId(String studentId) {
        realmSet$studentId(studentId);
    }

    public void realmSet$uniqueKey(String key) {
        this.uniqueKey = key;
    }

    public String realmGet$score() {
        return score;
    }

    public void realmSet$score(String score) {
        this.score = score;
    }

    public void realmSet$studentId(String studentId) {
        this.studentId = studentId;
    }


    public String realmGet$studentId() {
        return this.studentId;
    }

    public String realmGet$uniqueKey() {
        return this.uniqueKey;
    }


    /**
     * Must run inside a Realm write transaction. Each score model becomes one stored entry.
     */
    public static void insertScores(Realm realm, List<GradingComponentScoreModel> rawScoreData, int aid,int position) {
        for (GradingComponentScoreModel scoreModel : rawScoreData) {
            ScoreEntry scoreEntry = new ScoreEntry();
            scoreEntry.setStudentId(scoreModel.getNid());
            scoreEntry.setScore(scoreModel.getScore());
            // The key is the nid string followed by aid and position as text, since the string is
            // joined from left to right. For example, "5" + 3 + 1 gives "531", not "54". Different
            // aid and position pairs can produce the same key.
            scoreEntry.setUniqueKey(scoreModel.getNid() + aid + position);
            realm.insertOrUpdate(scoreEntry);
        }
    }

}
