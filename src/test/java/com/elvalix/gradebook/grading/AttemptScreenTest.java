/*
 * Exercises ViewAttemptsActivity on the server data reached through AttemptScreenBase. It covers
 * which attempt opens, its score, grade, answer and counts, switching attempts, grading with and
 * without a rubric, deleting attempts and comments, playing comment audio, and the evidence view
 * for an offline test. Most tests change stored JSON first and open the screen from cell column 2,
 * row 2 or through the evidence sheet. They then act on views, idle the main looper, and assert
 * both what the screen shows and what standIn's server holds. Private fields are read with
 * ReflectionHelpers where no view shows the state.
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A student's attempts at an assignment, or evidence for an offline test, and grading them. */
@RunWith(RobolectricTestRunner.class)
public class AttemptScreenTest extends AttemptScreenBase {

    @Test
    public void anAssignmentCellOpensThePreferredAttemptWithItsAnswerAndComments() {
        // Jane Doe's essay: her first attempt counts.
        ViewAttemptsActivity screen = open(2, 2);
        assertEquals("Attempt 1", text(screen, R.id.user_attempt_attempt_btn));
        // A score reads as score over maximum, and the grade shown belongs to the same attempt.
        assertEquals("8/10", text(screen, R.id.txt_score));
        assertEquals("B", text(screen, R.id.txt_grade));
        assertEquals("Rivers carve valleys.", text(screen, R.id.user_attempt_text_answer).trim());
        assertEquals("Attachments (3)", text(screen, R.id.txt_evidence));
        // Two comments take the plural label; the evidence view with one comment shows "Comment
        // (1)".
        assertEquals("Comments (2)", text(screen, R.id.txt_comments));
    }


    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void onAPhoneTheAnswerEvidenceAndBottomBarAllShow() {
        ViewAttemptsActivity screen = open(2, 2);
        RubricGradingTest.assertOnScreen(screen, R.id.user_attempt_text_answer,
                R.id.user_attempt_attachment_list_recycler_view, R.id.user_attempt_attempt_btn,
                R.id.user_attempt_comments_view, R.id.txt_score, R.id.txt_grade);
        screen.findViewById(R.id.user_attempt_comments_view).performClick();
        // Advances the clock a second after opening the comments so the input row is laid out
        // before it is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RubricGradingTest.assertOnScreen(screen, R.id.ed_comment, R.id.ivMic, R.id.postBtn);

        screen = openEvidence();
        RubricGradingTest.assertOnScreen(screen, R.id.camera_layout, R.id.gallery_layout, R.id.attachment_layout,
                R.id.user_attempt_attachment_list_recycler_view);
    }

    @Test
    public void pickingAnotherAttemptLoadsItAndShowsWhoSubmittedIt() {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        // Row 1 of the attempts list is the second attempt; tapRow idles the looper so its load
        // has finished.
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        assertEquals("Attempt 2", text(screen, R.id.user_attempt_attempt_btn));
        // A dash in place of the score means this attempt has none.
        assertEquals("-/10", text(screen, R.id.txt_score));
        assertEquals("Rivers carve valleys and canyons.", text(screen, R.id.user_attempt_text_answer).trim());

        // Tara handed the second attempt in for Jane.
        screen.findViewById(R.id.iv_submitted_behalf).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tara Teacher", ((TextView) popup().findViewById(R.id.txt_proxy_user_name)).getText().toString());
    }

    @Test
    public void anAttemptWithoutAnswersShowsNoAnswerText() {
        // Replaces the second attempt's answers with an empty array.
        standIn.stored("/answer_sets/1").putArray("answers");
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        assertEquals("Attempt 2", text(screen, R.id.user_attempt_attempt_btn));
        // With no answers the text view is gone rather than left empty.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.user_attempt_text_answer).getVisibility());
    }

    @Test
    public void aGradeChosenWithTheScorePlaceholderShownIsSavedAsAGrade() {
        // Jane Doe's essay attempt that counts has no score yet: leaving the empty field puts "-"
        // back in it.
        standIn.stored("/answer_sets/0").putNull("score");
        // Both the answer set and the table's score entry lose their score, so neither side
        // supplies one.
        standIn.stored("/scores/3").putNull("score");
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 0);
        EditText input = screen.findViewById(R.id.ed_score);
        // Focusing and then leaving the empty field is what puts the placeholder back.
        input.requestFocus();
        input.clearFocus();
        assertEquals("-", input.getText().toString());
        ((android.widget.Spinner) screen.findViewById(R.id.grade_spinner)).setSelection(0);
        // Saves with the first grade in the list selected while the field still shows the
        // placeholder.
        screen.findViewById(R.id.btn_save_grade).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("A", standIn.server.state.at("/answer_sets/0/grade").asText());
        // The placeholder is not sent as a score: the server gets grade "A" and keeps a null
        // score.
        assertTrue(standIn.server.state.at("/answer_sets/0/score").isNull());
    }

    @Test
    public void aGradeSavedOnTheRubricScreenIsSelectedWhenItReturns() {
        // Jane Doe's second attempt has no grade, so its grade list starts with "-".
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        screen.findViewById(R.id.txt_select_rubric).performClick();
        // The rubric screen is started for a result, so its intent comes from the for-result
        // record and its reply is fed back with receiveResult.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        com.elvalix.gradebook.activity.RubricGradingActivity rubric = Robolectric.buildActivity(
                com.elvalix.gradebook.activity.RubricGradingActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        ((android.widget.Spinner) rubric.findViewById(R.id.rubric_grading_grades_spinner)).setSelection(2);
        // Saves with the third entry of the rubric screen's grade list selected; the attempt
        // screen should then select "C".
        rubric.findViewById(R.id.rubric_grading_save_button).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, shadowOf(rubric).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("C", ((android.widget.Spinner) screen.findViewById(R.id.grade_spinner)).getSelectedItem().toString());
    }

    @Test
    public void theMenuShowsTheAssignmentAndDeletesAnAttempt() {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.iv_menu).performClick();
        // Row 0 of the menu shows the assignment's description.
        tapRow(popup(), R.id.menu_recycler, 0);
        assertEquals("Essay", text(screen, R.id.txt_desc).trim());

        // The second attempt is picked and deleted.
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        screen.findViewById(R.id.iv_menu).performClick();
        // Row 1 of the menu deletes the selected attempt once the dialog is confirmed.
        tapRow(popup(), R.id.menu_recycler, 1);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The second attempt's answer set, "9002", is gone from the server, and the attempts list
        // is down to one entry.
        assertEquals(java.util.List.of("9001", "9003"), standIn.server.state.get("answer_sets").findValuesAsText("asid"));
        androidx.recyclerview.widget.RecyclerView attempts = screen.findViewById(R.id.attempts_recycler);
        assertEquals(1, attempts.getAdapter().getItemCount());
    }

    @Test
    public void anOfflineCellShowsTheRecordsEvidenceAndComments() {
        // Jane Doe's lab report: the sheet's button opens the evidence.
        ViewAttemptsActivity screen = openEvidence();
        // The record shows its score over a maximum of 20, and its evidence list holds two files.
        assertEquals("17/20", text(screen, R.id.txt_score));
        assertEquals("Comment (1)", text(screen, R.id.txt_comments));
        androidx.recyclerview.widget.RecyclerView evidence = screen.findViewById(R.id.user_attempt_attachment_list_recycler_view);
        assertEquals(2, evidence.getAdapter().getItemCount());
    }


    @Test
    public void savingAnotherAttemptMakesItCountAndTheTableShowsItsScore() throws Exception {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.user_attempt_attempt_btn).performClick();
        // Picks the second attempt, which is not the one that counts, before scoring it.
        tapRow(screen.getWindow().getDecorView(), R.id.attempts_recycler, 1);
        typeScore(screen, "9");
        screen.findViewById(R.id.btn_save_grade).performClick();
        ShadowLooper.idleMainLooper();
        // Saving a score on another attempt makes it the preferred one on the server.
        assertEquals("9002", standIn.server.state.at("/scores/3/preferred_asid").asText());
        assertEquals("9/10", text(screen, R.id.txt_score));
        assertEquals("A", text(screen, R.id.txt_grade));

        screen.findViewById(R.id.user_attempt_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Feeds the screen's result back to the table as the system would; the table should then
        // show "9 A" in the cell read at 3, 2.
        shadowOf(table).receiveResult(shadowOf(table).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("9 A", GradebookTableTest.texts(table).get(3).get(2));
    }

    @Test
    public void aScoreAboveTheMaximumIsRefused() throws Exception {
        ViewAttemptsActivity screen = open(2, 2);
        // 12 is above the maximum of 10, so the field shows an error and save is disabled.
        typeScore(screen, "12");
        assertEquals("Score cannot be more than 10.0",
                String.valueOf(((TextInputLayout) screen.findViewById(R.id.score_input_layout)).getError()));
        assertFalse(screen.findViewById(R.id.btn_save_grade).isEnabled());
    }

    @Test
    public void offlineTheEvidenceScreenStopsItsSpinnerAndSaysSo() throws Exception {
        table.onCellClicked(null, 1, 2);
        ShadowLooper.idleMainLooper();
        table.findViewById(R.id.grades_table_bottom_sheet_view_attempts_button).performClick();
        // Going offline after the button click but before the screen is built makes the screen's
        // first load fail.
        standIn.offline();
        ViewAttemptsActivity screen = Robolectric.buildActivity(ViewAttemptsActivity.class,
                shadowOf(table).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The failed load must stop the refresh spinner and toast the error message.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.user_attempt_swipe_refresh)).isRefreshing());
        assertEquals(screen.getString(R.string.message_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfflineScoreSaves() throws Exception {
        // Offline here means an offline test record; the network stays up.
        ViewAttemptsActivity screen = openEvidence();
        typeScore(screen, "15");
        screen.findViewById(R.id.btn_save_grade).performClick();
        ShadowLooper.idleMainLooper();
        // The record's score is stored under scores index 0, and the screen shows it over 20.
        assertEquals("15", standIn.server.state.at("/scores/0/score").asText());
        assertEquals("15/20", text(screen, R.id.txt_score));
    }

    @Test
    public void publishingAndDeletingACommentChangeWhatTheServerHolds() {
        ViewAttemptsActivity screen = open(2, 2);
        ((CompoundButton) screen.findViewById(R.id.student_visible_switch)).setChecked(true);
        ShadowLooper.idleMainLooper();
        // Checking the switch publishes the first answer's feedback on the server.
        assertTrue(standIn.server.state.at("/answer_sets/0/answers/0/feedback_published").asBoolean());

        RecyclerView comments = screen.findViewById(R.id.comment_unexpanded_recyclerview);
        RubricGradingTest.layOut(comments);
        RecyclerView.ViewHolder first = comments.findViewHolderForAdapterPosition(0);
        // The left swipe, as the list's ItemTouchHelper reports it.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(
                ((java.util.List<?>) ReflectionHelpers.getField(comments, "mItemDecorations")).get(0), "mCallback");
        swipe.onSwiped(first, ItemTouchHelper.LEFT);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Comment (1)", text(screen, R.id.txt_comments));
        // Only comment 6002 is left after the first row's comment is deleted, and the label turns
        // singular.
        assertEquals(java.util.List.of("6002"), standIn.server.state.get("comments").findValuesAsText("acid"));
    }

    @Test
    public void commentsWithoutAudioOfferNoPlayer() {
        // Tara's second comment has no audio; Jane's copy of it is shown as another user's.
        com.fasterxml.jackson.databind.node.ArrayNode stored = (com.fasterxml.jackson.databind.node.ArrayNode) standIn.server.state.get("comments");
        // Copies the second comment into a third slot and gives it its own id 6003 and a different
        // uid.
        stored.insert(2, stored.get(1).deepCopy());
        ((com.fasterxml.jackson.databind.node.ObjectNode) stored.get(2)).put("acid", "6003").put("uid", 42);
        ViewAttemptsActivity screen = open(2, 2);
        RecyclerView comments = screen.findViewById(R.id.comment_unexpanded_recyclerview);
        RubricGradingTest.layOut(comments);
        // Rows 1 and 2 hide their play button; it is clicked anyway to check that no player
        // starts.
        for (int row = 1; row <= 2; row++) {
            android.view.View play = comments.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_play);
            assertFalse(play.isShown());
            play.performClick();
        }
        ShadowLooper.idleMainLooper();
        AttemptGradingFragment fragment = (AttemptGradingFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.view_attempts_container);
        // exoPlayer stays null because neither click started playback.
        assertEquals(null, ReflectionHelpers.getField(fragment, "exoPlayer"));
    }

    @Test
    public void aCommentsAudioStartsAndStops() {
        ViewAttemptsActivity screen = open(2, 2);
        RecyclerView comments = screen.findViewById(R.id.comment_unexpanded_recyclerview);
        RubricGradingTest.layOut(comments);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play).performClick();
        ShadowLooper.idleMainLooper();
        AttemptGradingFragment fragment = (AttemptGradingFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.view_attempts_container);
        // The player is read from the fragment's private field; playWhenReady true means it was
        // told to play.
        SimpleExoPlayer player = ReflectionHelpers.getField(fragment, "exoPlayer");
        assertTrue(player.getPlayWhenReady());

        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pause).performClick();
        ShadowLooper.idleMainLooper();
        // Pausing clears the field back to null.
        assertEquals(null, ReflectionHelpers.getField(fragment, "exoPlayer"));
    }
}
