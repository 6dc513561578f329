/*
 * Drives the grading screen for one student's attempt on a quiz. readIntentExtras pulls ids and
 * the grade cell, header and user models from the host's intent and loads the grade scheme, so it
 * must run before the network loaders, which build URLs from rubricId, classId and quizId.
 * loadOfflineRecords and loadSubmissions each find the entry whose user matches userId, then fill
 * score and grade labels, the grade spinner, the answer-set list and the bottom controls, and
 * finally call completionCallback.close(). The rubric loaders store RubricRealm or
 * RubricAssignmentRealm rows; applyRubricState and applyAssignmentRubricState read those rows back
 * to lock or unlock manual score entry. Audio evidence is recorded to cachedPhotoPath and posted
 * to CreatePostService under the record id held in groupId.
 */
package com.elvalix.gradebook.grading;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.OfflineRecordResponse;
import com.elvalix.gradebook.network.model.get.grade_book.Score;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.j_2,
        OnAttachmentsListener,
        AttemptsAdapter.OnItemClickListener,
        SwipeDeleteCallback.OnSwipeListener, OnEvidenceListener, MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener, CommentAdapter.AudioToggleListener {
    /**
     * Static, so every instance of this fragment shares one output path; startRecording calls
     * createAudioFile and then passes this value to the recorder as its output file.
     */
    private static String cachedPhotoPath = null;
    RelativeLayout bottomBarLayout;
    AppCompatButton submitButton;
    ImageView actionIcon;
    View attachButton;
    TextView commentCountView;
    LinearLayout attemptContainer;
    TextView attemptButton;
    /**
     * Set to the matched score's sid in loadOfflineRecords.
     */
    String gradeText;
    /**
     * Copied from gradeScore's weighted score, not from the offline record itself.
     */
    double maxScore;
    Realm realm;
    boolean isEditable;
    ViewAttemptSpinner attemptSpinner;
    TextInputEditText scoreInput;
    RubricAssignmentRealm rubricAssignment;
    ArrayList<Uri> attachmentUris = new ArrayList<>();
    ImageView attachIcon;
    String commentDraft = "";
    /**
     * Holds the grades of the scheme named by gradeSchemeId, kept sorted by their grade string
     * (see readIntentExtras).
     */
    List<GradeRealm> gradeList = new ArrayList<>();
    /**
     * Dereferenced without a null check when the loaders finish, so it must be set before any
     * offline-record or submission response arrives.
     */
    private CloseListener completionCallback;
    private LinearLayout answerListLayout;
    private RelativeLayout noEvidenceLayout;
    private LinearLayout bottomContainer;
    private TextView dateLabel;
    TextView scoreText;
    private TextView maxScoreLabel;
    TextView rubricStatusText;
    private TextView commentCountLabel;
    private View attachPanel;
    private View answerSetsDivider;
    View attemptDivider;
    /**
     * Holds gradeScore's grade when that grade is non-null and non-empty.
     */
    private String gradeGradeTextPlaceholder;
    private AttachmentHeaderAdapter attachmentHeaderAdapter;
    private View circleBackground;
    private View bottomLayoutViewHolder;
    private ViewAttemptSpinner answerSpinner;
    private AttemptsAdapter answerSetAdapter;
    /**
     * Set to the summary's preferred asid in loadSubmissions; the rubric-state methods show the
     * attempt spinner, label and divider only when attemptId equals it, ignoring case.
     */
    private String criteriaName;
    private AssessmentRecord assignment;
    TextView attemptLabel;
    /**
     * Raw score string from the matched offline record, kept only when non-null.
     */
    private String savedScore;
    private List<Comment> comments = new ArrayList<>();
    /**
     * Rebuilt for each matching summary and holds only submitted answer sets, in sorted order, up
     * to and including the preferred one.
     */
    private List<AnswerSet> answerSets;
    private UsersAttemptsSummary attemptsSummary;
    GradebookApi apiService;
    String attemptId;
    /**
     * userId picks the student's entry out of server lists. A gradeSchemeId of 0 makes the prompt
     * ask for a score only, and -1 is the value used when the intent lacks the extra.
     */
    int userId, gradeSchemeId;
    /**
     * Record id of the matched offline record; sendEvidence sends it as KEY_RECORD_ID, and it
     * stays 0 if no record has matched yet.
     */
    int groupId;
    TextView gradeDisplay;
    private RefreshCallback backNavigator;
    SwipeRefreshLayout refreshLayout;
    /**
     * Entries behind attemptSpinner; the rubric-state methods show the spinner only when this list
     * is non-empty, and loadOfflineRecords selects the entry equal to the cell's grade.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    /**
     * classId and rubricId come from the intent with -1 as the default; classId fills the nid
     * query parameter.
     */
    private int classId;
    private int quizId;
    private int rubricId;
    private GradesTableCellHeaderRest gradeHeader;
    /**
     * Cell model from the intent, dereferenced without null checks in every response handler
     * below.
     */
    private GradeCellModel gradeScore;
    private StudentModel gradeUser;
    private ImageView statusIcon;

    /**
     * Finds the first score whose user uid equals userId, stores its record id and sid, and fills
     * the score text, the out-of label, the grade badge, the prompt, the input and the spinner. It
     * then loads evidence and comments for that record. With a score of "7" and a weighted score
     * of 10, scoreText becomes formatDecimal("7") + "/" + formatDecimal("10.0"), since
     * String.valueOf on the double gives "10.0".
     */
    private void loadOfflineRecords() {
        // Turned off only inside onNext when I() is true; the error path leaves it as is.
        refreshLayout.setRefreshing(true);
        String url = String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/quiz/%s/offline-records.json?nid=%s", quizId, classId);
        apiService.getOfflineRecords(url)
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<OfflineRecordResponse>() {
                    @Override
                    public void onNext(OfflineRecordResponse scores) {
                        // When I() is false nothing in this block runs, including the close() call
                        // at the end.
                        if (AttemptGradingFragment.this.I()) {
                            refreshLayout.setRefreshing(false);
                            for (Score score : scores.getScores()) {
                                // Scores without a user are skipped, not treated as a mismatch
                                // error.
                                if (score.getUser() != null) {
                                    if (score.getUser().getUid() == userId) {
                                        groupId = score.getRecordId();
                                        gradeText = score.getSid();
                                        maxScore = gradeScore.getWeightedScore();

                                        maxScoreLabel.setText("( out of " + CommonUtils.formatDecimal(String.valueOf(gradeScore.getWeightedScore())) + " )");
                                        // A null score keeps savedScore unchanged and shows "-/"
                                        // before the weighted maximum.
                                        if (score.getScore() != null) {
                                            savedScore = score.getScore();
                                            scoreText.setText(CommonUtils.formatDecimal(score.getScore()) + "/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getWeightedScore())));
                                        } else {
                                            scoreText.setText("-/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getWeightedScore())));
                                        }
                                        if (gradeScore.getGrade() != null && !gradeScore.getGrade().isEmpty()) {
                                            gradeGradeTextPlaceholder = gradeScore.getGrade();
                                            // A cell score of "-" clears and hides the grade badge
                                            // even when a grade string exists; any other score
                                            // shows the grade with its circle.
                                            if (gradeScore.getScore().equalsIgnoreCase("-")){
                                                gradeDisplay.setText("");
                                                circleBackground.setVisibility(View.GONE);
                                            }else {
                                                gradeDisplay.setText(gradeScore.getGrade());
                                                circleBackground.setVisibility(View.VISIBLE);

                                            }

                                        }

                                        // The prompt depends on the scheme: with a scheme id other
                                        // than 0 it asks for score and grade, and with 0 it asks
                                        // for a score only. A non-null custom label replaces the
                                        // default word, so if getCustomLabel returns "Mark" for
                                        // the score key, the first branch yields "Enter Mark and
                                        // Grade".
                                        if (!scoreText.getText().toString().isEmpty() && gradeSchemeId != 0) {
                                            String scoreLabel = CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Score_singular") != null ? "Enter " + CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Score_singular") : "Enter" + " Score";
                                            String gradeLabel = CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Grade_singular") != null ? scoreLabel + " and " + CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Grade_singular") : scoreLabel + " and Grade";
                                            dateLabel.setText(gradeLabel);

                                        } else if (scoreText.getText().toString().isEmpty()) {
                                            String label = CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Grade_singular") != null ? "Enter " + CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Grade_singular") : "Enter" + " Grade";
                                            dateLabel.setText(label);

                                        } else if (gradeSchemeId == 0) {
                                            String label = CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Score_singular") != null ? "Enter " + CommonUtils.getCustomLabel(AttemptGradingFragment.this.d(), "!Score_singular") : "Enter" + " Score";
                                            dateLabel.setText(label);
                                        }

                                        // Scores of "-" or "N/A" count as ungraded: the input is
                                        // left as it was and updateGradeOptions gets true instead
                                        // of false.
                                        if (score.getScore() != null && !score.getScore().equalsIgnoreCase("-") && !score.getScore().equalsIgnoreCase("N/A")) {
                                            scoreInput.setText(CommonUtils.formatDecimal(score.getScore()));
                                            updateGradeOptions(false);
                                        } else {
                                            updateGradeOptions(true);
                                        }
                                        // Runs after updateGradeOptions because its visibility
                                        // checks read gradeOptions.
                                        applyRubricState();
                                        // Picks the first entry equal to the cell's grade,
                                        // ignoring case; with no match the spinner keeps its
                                        // current selection.
                                        for (int i = 0; i < gradeOptions.size(); i++) {
                                            if (gradeScore.getGrade() !=null) {
                                                if (gradeOptions.get(i).equalsIgnoreCase(gradeScore.getGrade())) {
                                                    attemptSpinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }

                                        // The same record id goes to loadEvidence as a String and
                                        // to loadComments2 as an int.
                                        loadEvidence(String.valueOf(score.getRecordId()));
                                        loadComments2(score.getRecordId());
                                        // Only the first record for this user is used.
                                        break;
                                    }

                                }


                            }
                            // Reached whether or not any record matched userId.
                            completionCallback.close();
                        }
                    }

                    // Failures are dropped silently; the refresh indicator and completionCallback
                    // are left untouched.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the same rubric JSON as loadRubric but saves it as a RubricAssignmentRealm built
     * from gradeScore's detail, which applyAssignmentRubricState later reads back by rubricId.
     */
    private void loadRubricAssignment() {
        String url = String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/rubric/%s.json", rubricId);
        apiService.getRubric(url)
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Rubric>() {
                    @Override
                    public void onNext(final Rubric rubric) {
                        if (AttemptGradingFragment.this.I() && rubric != null) {
                            // store the rubric assignment locally inside a database transaction
                            realm.a(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm1) {
                                    RubricAssignmentRealm rubricAssignmentRealm = RubricAssignmentRealm.getInstance(rubric, gradeScore.getDetail());
                                    // Kept in the field as well as stored, so later code can read
                                    // the row built here.
                                    rubricAssignment = rubricAssignmentRealm;
                                    realm1.c(rubricAssignmentRealm);
                                    // Runs inside the same callback, after the row is stored, with
                                    // the rubric id, the cell detail and a null third argument.
                                    updateRubricScore(rubricId, gradeScore.getDetail(), null);

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the score input to editable and hides the attach controls, then re-locks them if the
     * stored rubric assignment has type 2. The reset comes first so that a lock from an earlier
     * call does not carry over. When there are grade options and the assignment's type is not 2,
     * the attempt row shows only if attemptId equals criteriaName ignoring case; for example
     * "ab12" and "AB12" show it.
     */
    private void applyAssignmentRubricState() {
        scoreInput.setEnabled(true);
        scoreInput.setFocusableInTouchMode(true);
        scoreInput.setFocusable(true);
        attachButton.setVisibility(View.GONE);
        attachIcon.setVisibility(View.GONE);
        if (gradeOptions != null && !gradeOptions.isEmpty()) {
            attemptSpinner.setVisibility(View.VISIBLE);
            if (assignment != null) {
                if (assignment.getType() != 2) {
                    if (attemptId != null && criteriaName != null && attemptId.equalsIgnoreCase(criteriaName)) {
                        attemptSpinner.setVisibility(View.VISIBLE);
                        attemptLabel.setVisibility(View.VISIBLE);
                        attemptDivider.setVisibility(View.VISIBLE);
                    } else {
                        attemptSpinner.setVisibility(View.GONE);
                        attemptLabel.setVisibility(View.GONE);
                        attemptDivider.setVisibility(View.GONE);

                    }
                }
            }
        }
        // look up the stored rubric assignment for this rubric
        RealmQuery query = realm.b(RubricAssignmentRealm.class);
        // If no row for this rubricId has been stored yet, the unlocked defaults set above stay in
        // force.
        query.a("rubricId", Integer.valueOf(rubricId));
        RubricAssignmentRealm assignmentRealm = (RubricAssignmentRealm) query.b();
        if (assignmentRealm != null) {
            if (assignmentRealm.getType() == 2) {
                scoreInput.setEnabled(false);
                scoreInput.setFocusableInTouchMode(false);
                scoreInput.setFocusable(false);
                attachButton.setVisibility(View.VISIBLE);
                attachIcon.setVisibility(View.VISIBLE);
                // For type 2 the spinner is shown again even if the attempt check above hid it,
                // while its label and divider stay hidden.
                if (gradeOptions != null && !gradeOptions.isEmpty()) {
                    attemptSpinner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Updates the rubric status for the cell's label, shows the rubric title, and stores a
     * RubricRealm keyed by that label for applyRubricState to read.
     */
    private void loadRubric() {
        String url = String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/rubric/%s.json", rubricId);
        apiService.getRubric(url)
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Rubric>() {
                    @Override
                    public void onNext(final Rubric rubric) {
                        if (AttemptGradingFragment.this.I() && rubric != null) {

                            // Called before the title is set and before the new row is written.
                            refreshRubricStatus(rubricId, gradeScore.getLabel());
                            rubricStatusText.setText(rubric.getTitle());
                            realm.a(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm1) {
                                    RubricRealm rubricRealm = RubricRealm.getInstance(rubric, gradeScore.getLabel());
                                    realm1.c(rubricRealm);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same rules as applyAssignmentRubricState but reads the stored RubricRealm;
     * loadOfflineRecords calls it after the grade options are rebuilt.
     */
    private void applyRubricState() {
        scoreInput.setEnabled(true);
        scoreInput.setFocusableInTouchMode(true);
        scoreInput.setFocusable(true);
        attachButton.setVisibility(View.GONE);
        attachIcon.setVisibility(View.GONE);
        if (gradeOptions != null && !gradeOptions.isEmpty()) {
            attemptSpinner.setVisibility(View.VISIBLE);
            if (assignment != null) {
                if (assignment.getType() != 2) {
                    if (attemptId != null && criteriaName != null && attemptId.equalsIgnoreCase(criteriaName)) {
                        attemptSpinner.setVisibility(View.VISIBLE);
                        attemptLabel.setVisibility(View.VISIBLE);
                        attemptDivider.setVisibility(View.VISIBLE);
                    } else {
                        attemptSpinner.setVisibility(View.GONE);
                        attemptLabel.setVisibility(View.GONE);
                        attemptDivider.setVisibility(View.GONE);

                    }
                }
            }
        }
        // look up the stored rubric for this rubric id
        RealmQuery query = realm.b(RubricRealm.class);
        // With no stored row, the input stays editable and the attach controls stay hidden.
        query.a("rubricId", Integer.valueOf(rubricId));
        RubricRealm rubricRealm = (RubricRealm) query.b();
        if (rubricRealm != null) {
            if (rubricRealm.getType() == 2) {
                scoreInput.setEnabled(false);
                scoreInput.setFocusableInTouchMode(false);
                scoreInput.setFocusable(false);
                attachButton.setVisibility(View.VISIBLE);
                attachIcon.setVisibility(View.VISIBLE);
                if (gradeOptions != null && !gradeOptions.isEmpty()) {
                    attemptSpinner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Loads every user's attempt summary and keeps this student's submitted answer sets, then
     * shows or hides the attempt row and the bottom controls and selects the preferred attempt in
     * the adapter.
     */
    private void loadSubmissions() {
        refreshLayout.setRefreshing(true);
        String url = String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/quiz/%s/submissions.json?nid=%s", quizId, classId);
        apiService.getSubmissions(url)
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<List<UsersAttemptsSummary>>() {

                    // On failure only the bottom container and its holder are made visible; the
                    // refresh indicator stays on and close() is not called.
                    @Override
                    public void onError(Throwable throwable) {

                        bottomContainer.setVisibility(View.VISIBLE);

                        bottomLayoutViewHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List<UsersAttemptsSummary> usersAttemptsSummaries) {

                        if (AttemptGradingFragment.this.I()) {
                            refreshLayout.setRefreshing(false);
                            if (usersAttemptsSummaries != null) {
                                // Stays -1 when no submitted set carries the preferred asid, and
                                // that -1 is what selectItem receives.
                                int position = -1;
                                answerSetAdapter.clearAttempts();
                                for (UsersAttemptsSummary usersAttemptsSummary : usersAttemptsSummaries) {
                                    // The uid is parsed as an int, so a non-numeric uid throws
                                    // NumberFormatException inside onNext.
                                    if (Integer.parseInt(usersAttemptsSummary.getUser().getUid()) == userId) {
                                        answerSets = new ArrayList<>();
                                        if (usersAttemptsSummary.getAnswerSets() != null && !usersAttemptsSummary.getAnswerSets().isEmpty()) {
                                            answerListLayout.setVisibility(View.VISIBLE);

                                            noEvidenceLayout.setVisibility(View.GONE);
                                            // Sorted by AnswerSet's own ordering before scanning,
                                            // so the position found refers to this sorted list.
                                            Collections.sort(usersAttemptsSummary.getAnswerSets());
                                            for (int index = 0; index < usersAttemptsSummary.getAnswerSets().size(); index++) {

                                                // Unsubmitted sets are skipped, but their indexes
                                                // still count. For sorted sets [A unsubmitted, B
                                                // submitted, C submitted and preferred], answerSets
                                                // becomes [B, C] and position becomes 2.
                                                if (usersAttemptsSummary.getAnswerSets().get(index).getIsSubmitted()) {
                                                    attemptsSummary = usersAttemptsSummary;
                                                    answerSets.add(usersAttemptsSummary.getAnswerSets().get(index));
                                                    answerSetAdapter.clearAttempts();

                                                    // The adapter receives the whole summary, not the
                                                    // filtered answerSets list.
                                                    answerSetAdapter.setAttemptSummary(attemptsSummary);

                                                    if (usersAttemptsSummary.getPreferredAsid() != null) {
                                                        if (usersAttemptsSummary.getAnswerSets().get(index).getAsid() != null) {
                                                            if (usersAttemptsSummary.getPreferredAsid().equals(usersAttemptsSummary.getAnswerSets().get(index).getAsid())) {
                                                                criteriaName = usersAttemptsSummary.getPreferredAsid();

                                                                position = index;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                }

                                            }

                                            answerSetAdapter.clearAttempts();
                                            // Whether the attempt row shows depends on whether at
                                            // least one submitted set was found before the loop
                                            // stopped.
                                            if (!answerSets.isEmpty()) {

                                                attemptContainer.setVisibility(View.VISIBLE);

                                                bottomContainer.setVisibility(View.VISIBLE);

                                                bottomLayoutViewHolder.setVisibility(View.VISIBLE);

                                                answerSetsDivider.setVisibility(View.VISIBLE);

                                                attemptContainer.setEnabled(true);
                                                attemptButton.setEnabled(true);

                                            } else {

                                                attemptContainer.setVisibility(View.GONE);
                                                answerSetsDivider.setVisibility(View.GONE);
                                                bottomBarLayout.setVisibility(View.GONE);


                                            }
                                            // Runs whichever visibility branch was taken.
                                            answerSetAdapter.selectItem(position);
                                        } else {
                                            // The summary has no answer sets at all; this path
                                            // hides every grading control, including the attach
                                            // panel.
                                            if (!answerSets.isEmpty()) {

                                                attemptContainer.setVisibility(View.VISIBLE);

                                                bottomContainer.setVisibility(View.VISIBLE);

                                                bottomLayoutViewHolder.setVisibility(View.VISIBLE);

                                                answerSetsDivider.setVisibility(View.VISIBLE);

                                                attemptContainer.setEnabled(true);
                                                attemptButton.setEnabled(true);

                                            } else {

                                                bottomContainer.setVisibility(View.GONE);
                                                bottomLayoutViewHolder.setVisibility(View.GONE);

                                                attemptContainer.setVisibility(View.GONE);
                                                answerSetsDivider.setVisibility(View.GONE);
                                                bottomBarLayout.setVisibility(View.GONE);

                                                attachPanel.setVisibility(View.GONE);


                                            }
                                            // Returns without calling close(), so a student with
                                            // no answer sets leaves the callback uninvoked.
                                            return;
                                        }
                                    }
                                }
                                // Reached when the matched summary had answer sets or when no
                                // summary matched userId.
                                completionCallback.close();
                            } else {
                                // A null list shows an error toast and skips close().
                                Toast.makeText(AttemptGradingFragment.this.d(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads grading context from the host activity's intent and loads the grade scheme, from the
     * local store or, failing that, from the network. If any of the five required keys is missing,
     * it shows a toast, logs and calls finish(), but it does not return, so the remaining extras
     * are still read.
     */
    private void readIntentExtras() {
        Intent intent = d().getIntent();
        if (!intent.hasExtra("KEY_CLASS_ID") || !intent.hasExtra("KEY_MATERIAL_ID") ||
                !intent.hasExtra("KEY_USER_ID") || !intent.hasExtra("KEY_USER_NAME") || !intent.hasExtra("KEY_USER_IMAGE")) {
            Toast.makeText(d(), R.string.message_error, Toast.LENGTH_SHORT).show();
            k.a.a_2.b("Some keys are missing in intent");
            d().finish();
        }
        // These three come from serializable extras and are null when the keys are absent.
        gradeHeader = (GradesTableCellHeaderRest) d().getIntent().getSerializableExtra("KEY_GRADE_HEADER");
        gradeScore = (GradeCellModel) d().getIntent().getSerializableExtra("KEY_GRADE_SCORE");
        gradeUser = (StudentModel) d().getIntent().getSerializableExtra("KEY_GRADE_USER");
        gradeSchemeId = intent.getIntExtra("KEY_USER_GRADE_SCHEME", -1);
        rubricId = intent.getIntExtra("KEY_RUBRIC_ID", -1);
        classId = intent.getIntExtra("KEY_CLASS_ID", -1);
        // Uses realm directly, so realm must be assigned before this method runs.
        RealmQuery query = realm.b(GradeSchemeRealm.class);

        query.a("gradeSchemeId", Integer.valueOf(gradeSchemeId));

        GradeSchemeRealm gradeScheme = (GradeSchemeRealm) query.b();

        if (gradeScheme != null) {
            // Sorting compares grade strings as text, so ["B", "A+", "A"] becomes ["A", "A+", "B"]
            // and "10" sorts before "9".
            gradeList.addAll(realm.a(gradeScheme).getGradeList());
            Collections.sort(gradeList, new Comparator<GradeRealm>() {
                @Override
                public int compare(GradeRealm lhs, GradeRealm rhs) {
                    return lhs.getGrade().compareTo(rhs.getGrade());

                }
            });
        } else {
            // Without a stored scheme, any id except 0 is fetched, including the -1 default.
            if (gradeSchemeId != 0) {
                loadGradeScheme(gradeSchemeId);
            }
        }


        // assignment is replaced by the value realm.a returns for it; a null assignment is left
        // alone.
        if (assignment != null) {
            assignment = realm.a(assignment);
        }
    }


    /**
     * createAudioFile runs first so cachedPhotoPath holds the target before setOutputFile reads
     * it. MediaRecorder needs the audio source set before the output format, and the format set
     * before the encoder. The size cap of 20 * 1024 * 1024 = 20,971,520 bytes is reported through
     * the OnInfoListener registered here.
     */
    private void startRecording() {
        createAudioFile();
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(cachedPhotoPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxFileSize(20 * 1024 * 1024);
    }

    /**
     * Null until startRecording creates a new recorder; each call replaces the previous instance.
     */
    private MediaRecorder recorder = null;
    /**
     * Audio clips waiting to be posted as evidence; sendEvidence sends them and then empties the
     * list.
     */
    private ArrayList<Audios> audioAttachments = new ArrayList<>();

    /**
     * Does nothing when no audio is queued. Otherwise it starts CreatePostService with type
     * "evidence", the record id from groupId as a string, and the audio list, so groupId must
     * already come from a matched offline record.
     */
    private void sendEvidence() {
        if (!audioAttachments.isEmpty()) {
            Intent serviceIntent = new Intent(d(), CreatePostService.class);
            serviceIntent.putExtra("type", "evidence");
            serviceIntent.putExtra("KEY_RECORD_ID", String.valueOf(groupId));
            serviceIntent.putExtra("KEY_ATTACHMENT", audioAttachments);
            d().startService(serviceIntent);
            // Emptied once the service is started, so the next call returns early until new audio
            // is added.
            audioAttachments.clear();
        }
    }

    /**
     * Single callback that the loaders invoke once they have finished handling a response.
     */
    public interface CloseListener {
        void close();
    }


}
