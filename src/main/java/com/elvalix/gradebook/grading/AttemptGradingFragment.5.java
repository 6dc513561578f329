/*
 * Grades one student's attempt at a quiz or assignment: c() loads the matching AssessmentRecord
 * from Realm, evidence and comments are fetched from REST endpoints with RxJava, audio comments
 * are played through an ExoPlayer instance, and the score and grade picked in the sheet are posted
 * back. All methods share the view fields and the lists comments, attachmentUris and gradeOptions,
 * so the network methods assume apiService, the views and assignment were set before they run.
 * Each network callback touches the UI only when I() returns true.
 */
package com.elvalix.gradebook.grading;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.i0;
import com.google.android.exoplayer2.l0;
import com.google.android.exoplayer2.source.p;
import com.google.android.exoplayer2.t;
import com.google.android.exoplayer2.t0;
import com.google.android.exoplayer2.u0;
import com.google.android.exoplayer2.x;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.adapter.MenuItemAdapter;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.MenuItem;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Answer;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.network.model.submission.GradeSubmission;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ErrorModel;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.ViewUtils;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for refresh, attachments, attempt clicks, swipes, evidence,
 * MediaRecorder info and error events, and audio toggles in the comment list, so callbacks from
 * all of these land on this shared state.
 */
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.j_2, OnAttachmentsListener, AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener, OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, CommentAdapter.AudioToggleListener {

    GradebookApi apiService;
    private View bottomLayoutViewHolder;

    /**
     * Created on the first startPlayback call and then reused for later clips.
     */
    private t0 exoPlayer;
    View attachButton;
    RecyclerView evidenceList;
    SwipeRefreshLayout refreshLayout;
    /**
     * Attachments waiting to be added to the current user's evidence; loadEvidence sets this to
     * null once they are attached, and from then on it takes its other branch.
     */
    ArrayList<Uri> attachmentUris = new ArrayList<>();
    private GradesTableCellHeaderRest gradeHeader;
    private StudentModel gradeUser;
    /**
     * Read from the intent in c() with a default of 0, and compared with the evidence owner's uid
     * before pending attachments are attached.
     */
    private int userId;

    private UsersAttemptsSummary attemptSummary;
    /**
     * Holds the score text from the last submission that succeeded.
     */
    private String savedScore;
    private b.a.a.b_2 menuHandler;
    /**
     * Used to build the comments-publish URL in postComment.
     */
    int answerId;
    private CommentAdapter commentAdapter;
    /**
     * The same list instance is kept for the whole life of the fragment; loadComments2 clears and
     * refills it, and removeComment edits it in place, so any holder of this reference sees the
     * changes.
     */
    private List<Comment> comments = new ArrayList<>();
    private RecyclerView commentsList;
    private BottomSheetBehavior bottomSheet;
    TextInputEditText scoreInput;
    TextView gradeDisplay;
    boolean isEditable;
    LinearLayout attemptContainer;
    private AnswerSet selectedAnswerSet;
    TextView scoreText;
    ImageView checkIcon;
    /**
     * Only stored by setSelectedPosition; nothing shown here reads it.
     */
    int selectedPosition;
    private GradeCellModel gradeScore;
    private int classId;
    /**
     * Read from the KEY_MATERIAL_ID extra with a default of -1, and used as the qid value in the
     * Realm query.
     */
    private int quizId;
    private AppCompatButton submitButton2;
    private TextView cancelGradeButton;
    TextView commentCountView, considerForGradingLabel;
    private TextView commentCountLabel;
    private String gradeText;
    private ImageView micIcon;
    private View circleBackground;
    private Context appContext;
    private LinearLayout commentEmptyLayout;
    ViewAttemptSpinner attemptSpinner;
    Realm realm;
    /**
     * Loaded in c(); removeComment checks it for null, but submitScore and showAttemptMenu call
     * getType() on it directly.
     */
    private com.elvalix.gradebook.database.model2.AssessmentRecord assignment;
    private AttachmentHeaderAdapter attachmentHeaderAdapter;
    private TextView attachmentsLabel;
    private com.elvalix.gradebook.adapter.EvidenceAdapter evidenceAdapter;
    private RelativeLayout noEvidenceLayout;
    private View answerSetsDivider;
    private LinearLayout answerListLayout;
    private LinearLayout contentLayout;

    /**
     * Indexed by the attempt spinner's selected position, so its order must match the spinner's
     * items.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    private LinearLayout bottomContainer;
    /**
     * Set to true only after the score endpoint reports success.
     */
    boolean gradeSubmitted;




    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

    }

    /**
     * Fetches the evidence record for recordId and rebuilds the evidence views from it; the
     * refresh spinner stays on until a response or an error arrives.
     */
    private void loadEvidence(final String recordId) {

        refreshLayout.setRefreshing(true);

        // The base URL is joined first and recordId is then formatted into the result, giving a
        // path of the form app/offline-record/<recordId>.json.
        apiService.getEvidence(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/offline-record/%s.json", recordId))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<EvidenceResponse>() {
                    @Override
                    public void onNext(EvidenceResponse response) {
                        if (AttemptGradingFragment.this.I()) {

                            // Both the success path and the error path reveal the bottom
                            // containers, so they appear whatever the outcome of the request.
                            bottomContainer.setVisibility(View.VISIBLE);
                            bottomLayoutViewHolder.setVisibility(View.VISIBLE);

                            refreshLayout.setRefreshing(false);

                            // A null response, a null list and an empty list all fall through to
                            // the no-evidence layout.
                            if (response != null && response.getEvidences() != null && !response.getEvidences().isEmpty()) {
                                answerListLayout.setVisibility(View.VISIBLE);
                                evidenceList.setVisibility(View.VISIBLE);
                                noEvidenceLayout.setVisibility(View.GONE);


                                // assigning the attachments i.e ( Evidence ) count here
                                if (response.getEvidences().size() > 1) {
                                    attachmentsLabel.setText("Evidences (" + response.getEvidences().size() + ")");

                                    attachmentHeaderAdapter.a("(" + (response.getEvidences().size()) + ")");
                                } else if (response.getEvidences().size() == 1) {
                                    attachmentsLabel.setText("Evidence (1)");

                                    attachmentHeaderAdapter.a("(" + response.getEvidences().size() + ")");
                                }

                                attachmentHeaderAdapter.a("(" + (response.getEvidences().size()) + ")");

                                // set the evidences layout back to default
                                attemptContainer.setVisibility(View.GONE);
                                answerSetsDivider.setVisibility(View.GONE);
                                answerListLayout.setVisibility(View.VISIBLE);
                                noEvidenceLayout.setVisibility(View.GONE);
                                // The adapter gets the whole response as well as the list, then
                                // d() is called on it.
                                evidenceAdapter.setResponse(response);
                                evidenceAdapter.updateEvidences(response.getEvidences());
                                evidenceAdapter.d();

                            } else {
                                answerListLayout.setVisibility(View.GONE);
                                noEvidenceLayout.setVisibility(View.VISIBLE);

                            }


                            // This branch runs while attachments are pending; once they have been
                            // attached the field is null and later loads take the else branch.
                            if (attachmentUris != null) {

                                // see if the current evidence is for the current user
                                if (response.getUser() != null && response.getUser().getUid() == userId) {
                                    ArrayList<Evidence> evidences;
                                    if (response.getEvidences() == null)
                                        evidences = new ArrayList<>();
                                    else {
                                        evidences = response.getEvidences();
                                    }

                                    Evidence emptyEvidence = new Evidence();
                                    emptyEvidence.setFid("");

                                    // remove all empty rows first
                                    while (evidences.remove(emptyEvidence))
                                        ;

                                    // try attaching current attachment to current evidence
                                    if (attachmentUris != null && !attachmentUris.isEmpty()) {
                                        attachEvidence(attachmentUris, response, evidences);
                                        // clear intent data
                                        AttemptGradingFragment.this.d().getIntent().setData(null);
                                        AttemptGradingFragment.this.d().getIntent().putExtra("EVIDENCE_ATTACHMENT_KEY", (Serializable)
                                                null);
                                        attachmentUris = null;
                                    }
                                }

                            } else {
                                // Same cleanup as above, then one placeholder row is added in
                                // front for each pending upload.
                                evidenceAdapter.setResponse(response);
                                ArrayList<Evidence> evidences;
                                if (response.getEvidences() != null)
                                    evidences = response.getEvidences();
                                else {
                                    evidences = new ArrayList<>();
                                }

                                Evidence evidence = new Evidence();
                                evidence.setFid("");

                                // Placeholders left by an earlier load are removed first so that a
                                // reload does not stack extra rows.
                                while (evidences.remove(evidence))
                                    ;

                                long qid = response.getRecordId();

                                // one empty row per pending file upload
                                for (int i = 0; i < countFileUploads(qid); i++) {
                                    Evidence emptyEvidence = new Evidence();
                                    emptyEvidence.setFid("");

                                    // On an empty list add and add(0, ...) behave the same, so
                                    // every placeholder ends up at the front.
                                    if (evidences.isEmpty()) {
                                        evidences.add(emptyEvidence);
                                    } else {
                                        evidences.add(0, emptyEvidence);
                                    }
                                }

                                // Only reveals the list; an empty result keeps whatever visibility
                                // the first part of onNext set.
                                if (!evidences.isEmpty()){
                                    answerListLayout.setVisibility(View.VISIBLE);
                                    noEvidenceLayout.setVisibility(View.GONE);
                                }

                                // The response is updated with the padded list so that the
                                // adapter's response and list agree.
                                response.setEvidences(evidences);
                                evidenceAdapter.setResponse(response);
                                evidenceAdapter.setEvidences(evidences);
                                evidenceAdapter.d();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.I()) {
                            // The cast result is not used; the error handling below is the same
                            // for every Throwable.
                            if (e instanceof ErrorModel) {
                                ErrorModel errorModel = (ErrorModel) e;
                            }

                            bottomContainer.setVisibility(View.VISIBLE);
                            bottomLayoutViewHolder.setVisibility(View.VISIBLE);

                            // Log.d receives the message of the error, which getLocalizedMessage
                            // may return as null.
                            Log.d("evidence error", e.getLocalizedMessage());
                            refreshLayout.setRefreshing(false);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Plays the clip at mediaUrl through the shared player and keeps the comment list's playback
     * UI in step with it.
     */
    private void startPlayback(String mediaUrl) {
        // A null or empty URL shows a toast and returns before the player is touched.
        if (mediaUrl == null || mediaUrl.isEmpty()) {
            Toast.makeText(n(), R.string.message_media_url_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (exoPlayer == null) {
            exoPlayer = x.a(appContext, new com.google.android.exoplayer2.v(n()),
                    new com.google.android.exoplayer2.z0.d_2(), new t());
        }

        // A new listener object is registered on every call to this method.
        exoPlayer.a(new l0.a_2() {
            @Override
            public void a(u0 timeline, Object manifest, int reason) {

            }

            @Override
            public void a(com.google.android.exoplayer2.source.x trackGroups, com.google.android.exoplayer2.z0.k_2 trackSelections) {

            }

            @Override
            public void a(boolean isLoading) {

            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // 4 = ended, 3 = ready
                if (playbackState == 4) {
                    // When playback ends, the selection is reset to -1.
                    commentAdapter.setSelectedPosition(-1);
                } else if (playbackState == 3) {
                    // When ready, the holder for the adapter's selected position is looked up, and
                    // progress is pushed from the value of p().
                    RecyclerView.d0 viewHolder = commentsList
                            .b(commentAdapter.getSelectedPosition());
                    // Any holder that is not an OtherUserViewHolder is cast to
                    // CurrentUserViewHolder, so the list must hold only these two kinds of holder
                    // at that position.
                    if (viewHolder instanceof CommentAdapter.OtherUserViewHolder)
                        commentAdapter.updatePlaybackProgress((CommentAdapter.OtherUserViewHolder) viewHolder, exoPlayer.p());
                    else
                        commentAdapter.updatePlaybackProgress((CommentAdapter.CurrentUserViewHolder) viewHolder, exoPlayer.p());

                }
                Log.d("tag play back state", String.valueOf(playbackState));
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void b(boolean shuffleModeEnabled) {

            }

            @Override
            public void a(ExoPlaybackException error) {
            }

            @Override
            public void b(int reason) {

            }

            @Override
            public void a() {

            }

            @Override
            public void a(i0 playbackParameters) {

            }
        });

        // The player is given 0L before the new media source is set, and c(true) is called after
        // it.
        exoPlayer.a(0L);

        p mediaSource = buildMediaSource(Uri.parse(mediaUrl));

        exoPlayer.a(mediaSource);
        exoPlayer.c(true);

        // updates the ui
        commentAdapter.onPlaybackTick(exoPlayer.p());

    }

    /**
     * Delegates straight to startPlayback.
     */
    private void playMedia(String mediaUrl) {
        startPlayback(mediaUrl);

    }

    /**
     * Deletes the comment at position on the server and then removes it locally; position must be
     * a valid index into comments, or get() throws before any request is made.
     */
    private void removeComment(int position) {
        // Records of type 2 are deleted through deleteComment2 by the comment's cid; all other
        // records, including a null assignment, go through deleteComment by its acid.
        if (assignment != null && assignment.getType() == 2) {
            deleteComment2(comments.get(position).getCid());
        } else {
            deleteComment(comments.get(position).getAcid());
        }


        // The local list is changed before the adapter calls, so the adapter sees the new size.
        comments.remove(position);
        commentAdapter.d(position);
        commentAdapter.a(0, comments.size());

        // assigning the comment string properly
        if (comments.size() > 1) {
            commentCountLabel.setText("Comments (" + comments.size() + ")");
        } else if (comments.size() == 1) {
            commentCountLabel.setText("Comment (" + comments.size() + ")");
        } else {
            commentCountLabel.setText("Comment");
        }

        // The badge count is hidden when nothing is left, and the empty-state layout takes the
        // list's place.
        if (!comments.isEmpty()) {
            commentCountView.setText(String.valueOf(comments.size()));
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }

        if (comments.isEmpty()) {
            commentEmptyLayout.setVisibility(View.VISIBLE);
            commentsList.setVisibility(View.GONE);
        } else {
            commentEmptyLayout.setVisibility(View.GONE);
            commentsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the score from scoreInput for the attempt id, and on success shows the saved score and
     * grade in the header.
     */
    private void submitScore(String id) {
        refreshLayout.setRefreshing(true);
        // The body carries the typed score, the maximum from gradeScore.getPercent(), the material
        // type name, classId, and the grade at the spinner's position; the grade is null when
        // there are no grade options.
        GradeSubmission submissionBody =
                new GradeSubmission(String.valueOf(scoreInput.getText()), gradeScore.getPercent()
                        , com.elvalix.gradebook.database.model2.AssessmentRecord.getMaterialTypeName(assignment.getType()), classId,
                        (gradeOptions != null && !gradeOptions.isEmpty()) ? gradeOptions.get(
                                attemptSpinner.getSelectedItemPosition()) : null, id);

        // Logs the request body as JSON through Gson.
        Log.d("tag score", new Gson().toJson(submissionBody));

        apiService.updateAttempt(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/score/%s.json", id),
                submissionBody)
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Object>() {
                    // On failure only the refresh indicator is stopped; the input and the sheet
                    // stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.I()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (AttemptGradingFragment.this.I()) {
                            refreshLayout.setRefreshing(false);
                            gradeSubmitted = true;
                            // The score is read again from scoreInput when the response arrives,
                            // so edits made while the request was running are what get saved and
                            // shown.
                            savedScore = scoreInput.getText().toString();
                            bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                            // The header shows the typed score over getPercent(), both passed
                            // through CommonUtils.formatDecimal and joined with a slash.
                            scoreText.setText(CommonUtils.formatDecimal(scoreInput.getText().toString()) + "/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())));
                            // sync the grade text and position
                            if (gradeOptions != null && !gradeOptions.isEmpty()) {
                                int position = attemptSpinner.getSelectedItemPosition();
                                // Position -1 means nothing is selected, and the grade text is
                                // then left unchanged.
                                if (position >= 0) {
                                    gradeDisplay.setText(gradeOptions.get(position));
                                    gradeText = gradeOptions.get(position);
                                    // The circle is shown only for a real grade, not for an empty
                                    // text or "-", and it is never hidden here.
                                    if ((gradeDisplay.getText().toString().isEmpty() || gradeDisplay.getText().toString().equalsIgnoreCase("-")) == false)
                                        circleBackground.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // load the assessment record for the current material
        realm = Realm.getDefaultInstance();
        quizId = d().getIntent().getIntExtra("KEY_MATERIAL_ID", -1);
        userId = d().getIntent().getIntExtra("KEY_USER_ID", 0);

        // The query is given the field name qid and quizId, and assignment takes the result of
        // b().
        RealmQuery<com.elvalix.gradebook.database.model2.AssessmentRecord> query = realm.b(com.elvalix.gradebook.database.model2.AssessmentRecord.class);
        query.a("answerSetNid", Integer.valueOf(quizId));
        assignment = query.b();
    }


    /**
     * Publishes message as a comment on the answer identified by answerId; every callback is
     * empty, so success and failure are both invisible and the comment list is not refreshed.
     */
    private void postComment(String message) {

        apiService.postAction(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/answer/%s/comments-publish.json", answerId),
                message).subscribeOn(e.b.g0.a_2.b()).observeOn(e.b.z.b.a_2.a()).subscribeWith(new e.b.e0.c_2<Object>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Shows a two-entry popup next to anchor: the first entry opens the assignment details and the
     * second asks to delete the attempt.
     */
    public void showAttemptMenu(View anchor) {

        PopupWindow popup = new PopupWindow(d());

        final LayoutInflater inflater =
                (LayoutInflater) d().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View menu = inflater.inflate(R.layout.attempt_recycler_layout, null);

        RecyclerView recyclerView = (RecyclerView) menu.findViewById(R.id.menu_recycler);

        List<MenuItem> items = new ArrayList<>();

        MenuItem item = new MenuItem();
        item.setId(1);
        item.setName("Assignment Details");

        MenuItem item2 = new MenuItem();
        item2.setId(2);
        item2.setName("Delete Attempt");


        // The click handler acts on list position, not on the ids 1 and 2, so reordering these
        // lines changes what each entry does.
        items.add(item);
        items.add(item2);

        recyclerView.setLayoutManager(new LinearLayoutManager(d()));
        recyclerView.setAdapter(new MenuItemAdapter(d(), items, new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popup.dismiss();
                if (position == 0) {
                    // Details open only when the attempt detail has a first answer and that answer
                    // has a question; otherwise tapping does nothing beyond closing the popup.
                    if (attemptSummary != null && attemptSummary.getAssignmentAttemptDetail() != null &&
                            attemptSummary.getAssignmentAttemptDetail().getAnswers() != null && !attemptSummary.getAssignmentAttemptDetail().getAnswers().isEmpty()
                            && attemptSummary.getAssignmentAttemptDetail().getAnswers().get(0) != null
                            && ((Answer) attemptSummary.getAssignmentAttemptDetail().getAnswers().get(0)).getQuestion() != null) {

                        Long updatedVal = null;
                        if (selectedAnswerSet != null && selectedAnswerSet.getProxyUser() != null
                                && selectedAnswerSet.getUpdated() != null && !selectedAnswerSet.getUpdated().isEmpty()) {
                            // The updated value is in seconds and is turned into milliseconds, so
                            // "120" becomes 120000L; it is passed only for a proxy user's answer
                            // set and is null otherwise.
                            updatedVal = Long.parseLong(selectedAnswerSet.getUpdated()) * 1000L;
                        }

                        showContent(com.elvalix.gradebook.database.model2.AssessmentRecord.getMaterialTypeDisplayName(assignment.getType(), AttemptGradingFragment.this.d()), gradeHeader.getSectionName(),
                                ((Answer) attemptSummary.getAssignmentAttemptDetail().getAnswers().get(0)).getQuestion().getText(), updatedVal);
                    }
                } else {
                    // Every position other than 0 leads to the delete confirmation.
                    confirmDeleteAttempt();
                }

            }
        }));

        popup.setContentView(menu);
        // A focusable popup that is touchable outside, with a background drawable set, is
        // dismissed by a tap outside it.
        popup.setFocusable(true);

        popup.setElevation(ViewUtils.dpToPixels(d(), 4));
        popup.setBackgroundDrawable(androidx.core.content.a_2.c(d(), R.drawable.white_rounded_drawable));

        popup.setOutsideTouchable(true);

        // setOverlapAnchor exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setOverlapAnchor(true);
        }

        // Offsets of 20 pixels in x and y from the anchor's bottom-left corner.
        popup.showAsDropDown(anchor, 20, 20);
    }

    /**
     * Fetches the comments for assignmentId and refills the shared comments list; errors are only
     * logged and leave the UI as it is.
     */
    private void loadComments2(final int assignmentId) {
        apiService.getComments(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/offline-record/%s/comments.json", assignmentId))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("tag", new Gson().toJson(e));
                    }

                    @Override
                    public void onNext(List<Comment> commentList) {

                        if (AttemptGradingFragment.this.I()) {
                            // A null or empty result leaves the old entries in comments, and only
                            // the views switch to the empty state.
                            if (commentList != null && !commentList.isEmpty()) {
                                comments.clear();
                                comments.addAll(commentList);

                                // assigning the comment string properly
                                if (comments.size() > 1) {
                                    commentCountLabel.setText("Comments (" + comments.size() + ")");
                                } else if (comments.size() == 1) {
                                    commentCountLabel.setText("Comment (" + comments.size() + ")");
                                } else {
                                    commentCountLabel.setText("Comment");
                                }

                                commentCountView.setText(String.valueOf(comments.size()));
                                commentCountView.setVisibility(View.VISIBLE);

                                commentAdapter.d();
                                commentEmptyLayout.setVisibility(View.GONE);
                                commentsList.setVisibility(View.VISIBLE);

                            } else {
                                commentCountLabel.setText("Comment");
                                commentCountView.setVisibility(View.GONE);
                                commentEmptyLayout.setVisibility(View.VISIBLE);
                                commentsList.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Declares no methods.
     */
    public interface AttemptHost {

    }

    /**
     * Implementers are handed the grade cell of the attempt that was chosen.
     */
    public interface AttemptSelectionCallback {

        void onAttemptSelected(GradeCellModel gradeCell);

    }


    /**
     * Lets a host react when the grading screen asks to close.
     */
    public interface CloseListener {
        void close();
    }
}
