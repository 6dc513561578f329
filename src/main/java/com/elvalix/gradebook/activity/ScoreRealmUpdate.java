/*
 * Writes the submitted score and the chosen grade label into the cached AssessmentScore record
 * keyed by the activity's user id, class id and column index. It is the callback that
 * ScoreSubscriber hands to the activity's realm after the grade-scheme post replies. A missing
 * record is only logged.
 */
package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.database.model2.AssessmentScore;

import io.realm.RealmQuery;
import io.realm.Realm;

class ScoreRealmUpdate implements Realm.Transaction {
    final ScoreSubscriber subscriber;

    ScoreRealmUpdate(ScoreSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void execute(Realm realm) {
        RealmQuery<AssessmentScore> realmQuery = realm.where(AssessmentScore.class);
        realmQuery.equalTo("userIdClassIdQid", subscriber.activity.userId + "_" + subscriber.activity.getIntent().getIntExtra("KEY_CLASS_ID", -1) + "_" + subscriber.activity.gradeScore.getColumnIndex());
        AssessmentScore result = realmQuery.findFirst();
        if (result != null) {
            result.setScore(subscriber.score);
            result.setGrade(subscriber.activity.gradeLabels.get(subscriber.position));
            realm.copyToRealmOrUpdate(result);
            timber.log.Timber.d("User score with rubric updated in Realm");
        } else {
            timber.log.Timber.e("Failed to updated user score and rubric in Realm");
        }
    }
}
