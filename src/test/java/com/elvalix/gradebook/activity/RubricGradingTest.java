/*
 * Robolectric tests of RubricGradingActivity, opened either from the gradebook table's bottom
 * sheet or from ViewAttemptsActivity. Each test signs in and opens classroom 12 through the
 * GradebookTableTest helpers, then taps a cell and follows the started intent. It then picks
 * scales, saves, and checks the screen, the result code and the rule's server state. Moving
 * between screens works by taking the next started intent from the shadow and building the next
 * activity from it, and results are passed back with receiveResult. layOut and assertOnScreen are
 * public so that other tests can make list rows exist and check that controls lie inside the
 * window.
 */
package com.elvalix.gradebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.elvalix.gradebook.adapter.SelectableRubricScaleAdapter;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Grading a student against a rubric. */
@RunWith(RobolectricTestRunner.class)
public class RubricGradingTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Opened before each test. Tests that change stored data reopen it so the change is loaded.
     */
    private GradebookTableActivty table;

    @Before
    public void openTable() throws Exception {
        // Signing in comes first because open() needs the classrooms and schemes that sign-in
        // stores.
        GradebookTableTest.signIn(standIn);
        table = GradebookTableTest.open(12);
        // Replies reach the screen through the main looper, as on a device.
        RxAndroidPlugins.reset();
    }

    /** Opens the rubric of a student's lab report from the gradebook sheet. */
    private RubricGradingActivity openRubric(int row) {
        // onCellClicked(null, column, row): column 1 is the lab report, and row here is 0-based,
        // unlike the 1-based row that GradebookTableTest.shows() takes.
        table.onCellClicked(null, 1, row);
        ShadowLooper.idleMainLooper();
        TextView rubricButton = table.findViewById(R.id.grades_table_bottom_sheet_select_rubric_text);
        // Checking the button's visibility before clicking gives a clear failure when the
        // assessment's sheet offers no rubric.
        assertEquals(View.VISIBLE, rubricButton.getVisibility());
        rubricButton.performClick();
        // Robolectric does not launch started activities, so the rubric screen is built by hand
        // from the intent the click produced.
        Intent intent = shadowOf(table).getNextStartedActivity();
        RubricGradingActivity rubric = Robolectric.buildActivity(RubricGradingActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return rubric;
    }

    private static void pick(RubricGradingActivity rubric, int criterion, int scale) {
        RecyclerView criteria = rubric.findViewById(R.id.rubric_grading_criteria_recycler_view);
        // A RecyclerView only has child rows after it is measured and laid out, so criterion and
        // scale are indexes into laid-out children.
        layOut(criteria);
        RecyclerView scales = criteria.getChildAt(criterion).findViewById(R.id.rubric_criteria_item_scales_recycler_view);
        scales.getChildAt(scale).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays a list out at a fixed size, so that its rows exist however the screen measures. */
    public static void layOut(View list) {
        // Exact 1000 by 2000 pixel sizes make the list create its rows regardless of the window's
        // size. Rows beyond that height would still not exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** Fails unless each view is shown with some area inside the window. */
    public static void assertOnScreen(Activity screen, int... ids) {
        for (int id : ids) {
            View view = screen.findViewById(id);
            // The resource entry name is the failure message, naming the missing control. isShown
            // needs the view and every ancestor visible, and getGlobalVisibleRect returns false
            // when no part of the view lies in the window.
            assertTrue(screen.getResources().getResourceEntryName(id),
                    view.isShown() && view.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneTheLockedScoresSheetAndTheRubricScreenShowEveryControl() {
        // Jane Doe's lab report: its rubric locks the score, and a cover lies over the field.
        table.onCellClicked(null, 1, 2);
        // Runs a second of looper time so that delayed work from the cell tap has finished before
        // positions are checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertOnScreen(table, R.id.score_container_view, R.id.grades_table_bottom_sheet_grade_input,
                R.id.grades_table_bottom_sheet_select_rubric_text, R.id.camera_layout, R.id.gallery_layout,
                R.id.attachment_layout, R.id.grades_table_bottom_sheet_view_attempts_button,
                R.id.grades_table_bottom_sheet_save_button);

        // Row 2 is the same student whose sheet was just checked.
        RubricGradingActivity rubric = openRubric(2);
        assertOnScreen(rubric, R.id.rubric_grading_criteria_recycler_view, R.id.score_container_view,
                R.id.rubric_grading_grades_spinner, R.id.rubric_grading_save_button);
    }

    @Test
    public void chosenScalesTotalTheScoreAndTheSavedRubricReturnsToTheTable() {
        // Bob Brown has no score for his lab report yet.
        RubricGradingActivity rubric = openRubric(0);
        // Scale 0 of the first criterion and scale 1 of the second give 5 and 2 points, as the
        // saved rubric_points show. Their total of 7 selects grade D.
        pick(rubric, 0, 0);
        pick(rubric, 1, 1);
        EditText total = rubric.findViewById(R.id.rubric_grading_total_score_edit_text);
        assertEquals("7", total.getText().toString());
        Spinner grade = rubric.findViewById(R.id.rubric_grading_grades_spinner);
        assertEquals("D", grade.getSelectedItem().toString());

        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(rubric).getResultCode());
        // The table gets the rubric's result by hand, paired with the intent it started for
        // result. That makes it redraw the first student's cell as "7 D".
        shadowOf(table).receiveResult(shadowOf(table).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(rubric).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("7 D", GradebookTableTest.texts(table).get(1).get(1));
        // Points are stored per criterion id, keyed by the id as a string.
        assertEquals("{\"501\":5.0,\"502\":2.0}",
                standIn.server.state.at("/scores/1/rubric_points").toString());
    }

    /** Saves while offline: the screen says the grade was not saved and stops its spinner. */
    private void saveOfflineIsRefused(RubricGradingActivity rubric) throws Exception {
        // Back online at the end, so the caller's next save can reach the server.
        standIn.offline();
        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(rubric.getString(R.string.message_error_occurred_while_grading), ShadowToast.getTextOfLatestToast());
        assertTrue(!((SwipeRefreshLayout) rubric.findViewById(R.id.rubric_grading_swipe_refresh)).isRefreshing());
        standIn.online();
    }

    @Test
    public void aFailedSaveIsShownAndASaveWithoutACachedRubricStillReturns() throws Exception {
        RubricGradingActivity rubric = openRubric(0);
        pick(rubric, 0, 0);
        saveOfflineIsRefused(rubric);
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
        // Deleting everything in the default Realm removes the cached rubric. A second save must
        // still finish with RESULT_OK.
        realm.executeTransaction(r -> r.deleteAll());
        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(rubric).getResultCode());
    }

    @Test
    public void aLockedTotalSelectsTheLastGradeWhenTheFirstLabelHasAHyphen() throws Exception {
        // A grade label in scheme 0 becomes "A-". Signing in again stores the changed scheme, and
        // the locked total of 7 must still select D.
        standIn.stored("/grade_schemes/0/grades/1").put("grade", "A-");
        GradebookTableTest.signIn(standIn);
        RubricGradingActivity rubric = openRubric(0);
        pick(rubric, 0, 0);
        pick(rubric, 1, 1);
        assertEquals("D", ((Spinner) rubric.findViewById(R.id.rubric_grading_grades_spinner)).getSelectedItem().toString());
    }

    @Test
    public void aRubricGradedBeforeComesBackPreSelectedAndItsCriterionShowsItsScales() {
        // Jane Doe's lab report was rated 5 on its method and not yet on its results.
        RubricGradingActivity rubric = openRubric(2);
        RecyclerView criteria = rubric.findViewById(R.id.rubric_grading_criteria_recycler_view);
        layOut(criteria);
        RecyclerView method = criteria.getChildAt(0).findViewById(R.id.rubric_criteria_item_scales_recycler_view);
        RecyclerView results = criteria.getChildAt(1).findViewById(R.id.rubric_criteria_item_scales_recycler_view);
        // getSelectedPosition is -1 when no scale is chosen. The earlier rating of 5 matches scale
        // 0 of the first criterion.
        assertEquals(0, ((SelectableRubricScaleAdapter) method.getAdapter()).getSelectedPosition());
        assertEquals(-1, ((SelectableRubricScaleAdapter) results.getAdapter()).getSelectedPosition());

        // The more icon opens a dialog listing that criterion's scales. Its list also needs layOut
        // before its rows exist.
        criteria.getChildAt(0).findViewById(R.id.rubric_criteria_item_more_icon).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Method", ((TextView) details.findViewById(R.id.rubric_criteria_dialog_title)).getText().toString());
        RecyclerView scales = details.findViewById(R.id.rubric_criteria_dialog_scales_recycler_view);
        layOut(scales);
        assertEquals(3, scales.getChildCount());
        assertEquals("Excellent", ((TextView) scales.getChildAt(0)
                .findViewById(R.id.rubric_criteria_dialog_scale_item_title)).getText().toString());
    }

    @Test
    public void leavingWithUnsavedChoicesAsksToDiscardThem() {
        RubricGradingActivity rubric = openRubric(0);
        // Any pick counts as an unsaved change, so back asks before leaving instead of finishing.
        pick(rubric, 0, 2);
        rubric.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(!rubric.isFinishing());
        // The positive button discards the choices. The screen finishes with RESULT_CANCELED and
        // posts nothing, so the server has no rubric_points for that score.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rubric.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rubric).getResultCode());
        assertTrue(standIn.server.state.at("/scores/1/rubric_points").isMissingNode());
    }

    /** Opens Jane Doe's essay rubric from her attempt's screen. */
    private org.robolectric.android.controller.ActivityController<RubricGradingActivity> openEssayRubric() {
        // Column 2, row 2 is the essay. Its tap starts ViewAttemptsActivity, whose select-rubric
        // link starts the rubric screen. The controller is returned so a test can recreate the
        // activity.
        table.onCellClicked(null, 2, 2);
        ShadowLooper.idleMainLooper();
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.txt_select_rubric).performClick();
        org.robolectric.android.controller.ActivityController<RubricGradingActivity> rubric =
                Robolectric.buildActivity(RubricGradingActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return rubric;
    }

    @Test
    public void anAssignmentRubricComesBackAfterRotation() {
        org.robolectric.android.controller.ActivityController<RubricGradingActivity> rubric = openEssayRubric();
        // recreate() destroys and rebuilds the activity as a rotation would, and both criteria
        // must be loaded into the adapter again.
        rubric.recreate();
        ShadowLooper.idleMainLooper();
        RecyclerView criteria = rubric.get().findViewById(R.id.rubric_grading_criteria_recycler_view);
        assertEquals(2, criteria.getAdapter().getItemCount());
    }

    @Test
    public void anAssignmentRubricWithoutAStoredSchemeSavesAfterAFailureIsShown() throws Exception {
        // The essay moves to a grade scheme that the school has not published.
        standIn.stored("/quizzes/1").put("grade_scheme_nid", 11);
        table = GradebookTableTest.open(12);
        RubricGradingActivity rubric = openEssayRubric().get();
        pick(rubric, 0, 1);
        saveOfflineIsRefused(rubric);
        // The second save, online, must succeed without that scheme and post 3 points for
        // criterion 511 (its scale 1).
        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(rubric).getResultCode());
        assertEquals(3.0, standIn.server.state.at("/answer_sets/0/criteria_points/511").asDouble(), 0);
    }

    @Test
    public void anAssignmentRubricPostsItsCriteriaPointsAndTheGrade() throws Exception {
        RubricGradingActivity rubric = openEssayRubric().get();
        pick(rubric, 0, 1);
        pick(rubric, 1, 0);
        EditText total = rubric.findViewById(R.id.rubric_grading_total_score_edit_text);
        // The picks give 3 and 4 points, summing to 7. After the typing pause, the typed 7 selects
        // C under the essay's scheme.
        total.setText("7");
        ScoreEntryTest.waitOutTyping();
        assertEquals("C", ((Spinner) rubric.findViewById(R.id.rubric_grading_grades_spinner)).getSelectedItem().toString());

        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(rubric.isFinishing());
        // Saving posts the criterion points and grade to the answer set and the score to the score
        // record.
        assertEquals(3.0, standIn.server.state.at("/answer_sets/0/criteria_points/511").asDouble(), 0);
        assertEquals(4.0, standIn.server.state.at("/answer_sets/0/criteria_points/512").asDouble(), 0);
        assertEquals("C", standIn.server.state.at("/answer_sets/0/grade").asText());
        assertEquals("7", standIn.server.state.at("/scores/3/score").asText());
    }
}
