package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1;

/**
 * Realm-stored score line with a title, a score, a weightage and a rank. Values are held as
 * strings, except rank.
 */
public class ScoreRecord  extends RealmObject

        implements u1 {

    private String title;
    private String score;
    private String weightage;

    private int rank;

    /**
     * Managed proxies are initialised here, and plain instances skip this step.
     */
    public ScoreRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).D();
        }
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    /**
     * Sets score.
     *
     * @param score the score
     */
    @Override
    public void realmSet$score(String score) {
        this.score = score;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$weightage(String weightage) {
        this.weightage = weightage;
    }

    @Override
    public String realmGet$weightage() {
        return weightage;
    }

    @Override
    public String realmGet$score() {
        return score;
    }

    /**
     * The rank is an int, so unset records read as 0.
     */
    @Override
    public void a(int rank) {
        this.rank = rank;
    }

    @Override
    public int f() {
        return this.rank;
    }
}
