package com.elvalix.gradebook.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.grading.AttemptGradingFragment;
import com.elvalix.gradebook.table.model.GradeCellModel;

/**
 * Hosts the attempt grading screen for the student and assessment that the gradebook table sends
 * in its intent, and returns the student's grade cell to the table when it closes.
 */
public class ViewAttemptsActivity extends BaseActivity implements AttemptGradingFragment.AttemptHost,
        AttemptGradingFragment.RefreshCallback, AttemptGradingFragment.OnAttemptSelectedListener,
        AttemptGradingFragment.AttemptSelectionCallback, AttemptGradingFragment.CloseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attempts);
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    private void showFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.view_attempts_container, new AttemptGradingFragment())
                .commitNow();
    }

    /** Another student picked in the toolbar: the screen is opened again for them. */
    @Override
    public void onAttemptSelected(int userId, int position) {
        getIntent().putExtra("KEY_USER_ID", userId);
        showFragment();
    }

    /** No attempt is left to show: the student's grade cell goes back to the table. */
    @Override
    public void onAttemptSelected(GradeCellModel score) {
        getIntent().putExtra("KEY_GRADE_SCORE", score);
        onClose();
    }

    /** The fragment has loaded the student's attempts; this host has no progress of its own to end. */
    @Override
    public void close() {
    }

    @Override
    public void onClose() {
        setResult(RESULT_OK, new Intent().putExtra("KEY_GRADE_SCORE",
                getIntent().getSerializableExtra("KEY_GRADE_SCORE")));
        finish();
    }
}
