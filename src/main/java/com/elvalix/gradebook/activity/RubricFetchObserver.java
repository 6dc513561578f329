/*
 * Handles a rubric fetched for the grade sheet. When the rubric has a type, it shows the rubric
 * prompt: a scoring rubric shows the lock icon and score box and locks the score input, and any
 * other type lets the grader use the grade spinner and type a score. The rubric is then stored in
 * Realm under rubricKey through RubricSaveTransaction. On error the progress layout is hidden and
 * the error message is shown. All work is skipped once the activity is finishing.
 */
package com.elvalix.gradebook.activity;

import android.view.View;
import android.widget.Toast;

import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;

import io.reactivex.observers.DisposableObserver;

import io.realm.Realm;

class RubricFetchObserver extends DisposableObserver<Rubric> {

    final GradebookTableActivty activity;
    /**
     * Read by RubricSaveTransaction as the key the rubric is stored under.
     */
    final String rubricKey;
    final int rubricId;

    RubricFetchObserver(GradebookTableActivty activity, String rubricKey, int rubricId) {
        this.activity = activity;
        this.rubricKey = rubricKey;
        this.rubricId = rubricId;
    }

    @Override
    public void onNext(Rubric rubric) {
        if (!activity.isFinishing()) {
            if (rubric != null) {

                // With no type, the input states are left as they were, but the rubric is still
                // stored below.
                if (rubric.getType() != null) {
                    activity.selectRubricText.setVisibility(View.VISIBLE);
                    if (rubric.getType() == RubricRealm.TYPE_SCORING) {

                        activity.lockIcon.setVisibility(View.VISIBLE);
                        activity.scoreContainer.setVisibility(View.VISIBLE);

                        // For a scoring rubric, the score input is turned off and cannot take
                        // focus by touch or by key, so the grader cannot type a score.
                        activity.scoreInput.setEnabled(false);
                        activity.scoreInput.setFocusableInTouchMode(false);
                        activity.scoreInput.setFocusable(false);

                        if (activity.gradeOptions != null && !activity.gradeOptions.isEmpty()) {
                        }

                    } else {
                        // Other rubric types turn the spinner and the score input back on, undoing
                        // what a scoring rubric did.
                        activity.gradeSpinner.setEnabled(true);

                        activity.scoreInput.setEnabled(true);
                        activity.scoreInput.setFocusableInTouchMode(true);
                        activity.scoreInput.setFocusable(true);
                    }
                }

                // The activity's shared Realm is reopened if it has been closed, before the
                // transaction runs.
                if (activity.realm.isClosed()) {
                    activity.realm = Realm.getDefaultInstance();
                }
                // The rubric is saved only when the reply is not null.
                activity.realm.executeTransaction(new RubricSaveTransaction(this, rubric));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!activity.isFinishing()) {
            activity.progressLayout.setVisibility(View.GONE);
            timber.log.Timber.e(e.getMessage());
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {

    }

}
