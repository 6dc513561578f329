package com.elvalix.gradebook.activity;

import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;

import io.realm.Realm;

/**
 * Writes a fetched rubric under the observer's key.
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
        // The fetched rubric is stored; fetching it again here would store and fetch it without end.
        realm.copyToRealmOrUpdate(RubricRealm.getInstance(rubric, observer.rubricKey));
    }
}
