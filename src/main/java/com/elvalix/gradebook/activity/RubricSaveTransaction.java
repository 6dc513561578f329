package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;

import io.realm.Realm;

/**
 * Writes a fetched rubric under the observer's key, then asks the activity to load it again.
 */
class RubricSaveTransaction implements Realm.Transaction {
    final RubricFetchObserver observer;
    final Rubric rubric;

    RubricSaveTransaction(RubricFetchObserver observer, Rubric rubric) {
        this.observer = observer;
        this.rubric = rubric;
    }

    @Override
    public void execute(Realm realm) {
        // The rubric is stored first so that loadRubric below finds the new copy.
        realm.copyToRealmOrUpdate(RubricRealm.getInstance(rubric, observer.rubricKey));
        observer.activity.loadRubric(observer.rubricId, observer.rubricKey);
    }
}
