/*
 * Saves one gradebook cell when the grader taps save: it reads the typed score, checks it against
 * the activity's maximum, updates the cell model and posts the score to the server. The request
 * runs on the io scheduler. Its result comes back on the main thread to GradeSaveObserver, which
 * reads this listener's activity, cell, row and column fields to update the table and Realm.
 */
package com.elvalix.gradebook.activity;

import android.view.View;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.network.model.submission.GradeSubmission;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.ViewUtils;

class GradeClickListener implements View.OnClickListener {
    final GradebookTableActivty activity;
    final GradeCellModel cell;
    /**
     * row and column give the cell's position in the table adapter, and GradeSaveObserver passes
     * them to changeCellItem; materialType is turned into a name only for the submission.
     */
    final int materialType, row, column;

    GradeClickListener(GradebookTableActivty activity, GradeCellModel cell, int materialType, int row, int column) {
        this.activity = activity;
        this.cell = cell;
        this.materialType = materialType;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        String scoreString = activity.scoreInput.getText().toString();
        double score;

        try {
            score = Double.parseDouble(scoreString);
        } catch (NumberFormatException e) {
            // Text that is not a number returns without any message, and nothing is changed or
            // sent.
            return;
        }
        // The negated comparison lets a score equal to the maximum through: with maxScore 10, an
        // entry of 10 is saved, while 10.5 goes to the error branch.
        if (!(score > activity.maxScore)) {

            String selectedGrade = null;

            if (activity.gradeSpinner.getSelectedItem() != null) {
                selectedGrade = activity.gradeSpinner.getSelectedItem().toString();
            }

            // The cell is changed before the request so GradeSaveObserver can put this same object
            // into the table and Realm on success.
            cell.setScore(scoreString);
            // The selected grade is stored on the cell only when there is more than one grade
            // option; the submission sends it in every case, and it can be null.
            if (activity.gradeOptions.size() > 1) {
                cell.setWeightedScore(selectedGrade);
            }
            // The button stays disabled and dimmed until GradeSaveObserver turns it back on in
            // onNext or onError, so a second tap cannot send the request again while it runs.
            activity.saveButton.setEnabled(false);
            activity.saveButton.setAlpha(0.25f);
            activity.scoreInput.clearFocus();
            ViewUtils.hideKeyboard(activity);
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.progressText.setText(activity.getString(R.string.updating));

            // The cell label fills the %s in the score endpoint, and the same label is the last
            // field of the body.
            activity.apiService.updateAttempt(String.format(ApiEndpoints.getApiBaseUrl(activity) + "app/score/%s.json", String.valueOf(cell.getLabel())), new GradeSubmission(
                    activity.scoreInput.getText().toString(),
                    cell.getPercent(),
                    AssessmentRecord.getMaterialTypeName(materialType),
                    activity.classroomId,
                    selectedGrade,
                    cell.getLabel())
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new GradeSaveObserver(this));
        } else {
            activity.scoreInput.setError(String.format(activity.getString(R.string.message_score_exceeds_max), activity.maxScore));
        }
    }
}
