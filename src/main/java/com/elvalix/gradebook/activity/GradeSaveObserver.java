/*
 * Receives the result of a score submission started by GradeClickListener and reaches the activity
 * through that listener. On error it turns the save button back on, hides the progress views and
 * shows a toast. On success it also collapses the grade sheet, puts the edited cell into the
 * table, writes the score into Realm through ScoreUpdateTransaction and reloads the gradebook.
 * Both paths do nothing once the activity is finishing.
 */
package com.elvalix.gradebook.activity;

import android.view.View;
import android.widget.Toast;

import com.elvalix.gradebook.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.observers.DisposableObserver;

import io.realm.Realm;

class GradeSaveObserver extends DisposableObserver<Object> {

    final GradeClickListener clickListener;

    GradeSaveObserver(GradeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(Throwable e) {
        if (!clickListener.activity.isFinishing()) {
            clickListener.activity.progressLayout.setVisibility(View.GONE);
            clickListener.activity.saveButton.setEnabled(true);
            clickListener.activity.saveButton.setAlpha(1.0f);
            Toast.makeText(clickListener.activity, R.string.message_error_occurred_while_grading, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e(e);
            clickListener.activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(Object res) {
        if (!clickListener.activity.isFinishing()) {
            clickListener.activity.progressLayout.setVisibility(View.GONE);
            clickListener.activity.saveButton.setEnabled(true);
            clickListener.activity.saveButton.setAlpha(1.0f);
            clickListener.activity.progressBar.setVisibility(View.GONE);
            clickListener.activity.gradeSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            clickListener.activity.overlayView.setVisibility(View.GONE);
            // The row and column the listener was built with choose which adapter cell is replaced
            // by the changed cell model.
            clickListener.activity.tableAdapter.changeCellItem(clickListener.row, clickListener.column, clickListener.cell);
            clickListener.activity.tableAdapter.notifyDataSetChanged();
            // A closed Realm cannot run a transaction, so the activity's shared instance is
            // reopened first.
            if (clickListener.activity.realm.isClosed()) {
                clickListener.activity.realm = Realm.getDefaultInstance();
            }

            clickListener.activity.realm.executeTransaction(new
                    ScoreUpdateTransaction(this)
            );

            // executeTransaction returns only after the commit, so the reload reads the score that
            // was just written.
            clickListener.activity.loadGradebook();
        }
    }
}
