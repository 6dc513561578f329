package com.elvalix.gradebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Entering a score and grade in a gradebook cell. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private GradebookTableActivty table;

    @Before
    public void openTable() throws Exception {
        GradebookTableTest.signIn(standIn);
        table = GradebookTableTest.open(12);
    }

    /** Types a score and waits out the half-second pause the screen waits for before it reacts. */
    private void type(String score) throws InterruptedException {
        EditText input = table.findViewById(R.id.grades_table_bottom_sheet_score_input);
        input.requestFocus();
        input.setText(score);
        waitOutTyping();
    }

    /** Waits out, in real time, the half-second pause after typing that score fields wait for. */
    public static void waitOutTyping() throws InterruptedException {
        Thread.sleep(800);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void typedScoreSelectsItsGradeSavesAndSurvivesAReload() throws Exception {
        // Bob Brown's lab report, an offline test out of 20 with letter grades.
        table.onCellClicked(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(table.findViewById(R.id.grade_score_bottom_sheet)).getState());
        type("17");
        Spinner grades = table.findViewById(R.id.grades_table_bottom_sheet_grade_input);
        assertEquals("B", grades.getSelectedItem().toString());
        table.findViewById(R.id.grades_table_bottom_sheet_save_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("17 B", GradebookTableTest.texts(table).get(1).get(1));
        List<List<String>> reloaded = GradebookTableTest.texts(GradebookTableTest.open(12));
        assertEquals("17 B", reloaded.get(1).get(1));
    }

    @Test
    public void anUncachedGradeSchemeOffersOneEmptyGrade() {
        // The lab report moves to a scheme the app has not stored; Bob Brown's grade for it is empty.
        standIn.stored("/scores/1").put("grade", "");
        com.fasterxml.jackson.databind.node.ArrayNode schemes = (com.fasterxml.jackson.databind.node.ArrayNode) standIn.server.state.get("grade_schemes");
        schemes.add(schemes.get(0).deepCopy());
        ((com.fasterxml.jackson.databind.node.ObjectNode) schemes.get(1)).put("nid", 10);
        standIn.stored("/quizzes/0").put("grade_scheme_nid", 10);
        table = GradebookTableTest.open(12);
        // The scheme's reply reaches the sheet through the main looper, as on a device.
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
        table.onCellClicked(null, 1, 0);
        ShadowLooper.idleMainLooper();
        Spinner grades = table.findViewById(R.id.grades_table_bottom_sheet_grade_input);
        // "-", A, B, C and D; the adapter leaves the "-" entry out of its count.
        assertEquals(4, grades.getAdapter().getCount());
    }

    @Test
    public void scoreAboveTheMaximumIsRefused() throws Exception {
        table.onCellClicked(null, 1, 0);
        ShadowLooper.idleMainLooper();
        type("25");
        table.findViewById(R.id.grades_table_bottom_sheet_save_button).performClick();
        TextInputLayout layout = table.findViewById(R.id.text_input);
        assertEquals("Score cannot be more than 20.0", String.valueOf(layout.getError()));
    }

    @Test
    public void specialCellsShowTheirMessageAndOpenNoSheet() {
        // The video module is personalised and not shared with Bob.
        table.onCellClicked(null, 5, 0);
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(table.findViewById(R.id.grade_score_bottom_sheet)).getState());
        ShadowDialog.getLatestDialog().dismiss();

        // The final exam takes no entries in the gradebook: a tap opens nothing.
        table.onCellClicked(null, 4, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(table.findViewById(R.id.grade_score_bottom_sheet)).getState());
    }
}
