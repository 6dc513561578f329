/*
 * Handles the reply to the grade-scheme post started by RubricGradingActivity.saveGradeScheme. On
 * a reply it passes a ScoreRealmUpdate to the activity's realm and stops the refresh indicator. It
 * then stores the score and the label at the chosen position on the grade cell, returns them with
 * the rubric, score and scheme ids as RESULT_OK, and finishes the activity. Errors are only
 * logged.
 */
package com.elvalix.gradebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

class ScoreSubscriber extends DisposableObserver<Object> {
    final RubricGradingActivity activity;
    final String score;
    final int position;

    ScoreSubscriber(RubricGradingActivity activity, String score, int position) {
        this.activity = activity;
        this.score = score;
        this.position = position;
    }

    @Override
    public void onError(Throwable e) {
        Log.d("error", String.valueOf(e.getMessage()));
    }

    @Override
    public void onNext(Object o) {
        activity.realm.executeTransaction(new ScoreRealmUpdate(this));
        activity.swipeRefresh.setRefreshing(false);
        Intent intent = new Intent();
        intent.putExtra("KEY_RUBRIC_ID", activity.rubricId);
        intent.putExtra("KEY_SCORE_ID", activity.scoreId);
        intent.putExtra("KEY_GRADE_SCHEME_ID", activity.gradeHeader.getGradeSchemeId());
        activity.gradeScore.setScore(score);
        activity.gradeScore.setWeightedScore(activity.gradeLabels.get(position));
        intent.putExtra("KEY_GRADE_SCORE", activity.gradeScore);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onComplete() {

    }
}
