/*
 * Shows one student's graded attempts for an assessment and collects teacher feedback: typed
 * comments, press-and-hold audio recordings and evidence attachments. onCreateView binds every
 * view and listener and registers two local broadcast receivers. It then reads the intent extras,
 * builds the comment adapter and either loads the rubric data over the network or refreshes from
 * the Realm cache, before refreshDisplay draws the attempts. The answerSets list is shared with
 * deleteAttempt, which removes an attempt after the server confirms the delete. The mic listener
 * and a delayed runnable coordinate through isEditable and recordingState.
 */
package com.elvalix.gradebook.grading;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.get.grade_book.User;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.RecordingState;

import io.realm.Realm;
import io.realm.RealmQuery;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the swipe-refresh, attachment, attempt-click, swipe-delete, evidence, MediaRecorder
 * info/error and comment-audio callbacks itself, so each adapter or recorder can be handed this
 * fragment as its listener.
 */
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.j_2, OnAttachmentsListener,
                                                               AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener,
                                                               OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener,
                                                               CommentAdapter.AudioToggleListener {

    private TextView makeVisibleView;

    /**
     * Attempts currently shown. deleteAttempt removes entries by asid, and once the list is empty
     * control passes back through attemptSelectionCallback instead of a redraw.
     */
    private List<AnswerSet> answerSets;
    private AttemptSelectionCallback attemptSelectionCallback;
    /**
     * Supplies the score id and user id that build the Realm lookup keys. It is also what
     * attemptSelectionCallback receives when the last attempt is deleted.
     */
    private GradeCellModel gradeScore;

    TextInputLayout commentInputLayout;
    Handler handler;
    Realm realm;
    User student;
    RubricAssignmentRealm rubricAssignment;
    RubricRealm rubric;
    private AssessmentRecord assignment;
    EditText commentEditText;
    AppCompatButton submitButton;
    RelativeLayout audioRecordedLayout;
    Chronometer recordChronometer;
    /**
     * Set true on mic ACTION_DOWN and false on ACTION_UP or after discard. The one-second runnable
     * reads it, so releasing the mic before the delay ends means no recording is requested.
     */
    boolean isEditable;
    /**
     * Starts IDLE. The mic listener branches on it, and the cross icon puts it back to IDLE when a
     * recording is discarded.
     */
    private RecordingState recordingState = RecordingState.IDLE;
    private ImageView checkIcon2;
    private TextView evidenceLabel;
    TextView nameView;
    TextView considerForGradingLabel;
    TextView commentCountView;
    private TextView audioStatusText;
    private RelativeLayout attachmentLayout;
    private ImageView micIcon;
    private View circleBackground;
    private RelativeLayout bottomOverlayLayout;
    private LinearLayout audioRow;
    private LinearLayout commentRow;
    private LinearLayout contentLayout;

    private LinearLayout actionContainer;
    private LinearLayout commentEmptyLayout;
    private TextView emptyCommentView;

    View overlayView;

    private CommentAdapter commentAdapter;
    /**
     * This same list instance is handed to CommentAdapter in onCreateView, so the adapter works on
     * this list.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Recorded clips waiting to be sent. The cross icon empties it when the recording is thrown
     * away.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    private ImageView imageAnchor;

    CoordinatorLayout coordinatorLayout;
    private RefreshCallback backNavigator;
    View progressOverlay;
    private TextView attachmentsLabel;
    private LinearLayout answerListLayout;
    /**
     * Replaced in onCreateView by the activity intent's "EVIDENCE_ATTACHMENT_KEY" extra, which is
     * null when that extra is absent.
     */
    ArrayList<Uri> attachmentUris = new ArrayList<>();
    private LinearLayout cameraLayout;
    private LinearLayout galleryLayout;
    private LinearLayout attachmentLayout2;
    private AttachmentAdapter attachmentAdapter;
    private RelativeLayout noEvidenceLayout;
    private AppCompatButton submitButton2;
    /**
     * Set back to null after each dismissal, so the isShowing checks in the delete callbacks never
     * act on an old dialog.
     */
    ProgressDialog postingDialog;
    private View answerSetsDivider;
    private View attachPanel;
    /**
     * A value of -1 skips both the Realm rubric lookup and the network load in onCreateView.
     */
    private int rubricId;
    /**
     * Reset to null by the image-anchor click once isShown() is true, so the next click calls
     * showUserPopup again.
     */
    private b.a.a.b_2 menuHandler;
    private OnAttemptSelectedListener attemptListener;
    String gradeInput;
    GradebookApi apiService;

    /**
     * Shows a blocking progress dialog, then sends a delete request for the attempt. The URL is
     * the base URL plus "app/answer-set/%s.json" with asid filled in, so asid "42" gives base +
     * "app/answer-set/42.json".
     */
    private void deleteAttempt(final String asid) {
        postingDialog = new ProgressDialog(getActivity());
        postingDialog.setMessage("Deleting Attempt...");
        postingDialog.show();

        apiService.deleteEntry(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer-set/%s.json", asid))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response can arrive after the fragment has been detached, when
                        // getActivity() is null. Without this guard the dialog and Toast calls
                        // would run against a missing activity.
                        if (isAdded()) {
                            if (postingDialog != null && postingDialog.isShowing()) {
                                postingDialog.dismiss();
                                postingDialog = null;
                            }

                            // Builds a probe holding only the asid. indexOf finds the entry only
                            // if AnswerSet equality compares asid, and a result of -1 leaves the
                            // list unchanged.
                            AnswerSet answerSet = new AnswerSet();
                            answerSet.setAsid(asid);
                            int index = answerSets.indexOf(answerSet);
                            if (index != -1) {
                                answerSets.remove(index);
                            }

                            Toast.makeText(getActivity(), R.string.message_attempt_deletion_successful, Toast.LENGTH_SHORT).show();

                            // Deleting the last attempt leaves nothing to show, so gradeScore goes
                            // back to the host through the callback. Otherwise the remaining
                            // attempts are redrawn.
                            if (answerSets.isEmpty()) {
                                attemptSelectionCallback.onAttemptSelected(gradeScore);
                            } else {
                                refreshDisplay();
                            }
                        }
                    }

                    // On failure the attempt stays in answerSets, so the list on screen still
                    // matches the server. The throwable is passed to k.a.a_2.a after the error
                    // toast.
                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            if (postingDialog != null && postingDialog.isShowing()) {
                                postingDialog.dismiss();
                                postingDialog = null;
                            }
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            k.a.a_2.a(e);
                        }
                    }

                    // All the work happens in onNext. A stream that completes without emitting
                    // leaves the dialog showing.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.fragment_view_attempt, container, false);

        makeVisibleView = root.findViewById(R.id.txt_comment_make_visible);
        // Reads the white-label "!student" value twice and falls back to "student" when it is
        // null. For example, a value of "learner" gives "Make visible for learner".
        String studentLabel = CommonUtils.getWhiteLabelValue(getActivity(), "!student") != null ? CommonUtils.getWhiteLabelValue(getActivity(), "!student") : "student";
        makeVisibleView.setText("Make visible for " + studentLabel);

        actionContainer = root.findViewById(R.id.sliding_bottom_layout);

        // For type 2 assessments the sliding bottom layout is hidden. The same type check later
        // picks the rubric lookup path.
        if (assignment != null && assignment.getType() == 2) {
            actionContainer.setVisibility(View.GONE);
        }

        emptyCommentView = root.findViewById(R.id.txt_comment_empty);
        emptyCommentView.setText("Give relevant feedback to the " + studentLabel +
                " for this\nattempt. The comments for this attempt will be\nshown here.");

        imageAnchor = root.findViewById(R.id.iv_submitted_behalf);
        imageAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: a click while the menu is shown closes it and hides the
                // overlay, and any other click opens the user popup.
                if (menuHandler != null && menuHandler.isShown()) {
                    menuHandler.a();
                    menuHandler = null;
                    overlayView.setVisibility(View.GONE);
                } else {
                    showUserPopup();
                }
            }
        });

        recordChronometer = root.findViewById(R.id.cnTimeElapsed);

        evidenceLabel = root.findViewById(R.id.txt_evidence_title);
        nameView = root.findViewById(R.id.txt_rubric_title);

        Intent intent = getActivity().getIntent();
        // Unchecked cast of the serializable extra. This overwrites the empty list built at
        // construction, possibly with null.
        attachmentUris = (ArrayList<Uri>) intent.getSerializableExtra("EVIDENCE_ATTACHMENT_KEY");

        attachPanel = root.findViewById(R.id.score_view);
        handler = new Handler();

        circleBackground = root.findViewById(R.id.grade_border_view);

        progressOverlay = root.findViewById(R.id.submitted_view);
        coordinatorLayout = root.findViewById(R.id.top_parent_layout);

        audioStatusText = root.findViewById(R.id.txt_audio_recorded_time);

        View backButton = root.findViewById(R.id.user_attempt_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNavigator.onClose();
            }
        });

        bottomOverlayLayout = root.findViewById(R.id.comment_layout_relative);

        attachmentsLabel = root.findViewById(R.id.txt_evidence);
        Typeface mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        attachmentsLabel.setTypeface(mediumFont);

        answerSetsDivider = root.findViewById(R.id.attempt_view);

        // Any local broadcast with action "KEY_EVIDENCE_ACTION" is delivered to evidenceReceiver
        // while it stays registered.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                evidenceReceiver, new IntentFilter("KEY_EVIDENCE_ACTION"));

        attachmentLayout = root.findViewById(R.id.mic_press_layout);
        audioRecordedLayout = root.findViewById(R.id.audio_recorded_ui);
        audioRecordedLayout.setVisibility(View.GONE);

        checkIcon2 = root.findViewById(R.id.iv_cross);
        // Throws away the recorded clip: empties audioList, goes back to IDLE, shows the mic again
        // and hides the recorded-audio row.
        checkIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioList.clear();
                recordingState = RecordingState.IDLE;
                micIcon.setVisibility(View.VISIBLE);
                audioRecordedLayout.setVisibility(View.GONE);
            }
        });

        micIcon = root.findViewById(R.id.ivMic);

        micIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("event touch", String.valueOf(event.getAction()));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (recordingState == RecordingState.IDLE) {
                        // Refuses to start when checkFreeSpace() reports less than 22. Returning
                        // false here leaves the touch unconsumed.
                        if (checkFreeSpace() < 22) {
                            return false;
                        }

                        // Recording starts only if the mic is still held after a second.
                        isEditable = true;
                        // The permission request, and so the recording, starts only if the finger
                        // is still down after 1000 ms and the fragment is still attached.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && isEditable) {
                                    requestRecordPermissions();
                                }
                            }
                        }, 1000L);
                        // Returning true claims the gesture, so the matching ACTION_UP or
                        // ACTION_CANCEL is delivered to this listener.
                        return true;
                    } else if (recordingState == RecordingState.RECORDING) {
                        // A new press while already recording ends the recording and shows the
                        // preview, the same way a release does.
                        showPreview(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clearing the flag first stops a still-pending delayed runnable from starting
                    // a recording. A release that was never recording was a short tap, so the hint
                    // toast is shown.
                    isEditable = false;
                    if (recordingState == RecordingState.RECORDING) {
                        showPreview(false);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.press_and_hold_mic_to_start_recording), Toast.LENGTH_SHORT).show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture calls showPreview with true instead of false, which is
                    // the only place that value is passed, and repeats the hold hint.
                    showPreview(true);
                    Toast.makeText(getActivity(), getString(R.string.press_and_hold_mic_to_start_recording), Toast.LENGTH_SHORT).show();
                }

                return false;
            }
        });

        submitButton = root.findViewById(R.id.btn_add_comment);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the comment field focusable and focuses it before toggling the soft
                // keyboard, so the keyboard opens for that field.
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.setFocusable(true);
                commentEditText.requestFocus();

                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInputFromWindow(coordinatorLayout.getApplicationWindowToken(), 2, 0);
                }
            }
        });

        commentEmptyLayout = root.findViewById(R.id.comment_empty_layout);

        noEvidenceLayout = root.findViewById(R.id.no_evidence_view);
        // The empty-evidence panel repeats the camera, gallery and attachment ids. The lookups are
        // scoped to noEvidenceLayout so its copies get the same actions as the main bar.
        audioRow = noEvidenceLayout.findViewById(R.id.camera_layout);
        commentRow = noEvidenceLayout.findViewById(R.id.gallery_layout);
        contentLayout = noEvidenceLayout.findViewById(R.id.attachment_layout);

        answerListLayout = root.findViewById(R.id.main_container);

        cameraLayout = root.findViewById(R.id.camera_layout);
        galleryLayout = root.findViewById(R.id.gallery_layout);
        attachmentLayout2 = root.findViewById(R.id.attachment_layout);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermissions();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAttachmentOption(R.id.gallery_layout);
            }
        });

        attachmentLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAttachmentOption(R.id.attachment_layout);
            }
        });

        audioRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermissions();
            }
        });

        commentRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAttachmentOption(R.id.gallery_layout);
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAttachmentOption(R.id.attachment_layout);
            }
        });

        // Both containers start hidden, and refreshDisplay at the end of setup decides which one
        // becomes visible.
        answerListLayout.setVisibility(View.GONE);
        noEvidenceLayout.setVisibility(View.GONE);

        IntentFilter commentFilter = new IntentFilter(CreatePostService.COMMENT_ACTION_NAME);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commentReceiver, commentFilter);

        // Injection runs before the Realm instance is opened and before readIntentExtras and the
        // rubric loaders run.
        App.getInstance().appComponent.inject(this);
        realm = Realm.getDefaultInstance();
        ObjectMapper objectMapper = new ObjectMapper();

        student = new User();
        // The current user id comes from the "pref_uid" preference, with 0 when it is unset.
        student.setUid(PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("pref_uid", 0));

        // Must run before the adapter below, which calls assignment.getType() without a null
        // check.
        readIntentExtras();

        commentAdapter = new CommentAdapter(getActivity(), comments, student, this, assignment.getType());

        bindViews(root);

        // Type 2 assessments use a cached RubricRealm keyed by rubricId combined with the score
        // id. Other types use a RubricAssignmentRealm keyed by rubricId combined with the user id.
        if (rubricId != -1) {
            if (assignment != null && assignment.getType() == 2) {
                RealmQuery<RubricRealm> rubricQuery = realm.where(RubricRealm.class);
                rubricQuery.equalTo("rubricIdScoreId", rubricId + gradeScore.getScoreId());
                rubric = rubricQuery.findFirst();

                // A cache miss fetches the rubric through loadRubric, while a hit refreshes the
                // status straight from the cached ids.
                if (rubric == null) {
                    loadRubric();
                } else {
                    refreshRubricStatus(rubricId, gradeScore.getScoreId());
                }
            } else {
                RealmQuery<RubricAssignmentRealm> rubricAssignmentQuery = realm.where(RubricAssignmentRealm.class);
                rubricAssignmentQuery.equalTo("rubricIduserId", rubricId + gradeScore.getUserId());
                rubricAssignment = rubricAssignmentQuery.findFirst();

                // Same cache-then-network pattern for rubric assignments. A hit calls
                // updateRubricScore with null as its third argument.
                if (rubricAssignment == null) {
                    loadRubricAssignment();
                } else {
                    updateRubricScore(rubricId, gradeScore.getUserId(), null);
                }
            }
        }

        applyToolbarTheme(root);
        // Runs last, after the adapter, the views and any cached rubric state are in place, so the
        // first draw sees the complete state.
        refreshDisplay();

        return root;
    }

}
