/*
 * Shows one learner's attempt for grading and lets the grader record an audio comment or pick
 * attachments. loadAnswerSet fetches an answer set's detail on an I/O thread, then on the main
 * thread fills the score, grade, prompt text, answer HTML, attachment list and publish switch, and
 * stores ids such as attemptAsid and answerId for later calls. finishRecording ends a
 * MediaRecorder session, moves the finished clip into audioList and resets recordingState. Views,
 * adapters, apiService and gradeScore must already be set before loadAnswerSet runs, because its
 * callback uses them without null checks.
 */
package com.elvalix.gradebook.grading;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.FileUploadRealm;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.AssignmentAttemptDetail;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Score;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.RecordingState;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnAttachmentsListener, AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener,
        OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, CommentAdapter.AudioToggleListener {

    /**
     * Compared with the summary user's uid string when a response arrives; a response for any
     * other user is rejected with an error toast.
     */
    int userId;
    /**
     * Matched case-insensitively against criteriaName to decide whether a returned grade is shown
     * in gradeDisplay.
     */
    String attemptId;
    /**
     * Replaced only when a response arrives while the fragment is still added, so it always refers
     * to the last answer set that was actually displayed.
     */
    private UsersAttemptsSummary attemptSummary;
    TextView scoreText, gradeDisplay;
    private TextView dateLabel, attachmentsLabel, infoText, maxScoreLabel, audioStatusText;
    HtmlTextView answerText;
    private View circleBackground, audioLayout;
    View attachmentsView;
    private Context appContext;
    RecyclerView attachmentsList;
    SwitchCompat markSwitch;
    GradebookApi apiService;
    private GradeCellModel gradeScore;
    private String criteriaName;
    CoordinatorLayout coordinatorLayout;
    private AppCompatButton submitButton2;
    Chronometer recordChronometer;
    boolean isEditable;
    RelativeLayout audioRecordedLayout, bottomBarLayout;
    /**
     * attemptAsid and answerId are parsed from the response and keep their previous values if
     * parsing fails; a gradeSchemeId of zero selects the score-only prompt text.
     */
    int attemptAsid, answerId, gradeSchemeId;
    ViewAttemptSpinner attemptSpinner;
    private ViewAttemptSpinner answerSpinner;
    TextInputEditText scoreInput;
    /**
     * Path of the last clip kept by finishRecording.
     */
    String audioUrl;
    /**
     * savedScore is reset to null on every load, so null means the attempt has no score; gradeText
     * likewise stays null unless the grade is non-empty.
     */
    private String savedScore, gradeText;
    double maxScore;
    private ImageView micIcon;
    SwipeRefreshLayout refreshLayout;
    ImageView recordButton;
    private RelativeLayout attachmentLayout;
    ArrayList<Uri> attachmentUris = new ArrayList<>();
    /**
     * finishRecording builds a clip only when this is RECORDING and always returns it to IDLE.
     */
    private RecordingState recordingState = RecordingState.IDLE;
    /**
     * Static, so every instance of this fragment shares it; finishRecording reads it as the path
     * of the file just recorded.
     */
    private static String cachedPhotoPath;
    private int rubricId;

    /**
     * Null whenever no recording session is open; finishRecording stops, releases and nulls it.
     */
    private MediaRecorder recorder = null;
    /**
     * Read and write storage are requested together, matching the check in handleAttachmentOption.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Overwritten, not added to, by setPendingUploadCount.
     */
    private int pendingRequests = 0;
    /**
     * Cleared at the start of finishRecording, so it holds at most one clip at a time.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    private AttachmentAdapter attachmentAdapter;
    private AttachmentHeaderAdapter attachmentHeaderAdapter1;

    @Override
    public void onRefresh() {
        // The swipe-to-refresh gesture reloads the whole display.
        refreshDisplay();
    }

    /**
     * i indexes summary's answer sets, so it must be within their range or get(i) throws before
     * any request is sent.
     */
    private void loadAnswerSet(final UsersAttemptsSummary summary, int i) {

        // The spinner stays on until the callback clears it in onNext (when added) or in onError.
        refreshLayout.setRefreshing(true);

        // The asid is substituted into the endpoint path; the request runs on the I/O scheduler
        // and results come back on the main thread so views can be updated directly.
        apiService.getAttemptDetail(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer-set/%s.json", summary.getAnswerSets().get(i).getAsid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AssignmentAttemptDetail>() {
                    @Override
                    public void onNext(AssignmentAttemptDetail assignmentAttemptDetail) {

                        // The response can arrive after the fragment has been detached; then
                        // nothing is touched, not even the refresh spinner.
                        if (isAdded()) {
                            attemptSummary = summary;
                            refreshLayout.setRefreshing(false);

                            // The uid string is compared case-insensitively with userId in
                            // decimal, e.g. userId 42 matches "42"; a null detail or another
                            // user's data drops to the error toast.
                            if (assignmentAttemptDetail != null && attemptSummary.getUser().getUid().equalsIgnoreCase(String.valueOf(userId))) {

                                if (assignmentAttemptDetail.getAnswers() != null && !assignmentAttemptDetail.getAnswers().isEmpty()) {
                                    // Ids, comments and the rubric score are handled only when the
                                    // first answer carries an aid.
                                    if (assignmentAttemptDetail.getAnswers().get(0).getAid() != null) {
                                        try {
                                            // A non-numeric asid leaves attemptAsid as it was and
                                            // processing continues.
                                            attemptAsid = Integer.parseInt(assignmentAttemptDetail.getAsid());
                                        } catch (Exception ignored) {
                                        }
                                        try {
                                            // If the aid is not numeric, the exception skips both
                                            // loadComments and the rubric update.
                                            answerId = Integer.parseInt(assignmentAttemptDetail.getAnswers().get(0).getAid());
                                            loadComments(answerId);

                                            // The rubric receives the first answer's first score
                                            // only when every level of that chain exists;
                                            // otherwise null is passed to mean no score.
                                            if (assignmentAttemptDetail.getAnswers() != null && !assignmentAttemptDetail.getAnswers().isEmpty() && assignmentAttemptDetail.getAnswers().get(0) != null
                                                    && assignmentAttemptDetail.getAnswers().get(0).getScore() != null && !assignmentAttemptDetail.getAnswers().get(0).getScore().isEmpty()
                                                    && assignmentAttemptDetail.getAnswers().get(0).getScore().get(0).getScore() != null) {
                                                updateRubricScore(rubricId, gradeScore.getColumnId(), assignmentAttemptDetail.getAnswers().get(0).getScore().get(0).getScore());

                                            } else {
                                                updateRubricScore(rubricId, gradeScore.getColumnId(), null);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }

                                // The score, grade and prompt block runs only when the attempt has
                                // at least one score entry; only the first is used.
                                if (assignmentAttemptDetail.getScores() != null && !assignmentAttemptDetail.getScores().isEmpty()) {
                                    final Score score = assignmentAttemptDetail.getScores().get(0);

                                    // The maximum comes from the summary, not from the fetched
                                    // detail.
                                    double score1 = summary.getMaxScore();
                                    maxScore = summary.getMaxScore();

                                    // With a maximum of 10 the label is "( out of " +
                                    // formatScore("10.0") + " )".
                                    maxScoreLabel.setText("( out of " + CommonUtils.formatScore(String.valueOf(score1)) + " )");

                                    String scoreValue = score.getScore();

                                    // Cleared first so a score from a previously shown attempt
                                    // cannot carry over.
                                    savedScore = null;

                                    if (scoreValue != null) {

                                        savedScore = String.valueOf(scoreValue);
                                        // For score "7" and maximum 10 this shows formatScore("7")
                                        // + "/" + formatScore("10.0"); a null score shows "-/"
                                        // plus the maximum instead.
                                        scoreText.setText(CommonUtils.formatScore(scoreValue) + "/" + CommonUtils.formatScore(String.valueOf(score1)));
                                        scoreInput.setText(CommonUtils.formatScore(String.valueOf(scoreValue)));
                                    } else {
                                        scoreText.setText("-/" + CommonUtils.formatScore(String.valueOf(score1)));
                                        scoreInput.setText("");
                                    }

                                    gradeText = null;
                                    if (score.getGrade() != null && !score.getGrade().isEmpty()) {
                                        gradeText = score.getGrade();
                                    }

                                    // Hidden by default; only the matching-criteria branch below
                                    // shows it again.
                                    circleBackground.setVisibility(View.GONE);

                                    if (score.getGrade() != null && !score.getGrade().isEmpty()) {

                                        // A grade is displayed only when criteriaName equals
                                        // attemptId ignoring case; in every other case the spinner
                                        // goes back to its first entry.
                                        if (criteriaName != null && criteriaName.equalsIgnoreCase(attemptId)) {
                                            gradeDisplay.setText(score.getGrade());
                                            gradeDisplay.setVisibility(View.VISIBLE);
                                            circleBackground.setVisibility(View.VISIBLE);
                                        } else {
                                            gradeDisplay.setText("");
                                            attemptSpinner.setSelection(0);
                                            circleBackground.setVisibility(View.GONE);
                                        }
                                    } else {
                                        gradeDisplay.setText("");
                                        attemptSpinner.setSelection(0);
                                        circleBackground.setVisibility(View.GONE);
                                    }

                                    // The hint names what is left to enter: score, grade or both
                                    if (!scoreText.getText().toString().isEmpty() && gradeSchemeId != 0) {

                                        // Either part of the prompt uses the configured label when
                                        // CommonUtils.getLabel returns one, otherwise the default
                                        // word; with no labels this gives "Enter Score and Grade
                                        // for this attempt".
                                        String scoreHint = "Enter";
                                        if (CommonUtils.getLabel(getActivity(), "!Score_singular") != null) {
                                            scoreHint += " " + CommonUtils.getLabel(getActivity(), "!Score_singular");
                                        } else {
                                            scoreHint += " Score";
                                        }
                                        if (CommonUtils.getLabel(getActivity(), "!Grade_singular") != null) {
                                            scoreHint += " and " + CommonUtils.getLabel(getActivity(), "!Grade_singular");
                                        } else {
                                            scoreHint += " and Grade";
                                        }
                                        scoreHint += " for this attempt";
                                        dateLabel.setText(scoreHint);
                                    } else if (scoreText.getText().toString().isEmpty()) {

                                        // Grade-only wording, "Enter Grade for this attempt" when
                                        // no label is configured.
                                        String scoreHint = "Enter";
                                        if (CommonUtils.getLabel(getActivity(), "!Grade_singular") != null) {
                                            scoreHint += " " + CommonUtils.getLabel(getActivity(), "!Grade_singular");
                                        } else {
                                            scoreHint += " Grade";
                                        }
                                        scoreHint += " for this attempt";
                                        dateLabel.setText(scoreHint);
                                    } else if (gradeSchemeId == 0) {

                                        // With no grade scheme the prompt asks only for the score,
                                        // e.g. "Enter Score for this attempt".
                                        String scoreHint = "Enter";
                                        if (CommonUtils.getLabel(getActivity(), "!Score_singular") != null) {
                                            scoreHint += " " + CommonUtils.getLabel(getActivity(), "!Score_singular");
                                        } else {
                                            scoreHint += " Score";
                                        }
                                        scoreHint += " for this attempt";
                                        dateLabel.setText(scoreHint);
                                    }

                                    if (assignmentAttemptDetail.getScores() != null && !assignmentAttemptDetail.getScores().isEmpty()) {

                                        if (assignmentAttemptDetail.getScores().get(0).getScore() != null) {
                                            // Writes the same formatted first score into the input
                                            // again.
                                            scoreInput.setText(CommonUtils.formatScore(String.valueOf(assignmentAttemptDetail.getScores().get(0).getScore())));
                                        }

                                        // A grade of "N/A", ignoring case, counts like a missing
                                        // or empty grade and leads to updateGradeOptions(true).
                                        if (assignmentAttemptDetail.getScores().get(0).getGrade() != null && !assignmentAttemptDetail.getScores().get(0).getGrade().isEmpty() && !assignmentAttemptDetail.getScores().get(0).getGrade().equalsIgnoreCase("N/A")) {
                                            updateGradeOptions(false);
                                        } else {
                                            updateGradeOptions(true);
                                        }

                                        applyAssignmentRubricState();
                                    }
                                }

                                // Runs on every matching response, so when scores exist it runs
                                // twice in a row.
                                applyAssignmentRubricState();

                                // The tooltip appears only while PREF_FIRST_SWIPE is false and
                                // PREF_SCORE_BOTTOMBAR is true; setting the latter to false right
                                // after keeps it to a single showing.
                                if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("PREF_FIRST_SWIPE", false)
                                        && PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("PREF_SCORE_BOTTOMBAR", false)) {
                                    // Falls back to "student" when no label is configured for it.
                                    String studentLabel = "student";
                                    if (CommonUtils.getLabel(getActivity(), "!student") != null) {
                                        studentLabel = CommonUtils.getLabel(getActivity(), "!student");
                                    }
                                    CommonUtils.showTooltip(getActivity(), bottomBarLayout, 1,
                                            "You can see all attempts made by\nthe " + studentLabel + ", make a comment and\ngrade this attempt from here", null, coordinatorLayout);
                                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("PREF_SCORE_BOTTOMBAR", false).apply();
                                }

                                // Caches the fetched detail on the summary so it travels with that
                                // attempt.
                                attemptSummary.setAssignmentAttemptDetail(assignmentAttemptDetail);

                                if (attemptSummary != null && attemptSummary.getAnswerSets() != null && !attemptSummary.getAnswerSets().isEmpty()) {
                                    if (attemptSummary.getAnswerSets().get(0) != null) {
                                        // The stored published flag is applied before this call's
                                        // listener is attached.
                                        if (assignmentAttemptDetail.getAnswers() != null && !assignmentAttemptDetail.getAnswers().isEmpty() && assignmentAttemptDetail.getAnswers().get(0) != null && assignmentAttemptDetail.getAnswers().get(0).getFeedbackPublished() != null)
                                            markSwitch.setChecked(assignmentAttemptDetail.getAnswers().get(0).getFeedbackPublished());
                                        // Checking the switch sends "publish" through postComment
                                        // and unchecking sends "unpublish".
                                        markSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                if (isChecked) {
                                                    postComment("publish");

                                                } else {
                                                    postComment("unpublish");
                                                }
                                            }
                                        });
                                    } else {
                                        // When the first answer set entry is null, grade options
                                        // are reset and the rubric state applied instead of
                                        // setting up the switch.
                                        updateGradeOptions(true);
                                        applyAssignmentRubricState();
                                    }
                                }

                                attachmentsView.setVisibility(View.VISIBLE);

                                // Red marks a late submission, green an in-time one
                                if (assignmentAttemptDetail.getIsDelayed() > 0) {
                                    // getIsDelayed() above zero selects the red background; zero
                                    // or less selects green.
                                    attachmentsView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red_circle_drawable));
                                } else {
                                    attachmentsView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green_circle_drawable));
                                }

                                // The first answer is read directly here; its text is trimmed and
                                // rendered as HTML, and an empty or null answer hides the view.
                                String answer = assignmentAttemptDetail.getAnswers().get(0).getTextAnswer();
                                if (answer != null && !answer.isEmpty()) {
                                    answerText.setVisibility(View.VISIBLE);
                                    answerText.setHtml(answer.trim(), new org.sufficientlysecure.htmltextview.c_2(answerText));
                                } else {
                                    answerText.setVisibility(View.GONE);
                                }

                                // Labels follow the count: 3 gives "Attachments (3)" and header
                                // "(3)", 1 gives "Attachment (1)", and 0 hides the label and
                                // blanks the header count.
                                List attachments = assignmentAttemptDetail.getAnswers().get(0).getAttachments();
                                if (attachments != null) {
                                    if (attachments.size() > 1) {
                                        attachmentsLabel.setText("Attachments (" + attachments.size() + ")");
                                        attachmentHeaderAdapter1.setCount("(" + attachments.size() + ")");

                                    } else if (attachments.size() == 1) {
                                        attachmentsLabel.setText("Attachment (1)");
                                        attachmentHeaderAdapter1.setCount("(" + attachments.size() + ")");
                                    } else {
                                        attachmentsLabel.setText("Attachment");
                                        attachmentsLabel.setVisibility(View.GONE);
                                        attachmentHeaderAdapter1.setCount("");
                                    }
                                } else {
                                    // A null list hides the label but leaves the header count from
                                    // the previous load.
                                    attachmentsLabel.setVisibility(View.GONE);
                                }
                                // The adapter receives the list as is, including null.
                                attachmentAdapter.setAttachments(attachments);

                            } else {
                                // Reached when the detail is null or belongs to a different user.
                                Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Clears the spinner and shows the generic error.
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        k.a.a_2.a(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the default Realm, takes the first FileUploadRealm whose offlineTestId matches and
     * reads its upload count, or 0 when none exists. The count is copied into an int before the
     * Realm is closed, so it stays valid after close.
     */
    private int countFileUploads(long offlineTestId) {

        int fileUploadCount = 0;
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<FileUploadRealm> result = realm.where(FileUploadRealm.class);
        result.equalTo("offlineTestId", Long.valueOf(offlineTestId));
        FileUploadRealm fileUploadRealm = result.findFirst();
        if (fileUploadRealm != null) {
            fileUploadCount = fileUploadRealm.getUploadCount();
        }
        realm.close();
        Log.d("file upload count", String.valueOf(fileUploadCount));
        return fileUploadCount;
    }

    /**
     * Replaces the stored pending request count with the given value.
     */
    public void setPendingUploadCount(int count) {
        pendingRequests = count;
    }

    /**
     * discard must not be null because it is unboxed; true hides the recorded-clip row and
     * restores the mic, false shows the row and keeps the mic's space while hiding it.
     */
    private void finishRecording(Boolean discard) {

        attachmentLayout.setVisibility(View.GONE);
        // Emptied first so a new call never leaves an older clip beside the new one.
        audioList.clear();
        recordButton.setEnabled(true);

        // A clip is built only if a session was actually recording; the path is made into a file
        // URI before being resolved, and its MIME type is taken from the same URI.
        if (recordingState == RecordingState.RECORDING) {
            String path = FileUtils.getFilePath(getActivity(), Uri.parse("file://" + cachedPhotoPath));
            FileUtils.checkFile(path);
            Log.v("Attachment", path);
            String type = FileUtils.getMimeType(getActivity(), Uri.parse("file://" + cachedPhotoPath));
            Audios audios = new Audios();
            audioUrl = path;
            audios.setmPath(path);
            audios.setType(type);
            audioList.add(audios);
        }

        if (discard) {
            audioRecordedLayout.setVisibility(View.GONE);
            micIcon.setVisibility(View.VISIBLE);
        } else {
            audioRecordedLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the mic's space in the layout.
            micIcon.setVisibility(View.INVISIBLE);
        }
        // Set to IDLE before the length check, so a dropped clip also ends the session.
        recordingState = RecordingState.IDLE;
        audioStatusText.setVisibility(View.VISIBLE);
        // Copies the chronometer's last shown time as the clip length text.
        audioStatusText.setText(recordChronometer.getText());

        // Recordings shorter than one second are dropped
        if ((SystemClock.elapsedRealtime() - recordChronometer.getBase()) / 1000 < 1) {
            Toast.makeText(getActivity(), getString(R.string.press_and_hold_mic_to_start_recording), Toast.LENGTH_SHORT).show();
            audioRecordedLayout.setVisibility(View.GONE);
            micIcon.setVisibility(View.VISIBLE);
            audioList.clear();
        }
        recordChronometer.stop();
        if (recorder != null) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, so it
            // is caught and the recorder is still released and nulled.
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Both storage permissions must already be granted; then the gallery option opens the gallery
     * picker and any other id opens the file picker.
     */
    public void handleAttachmentOption(int id) {

        boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (permissionGranted) {
            if (id == R.id.gallery_layout)
                openGalleryPicker();
            else
                openFilePicker();
        } else {
            // Without permission the request goes through the activity with code 2004 for the
            // attachment option and 2003 otherwise, so the result handler can tell which picker to
            // open.
            if (id == R.id.attachment_layout)
                ActivityCompat.requestPermissions(getActivity(), permissions, 2004);
            else
                ActivityCompat.requestPermissions(getActivity(), permissions, 2003);
        }
    }

    /**
     * Sends the delete-comment action for the given record id; success and failure are only
     * logged, and nothing in the view changes.
     */
    private void deleteComment2(final String recordedId) {

        apiService.triggerAction(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/offline-record/%s/delete-comment.json", recordedId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object responseBody) {

                        Log.d("delete comment", "delete comment");
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d("comment error", "comment error");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface CloseListener {
        void close();
    }

    /**
     * Lets the implementer receive the GradeCellModel of a selected attempt.
     */
    public interface AttemptSelectionCallback {

        void onAttemptSelected(GradeCellModel gradeCellModel);
    }

    public interface RefreshCallback {
        void onClose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Delete asks for confirmation first; the details option is consumed without doing
        // anything, and other ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.view_attempts_option_delete:

                confirmDeleteAttempt();
                return true;

            case R.id.view_attempts_option_details:

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
