/*
 * Shared setup for the attempt screen tests: before each test it signs in on standIn's server,
 * opens the gradebook table into a field and resets RxAndroid's scheduler hooks. open and
 * openEvidence reach ViewAttemptsActivity from a table cell. The static helpers read text, tap
 * list rows, find the latest popup and type a score. Robolectric does not launch started
 * activities, so each helper builds the next screen from the captured intent and idles the main
 * looper so its loads finish.
 */
package com.elvalix.gradebook.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.StandInRule;
import com.elvalix.gradebook.activity.GradebookTableActivty;
import com.elvalix.gradebook.activity.GradebookTableTest;
import com.elvalix.gradebook.activity.MainActivity;
import com.elvalix.gradebook.activity.ViewAttemptsActivity;

import com.elvalix.gradebook.activity.RubricGradingTest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Opens the attempt screen from the gradebook table, signed in on the stand-in. */
public abstract class AttemptScreenBase {

    /**
     * The rule holds the server the screens talk to; tests change its stored JSON through
     * standIn.stored and read results from standIn.server.state.
     */
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Set by openTable before each test; open and openEvidence both start from it.
     */
    GradebookTableActivty table;

    @Before
    public void openTable() throws Exception {
        GradebookTableTest.signIn(standIn);
        table = GradebookTableTest.open(12);
        // Clears any scheduler hooks set at this point, so screens opened later use RxAndroid's
        // default main-thread scheduler, whose work runs when the main looper is idled.
        RxAndroidPlugins.reset();
    }

    /** Opens Jane Doe's lab report evidence through the gradebook sheet's button. */
    ViewAttemptsActivity openEvidence() {
        // Column 1, row 2 opens the bottom sheet rather than a screen; the sheet's button then
        // starts the evidence screen.
        table.onCellClicked(null, 1, 2);
        ShadowLooper.idleMainLooper();
        table.findViewById(R.id.grades_table_bottom_sheet_view_attempts_button).performClick();
        ShadowLooper.idleMainLooper();
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Taps a cell of the table and opens the screen it starts. */
    ViewAttemptsActivity open(int column, int row) {
        table.onCellClicked(null, column, row);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(table).getNextStartedActivity();
        // Fails early if the cell started some other screen, before it is built.
        assertEquals(ViewAttemptsActivity.class.getName(), intent.getComponent().getClassName());
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    static String text(ViewAttemptsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lays a list out at a fixed size and taps one of its rows. */
    static void tapRow(android.view.View root, int list, int row) {
        androidx.recyclerview.widget.RecyclerView rows = root.findViewById(list);
        // A list has no child views until it is laid out, so layout comes before getChildAt.
        com.elvalix.gradebook.activity.RubricGradingTest.layOut(rows);
        rows.getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    static android.view.View popup() {
        // Popups are tracked by the application's shadow, so menus and the proxy popup are found
        // here rather than through the screen.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the grade sheet, types a score and waits out the pause the screen waits for. */
    static void typeScore(ViewAttemptsActivity screen, String score) throws InterruptedException {
        screen.findViewById(R.id.score_container).performClick();
        // Lets one second of posted work run after opening the grade sheet, before the field is
        // filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EditText input = screen.findViewById(R.id.ed_score);
        input.setText(score);
        com.elvalix.gradebook.activity.ScoreEntryTest.waitOutTyping();
    }
}
