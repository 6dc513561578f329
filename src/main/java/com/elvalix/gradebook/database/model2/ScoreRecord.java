/*
 * Realm object with title, score and weightage strings and an int rank, read and written only
 * through realmGet$ and realmSet$ methods; it has no primary key.
 */
package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ScoreRecord  extends RealmObject

        {

    private String title;
    private String score;
    private String weightage;

    /**
     * Plain int, so a rank never set reads as 0.
     */
    private int rank;

    /**
     * Injects the Realm object context when the instance is a proxy subclass.
     */
    public ScoreRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$title() {
        return title;
    }

    /**
     * Sets score.
     *
     * @param score the score
     */
    public void realmSet$score(String score) {
        this.score = score;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void realmSet$weightage(String weightage) {
        this.weightage = weightage;
    }

    public String realmGet$weightage() {
        return weightage;
    }

    public String realmGet$score() {
        return score;
    }

    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    public int realmGet$rank() {
        return this.rank;
    }
}
