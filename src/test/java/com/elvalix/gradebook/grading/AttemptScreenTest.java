package com.elvalix.gradebook.grading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.elvalix.gradebook.activity.GradebookTableActivty;
import com.elvalix.gradebook.activity.GradebookTableTest;
import com.elvalix.gradebook.activity.MainActivity;
import com.elvalix.gradebook.activity.ViewAttemptsActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A student's attempts at an assignment, or evidence for an offline test. */
@RunWith(RobolectricTestRunner.class)
public class AttemptScreenTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    GradebookTableActivty table;

    @Before
    public void openTable() throws Exception {
        App.getInstance().saveLoginSession(standIn.tokenJson("tara", "teach"), standIn.site());
        Robolectric.buildActivity(MainActivity.class).setup();
        table = GradebookTableTest.open(12);
        RxAndroidPlugins.reset();
    }

    /** Taps a cell of the table and opens the screen it starts. */
    ViewAttemptsActivity open(int column, int row) {
        table.onCellClicked(null, column, row);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(table).getNextStartedActivity();
        assertEquals(ViewAttemptsActivity.class.getName(), intent.getComponent().getClassName());
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static String text(ViewAttemptsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anAssignmentCellOpensThePreferredAttemptWithItsAnswerAndComments() {
        // Jane Doe's essay: her first attempt counts.
        ViewAttemptsActivity screen = open(2, 2);
        assertEquals("Attempt 1", text(screen, R.id.user_attempt_attempt_btn));
        assertEquals("8/10", text(screen, R.id.txt_score));
        assertEquals("B", text(screen, R.id.txt_grade));
        assertEquals("Rivers carve valleys.", text(screen, R.id.user_attempt_text_answer).trim());
        assertEquals("Attachments (3)", text(screen, R.id.txt_evidence));
        assertEquals("Comments (2)", text(screen, R.id.txt_comments));
    }

    /** Lays a list out at a fixed size and taps one of its rows. */
    static void tapRow(android.view.View root, int list, int row) {
        androidx.recyclerview.widget.RecyclerView rows = root.findViewById(list);
        com.elvalix.gradebook.activity.RubricGradingTest.layOut(rows);
        rows.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    static android.view.View popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void pickingAnotherAttemptLoadsItAndShowsWhoSubmittedIt() {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        assertEquals("Attempt 2", text(screen, R.id.user_attempt_attempt_btn));
        assertEquals("-/10", text(screen, R.id.txt_score));
        assertEquals("Rivers carve valleys and canyons.", text(screen, R.id.user_attempt_text_answer).trim());

        // Tara handed the second attempt in for Jane.
        screen.findViewById(R.id.iv_submitted_behalf).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tara Teacher", ((TextView) popup().findViewById(R.id.txt_proxy_user_name)).getText().toString());
    }

    @Test
    public void theMenuShowsTheAssignmentAndDeletesAnAttempt() {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.iv_menu).performClick();
        tapRow(popup(), R.id.menu_recycler, 0);
        assertEquals("Essay", text(screen, R.id.txt_desc).trim());

        // The second attempt is picked and deleted.
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        screen.findViewById(R.id.iv_menu).performClick();
        tapRow(popup(), R.id.menu_recycler, 1);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.List.of("9001", "9003"), standIn.server.state.get("answer_sets").findValuesAsText("asid"));
        androidx.recyclerview.widget.RecyclerView attempts = screen.findViewById(R.id.attempts_recycler);
        assertEquals(1, attempts.getAdapter().getItemCount());
    }

    @Test
    public void anOfflineCellShowsTheRecordsEvidenceAndComments() {
        // Jane Doe's lab report: the sheet's button opens the evidence.
        table.onCellClicked(null, 1, 2);
        ShadowLooper.idleMainLooper();
        table.findViewById(R.id.grades_table_bottom_sheet_view_attempts_button).performClick();
        ShadowLooper.idleMainLooper();
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("17/20", text(screen, R.id.txt_score));
        assertEquals("Comment (1)", text(screen, R.id.txt_comments));
        androidx.recyclerview.widget.RecyclerView evidence = screen.findViewById(R.id.user_attempt_attachment_list_recycler_view);
        assertEquals(2, evidence.getAdapter().getItemCount());
    }
}
