/*
 * Writes a successfully saved grade into the local cache inside the Realm transaction that
 * GradeSaveObserver runs. It finds the AssessmentScore whose scoreId matches the cell label and
 * copies the cell's score text, a numeric sort value and its weighted grade onto that record.
 */
package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.database.model2.AssessmentScore;

import io.realm.Realm;
import io.realm.RealmQuery;

class ScoreUpdateTransaction implements Realm.Transaction {
    final GradeSaveObserver observer;

    ScoreUpdateTransaction(GradeSaveObserver observer) {
        this.observer = observer;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<AssessmentScore> query = realm.where(AssessmentScore.class);
        // The label is converted to a string because scoreId is matched as text.
        query.equalTo("scoreId", String.valueOf(observer.clickListener.cell.getLabel()));
        AssessmentScore assessmentScore = query.findFirst();
        if (assessmentScore != null) {
            assessmentScore.setScore(observer.clickListener.cell.getScore());
            try {
                // The sort value is parsed from the score text, so "8.5" stores 8.5; text that
                // cannot be parsed, including null, stores -1.
                assessmentScore.setScoreSort(Double.parseDouble(observer.clickListener.cell.getScore()));
            } catch (Exception e) {
                assessmentScore.setScoreSort(-1);
            }
            assessmentScore.setGrade(observer.clickListener.cell.getWeightedScore());

            timber.log.Timber.d("User score updated in Realm");
        } else {
            // When no record matches the label, nothing is written and only an error is logged.
            timber.log.Timber.e("Failed to updated user score in Realm");
        }
    }
}
