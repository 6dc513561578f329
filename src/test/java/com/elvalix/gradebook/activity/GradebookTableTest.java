/*
 * Robolectric tests that drive the gradebook table screen against data held by a StandInRule. Each
 * test signs in through MainActivity, opens the table for a classroom id, lets the main looper
 * run, and reads the rendered TableView back as rows of cell text. It then clicks headers, sort
 * dialog options, spinners and the apply-filter button, and compares names, scores, icon
 * visibility and scroll position. The static helpers signIn, open, texts and select are also
 * called from RubricGradingTest and ScoreEntryTest, so their walk of the TableView's view tree is
 * relied on outside this class.
 */
package com.elvalix.gradebook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.evrencoskun.tableview.TableView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The gradebook table of a classroom. */
@RunWith(RobolectricTestRunner.class)
public class GradebookTableTest {

    /**
     * Each test gets its own rule. Tests change its data with stored(path) and make loads fail
     * with offline() until online() is called.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every test starts with a saved session and the data that
        // open() needs already stored.
        signIn(standIn);
    }

    /** Signs Tara in on the stand-in; the classroom screen then stores her classrooms and grade schemes. */
    public static void signIn(StandInRule standIn) throws Exception {
        // The session has to be saved before MainActivity is built, so that the activity's setup
        // loads as the signed-in teacher.
        App.getInstance().saveLoginSession(standIn.tokenJson("tara", "teach"), standIn.site());
        // setup() takes the activity through create, start and resume.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Passes the classroom id as the "KEY_CLASSROOM_ID" extra and lets the main looper run before
     * returning, so callers read a loaded table.
     */
    public static GradebookTableActivty open(int classroom) {
        GradebookTableActivty table = Robolectric.buildActivity(GradebookTableActivty.class,
                new Intent().putExtra("KEY_CLASSROOM_ID", classroom)).setup().get();
        // Without this, work posted to the main looper during setup has not run yet, and texts()
        // could find an empty grid.
        ShadowLooper.idleMainLooper();
        return table;
    }

    /** The texts of the table: the header row first, then a row per student. */
    public static List<List<String>> texts(GradebookTableActivty table) {
        // The TableView's first child is a horizontal scroll view, which the scroll test also
        // casts it to. That view's only child is the grid: child 0 is the header row and child 1
        // wraps the body rows. shows() walks the same nesting.
        TableView view = table.findViewById(R.id.grades_table_view);
        ViewGroup grid = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        List<List<String>> rows = new ArrayList<>();
        // Index 0 of the result is the header, so a student's body position is one less than its
        // index here.
        rows.add(rowTexts((ViewGroup) grid.getChildAt(0)));
        // Body rows sit one level deeper than the header row, inside child 1's first child.
        ViewGroup body = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < body.getChildCount(); i++) {
            rows.add(rowTexts((ViewGroup) body.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Each cell becomes one string: the text of all visible TextViews in it, joined by single
     * spaces and trimmed. For example, a score view "17" and a grade view "B" give "17 B". A cell
     * with no visible text gives "".
     */
    static List<String> rowTexts(ViewGroup row) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(row.getChildAt(i), text);
            cells.add(text.toString().trim());
        }
        return cells;
    }

    static void collect(View view, StringBuilder text) {
        // A hidden view cuts off its whole subtree, so text inside a GONE or INVISIBLE container
        // is left out even where the TextViews themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The visible icon of a cell, if any. */
    static boolean shows(GradebookTableActivty table, int row, int column, int id) {
        // row is 1-based, matching the indexes texts() returns, hence row - 1. column indexes
        // cells within that body row. The icon id must exist inside the chosen cell for
        // getVisibility to be called.
        TableView view = table.findViewById(R.id.grades_table_view);
        ViewGroup grid = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        ViewGroup body = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        return ((ViewGroup) body.getChildAt(row - 1)).getChildAt(column).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsStudentsByNameWithTheirScoresAndCellStates() {
        // Students are listed in name order. Each header cell starts with its section title and
        // then the assessment name, as the filter test's "Term 2" selection confirms.
        GradebookTableActivty table = open(12);
        List<List<String>> rows = texts(table);

        assertEquals("Student Name", rows.get(0).get(0));
        assertTrue(rows.get(0).get(1).startsWith("Term 1 Lab report"));
        assertTrue(rows.get(0).get(3).startsWith("Term 2 Fractions quiz"));
        assertEquals(List.of("Bob Brown", "Cara Clark", "Jane Doe"), List.of(rows.get(1).get(0), rows.get(2).get(0), rows.get(3).get(0)));
        // Column 1 shows score and grade together, while column 3 shows only "12", with no visible
        // grade text.
        assertEquals("17 B", rows.get(3).get(1));
        assertEquals("12", rows.get(3).get(3));
        assertEquals("9 D", rows.get(2).get(1));
        // Bob's essay is submitted and not graded yet; the final exam takes no entries.
        assertTrue(shows(table, 1, 2, R.id.grades_table_cell_user_pending_review));
        assertTrue(shows(table, 3, 4, R.id.grades_table_cell_user_rubric));
    }

    @Test
    public void sortingAColumnOrdersTheStudentsByItsScore() {
        GradebookTableActivty table = open(12);
        // A header click at column 1 (with a null view) opens the sort dialog. Each step clicks an
        // option in the most recent dialog.
        table.onColumnHeaderClicked(null, 1);
        // High first orders the scores 17, then 9, then the student with no score for this column
        // last.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_score_high_sort).performClick();
        List<List<String>> rows = texts(table);
        assertEquals(List.of("Jane Doe", "Cara Clark", "Bob Brown"), List.of(rows.get(1).get(0), rows.get(2).get(0), rows.get(3).get(0)));

        // The dialog has to be reopened through the header for each sort. Low first reverses the
        // order, so the unscored row ranks below 9.
        table.onColumnHeaderClicked(null, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_score_low_sort).performClick();
        rows = texts(table);
        assertEquals(List.of("Bob Brown", "Cara Clark", "Jane Doe"), List.of(rows.get(1).get(0), rows.get(2).get(0), rows.get(3).get(0)));
    }

    @Test
    public void pullToRefreshReloadsAndStopsItsSpinnerAfterAFailedLoadToo() throws Exception {
        GradebookTableActivty table = open(12);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = table.findViewById(R.id.swipe_refresh_layout);
        // While offline the reload fails. The spinner is checked straight away, with no looper
        // idle, and must already be stopped.
        standIn.offline();
        table.onRefresh();
        assertFalse(swipe.isRefreshing());

        standIn.online();
        // Sets the stored score behind the second student's cell to 11. After the reload that cell
        // reads "11 D", so the refresh fetched fresh data and the grade follows the new score.
        standIn.stored("/scores/2").put("score", "11");
        table.onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(swipe.isRefreshing());
        // The progress bar must end up GONE after a successful reload too.
        assertEquals(View.GONE, table.findViewById(R.id.grades_table_progress_bar).getVisibility());
        assertEquals("11 D", texts(table).get(2).get(1));
    }

    /** The names of the students the table lists, in order. */
    static List<String> names(GradebookTableActivty table) {
        List<String> names = new ArrayList<>();
        for (List<String> row : texts(table).subList(1, texts(table).size())) {
            // Rows whose first cell is empty, as collect() gives when the name view is not
            // visible, are not counted as students.
            if (!row.get(0).isEmpty()) {
                names.add(row.get(0));
            }
        }
        return names;
    }

    @Test
    public void sortingKeepsTheStatusFilter() {
        GradebookTableActivty table = open(12);
        // Filtering to inactive students leaves one row. Sorting afterwards must keep that filter
        // rather than bring back every student.
        select(table, R.id.active_inactive_spinner, "Inactive");
        table.findViewById(R.id.btn_apply_filter).performClick();
        table.onColumnHeaderClicked(null, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_score_high_sort).performClick();
        assertEquals(List.of("Cara Clark"), names(table));

        // With the filter on Active, the other two remain, sorted low first: the unscored student
        // before the score of 17.
        select(table, R.id.active_inactive_spinner, "Active");
        table.findViewById(R.id.btn_apply_filter).performClick();
        table.onColumnHeaderClicked(null, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_score_low_sort).performClick();
        assertEquals(List.of("Bob Brown", "Jane Doe"), names(table));
    }

    @Test
    public void switchingClassroomOpensTheOtherClassroomsTable() {
        GradebookTableActivty table = open(12);
        android.widget.Spinner classes = table.findViewById(R.id.grades_table_class_spinner);
        // The spinner lists the classrooms the teacher grades by name: Biology 8C, then Math 7A.
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals(1, classes.getSelectedItemPosition());
        // Runs a full second of looper time, not just pending tasks, before the selection changes.
        // Delayed work from setup has then finished.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        classes.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Switching classrooms starts a new GradebookTableActivty carrying the other id, rather
        // than reloading this one.
        Intent next = shadowOf(table).getNextStartedActivity();
        assertEquals(14, next.getIntExtra("KEY_CLASSROOM_ID", -1));
        // The header plus eleven students gives twelve rows, so the last two students are at
        // indexes 10 and 11.
        List<List<String>> rows = texts(Robolectric.buildActivity(GradebookTableActivty.class, next).setup().get());
        assertTrue(rows.get(0).get(1).startsWith("Cells Microscope drawing"));
        // Eleven students come in two pages of scores; all of them are listed.
        assertEquals("Ivo Irwin", rows.get(10).get(0));
        assertEquals("Jane Doe", rows.get(11).get(0));
        assertEquals("7 C", rows.get(11).get(1));
    }

    /**
     * Finds a spinner entry by its label: getName for GradebookIdName, getTitle for Section2 and
     * GradingComponent, and String.valueOf for anything else. It lets the looper run after
     * setSelection so the selection listener's work happens. It fails with "no <label>" when
     * nothing matches.
     */
    static void select(GradebookTableActivty table, int spinner, String label) {
        android.widget.Spinner view = table.findViewById(spinner);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            String name = item instanceof com.elvalix.gradebook.network.model.GradebookIdName
                    ? ((com.elvalix.gradebook.network.model.GradebookIdName) item).getName()
                    : item instanceof com.elvalix.gradebook.database.model2.Section2
                    ? ((com.elvalix.gradebook.database.model2.Section2) item).getTitle()
                    : item instanceof com.elvalix.gradebook.network.model.GradingComponent
                    ? ((com.elvalix.gradebook.network.model.GradingComponent) item).getTitle() : String.valueOf(item);
            // The first matching entry wins.
            if (name.equals(label)) {
                view.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void filtersNarrowTheColumnsAndRows() {
        GradebookTableActivty table = open(12);
        // Each round chooses filters, clicks apply, and only then reads the table.
        select(table, R.id.section_spinner, "Term 2");
        table.findViewById(R.id.btn_apply_filter).performClick();
        List<List<String>> rows = texts(table);
        assertTrue(rows.get(0).get(1).startsWith("Term 2 Fractions quiz"));
        assertTrue(rows.get(0).get(2).startsWith("Term 2 Final exam"));

        select(table, R.id.section_spinner, "Term 1");
        // Section, assessment type and status combine: together they leave the two active students
        // and no essay column.
        select(table, R.id.assessment_spinner, "Offline-Test");
        select(table, R.id.active_inactive_spinner, "Active");
        table.findViewById(R.id.btn_apply_filter).performClick();
        rows = texts(table);
        assertTrue(rows.get(0).get(1).startsWith("Term 1 Lab report"));
        assertTrue(rows.get(0).size() < 5 || !rows.get(0).get(2).startsWith("Essay"));
        assertEquals(List.of("Bob Brown", "Jane Doe"), List.of(rows.get(1).get(0), rows.get(2).get(0)));

        // Choices carry over between rounds, so an earlier filter is set back to "All" before the
        // next one is tried.
        select(table, R.id.assessment_spinner, "All");
        select(table, R.id.weightage_spinner, "Formative");
        table.findViewById(R.id.btn_apply_filter).performClick();
        rows = texts(table);
        assertTrue(rows.get(0).get(1).startsWith("Term 1 Essay"));

        select(table, R.id.weightage_spinner, "All");
        // Viewing by grading component puts the component title ("Homework") in front of each
        // header instead of a section title. Five cells means the name column plus four
        // assessments.
        select(table, R.id.view_by_spinner, "Grading Component");
        select(table, R.id.grading_component_spinner, "Homework");
        table.findViewById(R.id.btn_apply_filter).performClick();
        rows = texts(table);
        assertTrue(rows.get(0).get(1).startsWith("Homework Lab report"));
        assertEquals(5, rows.get(0).size());
    }

    @Test
    public void viewAttemptLinkScrollsOnceToItsAssessment() {
        // The intent carries the "OPEN_VIEW_ATTEMPT_ACTION_KEY" action and an "ENTITY_ID". On
        // load, the table scrolls sideways to that assessment's column.
        GradebookTableActivty table = Robolectric.buildActivity(GradebookTableActivty.class,
                new Intent("OPEN_VIEW_ATTEMPT_ACTION_KEY").putExtra("KEY_CLASSROOM_ID", 12).putExtra("ENTITY_ID", 5004))
                .setup().get();
        ShadowLooper.idleMainLooper();
        TableView view = table.findViewById(R.id.grades_table_view);
        android.widget.HorizontalScrollView scroll = (android.widget.HorizontalScrollView) view.getChildAt(0);
        ViewGroup header = (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(0);
        assertTrue(scroll.getScrollX() > 0);
        // Expected position is the left edge of header cell 4, capped at the farthest possible
        // scroll (content width minus viewport width). For example, with left 1200, content 1500
        // and viewport 400, min(1200, 1100) gives 1100.
        assertEquals(Math.min(header.getChildAt(4).getLeft(), scroll.getChildAt(0).getWidth() - scroll.getWidth()), scroll.getScrollX());
        // The action is cleared once used, so the scroll is not repeated.
        assertEquals(null, table.getIntent().getAction());
    }

    @Test
    public void dismissedPersonalisedBannerStaysHidden() {
        GradebookTableActivty table = open(12);
        // Dismissing saves a PersonalizedAssessmentModel for classId 12, flagged disabled, in the
        // default Realm. A freshly opened table reads that flag and keeps the banner GONE.
        table.findViewById(R.id.txt_dismiss).performClick();
        assertEquals(View.GONE, table.findViewById(R.id.personalised_assessment_container).getVisibility());
        assertTrue(io.realm.Realm.getDefaultInstance().where(com.elvalix.gradebook.database.model.PersonalizedAssessmentModel.class)
                .equalTo("classId", 12).findFirst().isPersonalizedAssessmentDisabled());
        assertEquals(View.GONE, open(12).findViewById(R.id.personalised_assessment_container).getVisibility());
    }
}
