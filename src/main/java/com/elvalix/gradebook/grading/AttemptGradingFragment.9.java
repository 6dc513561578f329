/*
 * Drives the grading screen for one learner's attempt. It takes results back from rubric,
 * file-picker, capture and attachment screens, reads and writes rubric, score and grade-scheme
 * records in the local Realm store, and calls the gradebook API. Each picked file becomes an
 * Audios entry in audioAttachments. The host BaseActivity is then told the visible evidence count
 * and the pending upload count, and populateEvidenceList and sendEvidence run. A rubric's graded
 * state is a flag on Realm records found by concatenated id keys, and it is mirrored into
 * rubricStatusText. Audio evidence plays through a media source whose HTTP requests carry the
 * app's session cookies.
 */
package com.elvalix.gradebook.grading;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.exoplayer2.source.hls.m;
import com.google.android.exoplayer2.source.p;
import com.google.android.exoplayer2.t0;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.e0;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.BaseActivity;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AudioAdapter;
import com.elvalix.gradebook.adapter.EvidenceAdapter;
import com.elvalix.gradebook.adapter.ItemListAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapters, swipe handling, media recorder events and audio toggles all call back into this one
 * object, so they share its fields. realm, apiService, gradeScore, bottomSheet and the views are
 * used directly by the result and network handlers. They must therefore be set up before any
 * activity result or callback arrives.
 */
public class AttemptGradingFragment
        extends Fragment
        implements SwipeRefreshLayout.j_2, OnAttachmentsListener, ItemListAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener, OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, AudioAdapter.AudioToggleListener {

    /**
     * Supplies the Rx observables used to delete a comment and to fetch a rubric's offline status;
     * calls subscribe on e.b.g0.a_2.b() and observe on e.b.z.b.a_2.a().
     */
    GradebookApi apiService;
    /**
     * Queried for RubricRealm, RubricAssignmentRealm, AssessmentScore and GradeSchemeRealm. The
     * rubric graded flags are written inside transactions on this same instance.
     */
    Realm realm;

    SelectableSpinnerAdapter<String> gradeAdapter;
    ViewAttemptSpinner attemptSpinner;
    TextInputEditText scoreInput;
    TextView scoreText;
    TextView attemptLabel2;
    LinearLayout gradeContainer;
    RecyclerView evidenceList;
    ImageView attachIcon;
    TextView gradeDisplay;
    RubricRealm rubric;
    /**
     * Set to true whenever a rubric screen returns RESULT_OK with data, before any records are
     * read.
     */
    boolean isEditable;
    boolean gradeSubmitted;
    TextView rubricStatusText;
    private TextView audioStatusText;
    private TextView commentText;
    private RelativeLayout commentInputBar;
    private RelativeLayout attachmentLayout;
    private ImageView iconView;
    private TextView maxScoreLabel;
    private View gradeSection;
    private View circleBackground;
    /**
     * Source of the qid and max score used to build the score key and the "out of" label, and of
     * the user id in the rubric assignment lookup.
     */
    private GradeCellModel gradeScore;
    /**
     * Last grade string read from the stored AssessmentScore after a rubric result.
     */
    private String gradeText;
    /**
     * Raw stored score string, kept next to the formatted text shown in scoreInput.
     */
    private String savedScore;
    private AssessmentRecord assignment;
    /**
     * URI string of a file produced by an external capture; the UPLOAD_FILE_REQUEST_CODE result
     * parses it, and a null value makes onActivityResult return without doing anything more.
     */
    String pendingFilePath;
    ArrayList<android.net.Uri> attachmentUris = new ArrayList<>();
    /**
     * Snapshot of commentText taken each time animateWidth starts.
     */
    String commentDraft = "";
    private List<Comment> comments = new ArrayList<>();
    private t0 exoPlayer;
    private AttachmentAdapter attachmentAdapter;
    private AttachmentHeaderAdapter attachmentHeaderAdapter;
    private TextView attachmentsLabel;
    private EvidenceAdapter evidenceAdapter;
    private View.OnTouchListener touchListener;
    private BottomSheetBehavior bottomSheet;
    private LinearLayout answerListLayout;
    private RelativeLayout noEvidenceLayout;
    /**
     * Files waiting to be uploaded, each wrapped as an Audios holding a MIME type and a resolved
     * path. Its size is the pending count reported to the host activity through
     * updateUploadCounts.
     */
    private ArrayList<Audios> audioAttachments = new ArrayList<>();

    /**
     * Together with userId, prefixes the AssessmentScore key. groupId is the group passed to
     * updateUploadCounts.
     */
    private int classId;
    int userId;
    int groupId;


    /**
     * These codes route results in onActivityResult, and each must stay distinct because two
     * switch labels with the same constant value would not compile.
     */
    private static final int UPLOAD_FILE_REQUEST_CODE = 43;
    private static final int RUBRIC_ATTACHMENT_REQUEST_CODE = 1002;
    private static final int RUBRIC_REQUEST_CODE = 0;
    private static final int SELECT_FILE_REQUEST = 42;
    private static final int ATTACHMENT_ADAPTER_REQUEST_CODE = 1001;

    private AppCompatButton judgeButton;


    public interface CloseListener {
        void close();
    }

    public interface AttemptHost {

    }


    /**
     * Dispatches on requestCode. Rubric results refresh the rubric label, score, grade and grade
     * spinner from the store. File results queue Audios and start an upload. Attachment and
     * evidence results relabel the header and feed the adapters. Unknown codes fall to default and
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RUBRIC_REQUEST_CODE: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Playback is released before the screen is refilled from the store.
                        isEditable = true;
                        releasePlayback();
                        int rubricId = data.getIntExtra("KEY_RUBRIC_ID", 0);
                        // The score id arrives as a String extra and is parsed here; a missing
                        // extra gives 0, while a non-numeric string makes parseInt throw
                        // NumberFormatException.
                        int scoreId = data.getStringExtra("KEY_SCORE_ID") != null ? Integer.parseInt(data.getStringExtra("KEY_SCORE_ID")) : 0;
                        int gradeSchemeId = data.getIntExtra("KEY_GRADE_SCHEME_ID", 0);
                        // Assessments of type 2 look up a RubricRealm by rubric and score id;
                        // every other type looks up the per-user RubricAssignmentRealm instead.
                        if (assignment != null && assignment.getType() == 2) {
                            final RealmQuery<RubricRealm> results = realm.where(RubricRealm.class);
                            // The empty string forces text concatenation rather than integer
                            // addition: rubricId 12 with scoreId 7 gives the key "127", not 19.
                            results.equalTo("rubricIdScoreId", rubricId + "" + scoreId);
                            RubricRealm rubric = results.findFirst();
                            if (rubric != null) {
                                rubricStatusText.setText(rubric.getTitle());
                            }

                            // The title set just above is always replaced, either by the graded
                            // label or by an empty string.
                            if (rubric.isScoreUpdated()) {
                                rubricStatusText.setText(a(R.string.graded));
                            } else {
                                rubricStatusText.setText("");
                            }

                        } else {
                            RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                            // Per-user assignment record for non-type-2 assessments, matched on
                            // the rubricIduserId field.
                            rubricResults.equalTo("rubricIduserId", rubricId + gradeScore.getUserId());
                            RubricAssignmentRealm rubric = rubricResults.findFirst();
                            if (rubric != null) {
                                rubricStatusText.setText(rubric.getTitle());
                            }

                            if (rubric.isScoreUpdated()) {
                                rubricStatusText.setText(a(R.string.graded));
                            } else {
                                rubricStatusText.setText("");
                            }
                        }

                        RealmQuery<AssessmentScore> scoreResult = realm.where(AssessmentScore.class);
                        // Key built as text: userId 5 and classId 30 give the prefix "530", and
                        // the qid of the grade cell is appended to it.
                        scoreResult.equalTo("userIdClassIdQid",
                                userId + "" + classId + gradeScore.getQid());
                        AssessmentScore score = scoreResult.findFirst();

                        if (score != null) {
                            if (score.getScore() != null) {
                                // Both the score and the max score pass through
                                // CommonUtils.formatScore, so the label reads "( out of X )" and
                                // scoreText reads "score/max" in the same formatting.
                                maxScoreLabel.setText("( out of " +
                                        CommonUtils.formatScore(String.valueOf(gradeScore.getMaxScore())) + " )");
                                scoreText.setText(CommonUtils.formatScore(score.getScore()) + "/" + CommonUtils.formatScore(String.valueOf(gradeScore.getMaxScore())));
                                scoreInput.setText(CommonUtils.formatScore(score.getScore()));
                                savedScore = score.getScore();
                            }

                            if (score.getGrade() != null) {
                                // The grade circle is shown only when there is a grade and also a
                                // non-empty score; a grade with no score leaves its visibility
                                // unchanged.
                                if (score.getScore() != null && !score.getScore().isEmpty()) {
                                    circleBackground.setVisibility(View.VISIBLE);
                                }

                                gradeDisplay.setText(score.getGrade());
                                gradeText = score.getGrade();
                            }
                        }

                        RealmQuery<GradeSchemeRealm> gradeSchemeRealm = realm.where(GradeSchemeRealm.class);
                        gradeSchemeRealm.equalTo("gradeSchemeId", gradeSchemeId);
                        final GradeSchemeRealm gradeScheme = gradeSchemeRealm.findFirst();
                        if (gradeScheme != null) {
                            // copyFromRealm gives a detached copy of the scheme, so sorting its
                            // grade list does not write to the store outside a transaction.
                            final List<GradeRealm> grades = realm.copyFromRealm(gradeScheme).getGradeList();
                            Collections.sort(grades, new Comparator<GradeRealm>() {
                                @Override
                                public int compare(GradeRealm o1, GradeRealm o2) {
                                    // Grades are ordered by plain string comparison, so "B", "A+",
                                    // "A" becomes "A", "A+", "B".
                                    return o1.getGrade().compareTo(o2.getGrade());
                                }
                            });
                            List<String> gradeValues = new ArrayList<>(grades.size());

                            for (GradeRealm gr : grades) {
                                gradeValues.add(gr.getGrade());
                            }

                            gradeAdapter.notifyDataSetChanged();

                            // Select the stored grade in the spinner
                            for (int index = 0; index < gradeValues.size(); index++) {
                                // The first case-insensitive match wins. A stored grade "b"
                                // against the sorted values "A", "B" selects index 1, and when
                                // nothing matches the spinner keeps its current selection.
                                if (score != null && score.getGrade() != null
                                        && gradeValues.get(index).equalsIgnoreCase(score.getGrade())) {
                                    attemptSpinner.setSelection(index);
                                    break;
                                }
                            }
                        }

                        // Runs only on the RESULT_OK path with data, after scoreInput has been
                        // filled from the store.
                        setupScoreWatcher();
                    }
                }
                // The sheet collapses for every rubric result, including cancelled ones and ones
                // without data.
                bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            }

            case SELECT_FILE_REQUEST:
                if (requestCode == SELECT_FILE_REQUEST && resultCode == Activity.RESULT_OK) {

                    // Get the Uri of the selected file
                    Uri uri = null;
                    String path = "";
                    try {
                        // A single URI from getData takes precedence. ClipData, which carries
                        // several picked items, is read only when getData is null.
                        if (data != null) {
                            uri = data.getData();
                            if (uri != null) {
                                path = FileUtils.getPath(d(), uri);
                                Log.v("Attachment", path);
                                Log.i("file uri", "Uri: " + uri);

                                String fileExt = FileUtils.getMimeType(d(), uri);

                                Audios audios = new Audios();
                                audios.setType(fileExt);
                                audios.setmPath(path);

                                audioAttachments.add(audios);

                                // The host is given the visible evidence count when the adapter
                                // has both a response and a visible list, otherwise 0, together
                                // with the number of queued attachments.
                                if (d() instanceof BaseActivity) {

                                    if (evidenceAdapter != null &&
                                            evidenceAdapter.getResponse() != null &&
                                            evidenceAdapter.getVisibleEvidences() != null) {
                                        ((BaseActivity) d()).updateUploadCounts(groupId,
                                                evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
                                    } else {
                                        ((BaseActivity) d()).updateUploadCounts(groupId,
                                                0, audioAttachments.size());
                                    }
                                }
                            } else if (data.getClipData() != null) {
                                Uri clipuri = null;

                                ClipData mClipData = data.getClipData();

                                // Every clip item is resolved and queued in order. Because path is
                                // reassigned each pass, only the last item's path survives the
                                // loop.
                                for (int i = 0; i < mClipData.getItemCount(); i++) {
                                    ClipData.Item item = mClipData.getItemAt(i);
                                    clipuri = item.getUri();

                                    path = FileUtils.getPath(d(), clipuri);
                                    String fileExt = FileUtils.getMimeType(d(), clipuri);

                                    Audios audios = new Audios();
                                    audios.setType(fileExt);
                                    audios.setmPath(path);

                                    audioAttachments.add(audios);
                                }

                                if (d() instanceof BaseActivity) {

                                    if (evidenceAdapter != null &&
                                            evidenceAdapter.getResponse() != null &&
                                            evidenceAdapter.getVisibleEvidences() != null) {
                                        ((BaseActivity) d()).updateUploadCounts(groupId,
                                                evidenceAdapter.getVisibleEvidences().size(),
                                                audioAttachments.size());
                                    } else {
                                        ((BaseActivity) d()).updateUploadCounts(groupId,
                                                0, audioAttachments.size());
                                    }
                                }
                            }
                        }

                        Log.v("LOG_TAG", "Selected Images" + audioAttachments.size());

                        // An upload starts only when at least one attachment is queued; the size
                        // check also covers items queued by earlier results.
                        if (!audioAttachments.isEmpty()) {
                            populateEvidenceList();
                            sendEvidence();
                        }
                    } catch (Exception e) {
                        ViewUtils.styleToast(d(), Toast.makeText(d(),
                                a(R.string.unable_to_access_file),
                                Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    }
                }

                break;
            case UPLOAD_FILE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    if (pendingFilePath == null)
                        return;
                    Uri uri = Uri.parse(pendingFilePath);
                    String path = FileUtils.getPath(d(), uri);
                    // The extension comes from the resolved path and is passed to
                    // CommonUtils.handleFileExtension only when non-empty. fileExt is then
                    // replaced by the URI's MIME type, which is what the Audios stores.
                    String fileExt = FileUtils.getExtension(path);
                    if (!TextUtils.isEmpty(fileExt))
                        CommonUtils.handleFileExtension(fileExt);

                    Log.v("Attachment", path);
                    Log.i("file uri", "Uri: " + uri);


                    fileExt = FileUtils.getMimeType(d(), uri);

                    Audios audios = new Audios();
                    audios.setType(fileExt);
                    audios.setmPath(path);

                    audioAttachments.add(audios);

                    if (d() instanceof BaseActivity) {
                        if (evidenceAdapter != null &&
                                evidenceAdapter.getResponse() != null &&
                                evidenceAdapter.getVisibleEvidences() != null) {
                            ((BaseActivity) d()).updateUploadCounts(groupId,
                                    evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
                        } else {
                            ((BaseActivity) d()).updateUploadCounts(groupId,
                                    0, audioAttachments.size());
                        }
                    }

                    if (!audioAttachments.isEmpty()) {
                        populateEvidenceList();
                        sendEvidence();
                    }
                }
                break;
            case ATTACHMENT_ADAPTER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The extra holds the full attachment list. With 3 items the label reads
                    // "Attachments (3)", with 1 it reads "Attachment (1)", and with 0 it reads
                    // "Attachment" with an empty count label.
                    ArrayList<android.net.Uri> attachments = (ArrayList<android.net.Uri>) data.getSerializableExtra("KEY_ATTACHMENT");
                    if (attachments != null) {
                        if (attachments.size() > 1) {
                            attachmentsLabel.setText("Attachments (" + attachments.size() + ")");
                            attachmentHeaderAdapter.setCountLabel("(" + attachments.size() + ")");
                        } else if (attachments.size() == 1) {
                            attachmentsLabel.setText("Attachment (1)");
                            attachmentHeaderAdapter.setCountLabel("(" + attachments.size() + ")");
                        } else {
                            attachmentsLabel.setText("Attachment");
                            attachmentHeaderAdapter.setCountLabel("");
                        }
                        attachmentAdapter.setAttachments(attachments);
                    } else {
                        // When there is no extra at all, the labels reset the same way as for an
                        // empty list.
                        attachmentsLabel.setText("Attachment");
                        attachmentHeaderAdapter.setCountLabel("");
                        attachmentAdapter.setAttachments(attachments);
                    }
                }
                break;
            case RUBRIC_ATTACHMENT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The full evidence response comes back serialized. Labels follow the same
                    // rule: 2 evidences give "Evidences (2)" and 1 gives "Evidence (1)".
                    EvidenceResponse responseObj = (EvidenceResponse) data.getSerializableExtra("KEY_EVIDENCE");
                    if (responseObj != null && responseObj.getEvidences() != null && !responseObj.getEvidences().isEmpty()) {
                        evidenceAdapter.setResponse(responseObj);
                        evidenceAdapter.setEvidences(responseObj.getEvidences());

                        if (responseObj.getEvidences().size() > 1) {
                            attachmentsLabel.setText("Evidences (" + responseObj.getEvidences().size() + ")");
                            attachmentHeaderAdapter.setCountLabel("(" + responseObj.getEvidences().size() + ")");
                        } else if (responseObj.getEvidences().size() == 1) {
                            attachmentsLabel.setText("Evidence (1)");
                            attachmentHeaderAdapter.setCountLabel("(" + responseObj.getEvidences().size() + ")");
                        } else {
                            attachmentsLabel.setText("Evidence");
                            attachmentHeaderAdapter.setCountLabel("");
                        }

                        evidenceList.setVisibility(View.VISIBLE);
                        noEvidenceLayout.setVisibility(View.GONE);

                    } else {
                        evidenceList.setVisibility(View.GONE);
                        noEvidenceLayout.setVisibility(View.VISIBLE);
                        attachmentHeaderAdapter.setCountLabel("");
                    }
                    evidenceAdapter.setResponse(responseObj);
                    evidenceAdapter.setEvidences(responseObj.getEvidences());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes one answer comment by substituting qid into the endpoint, so qid "88" calls the base
     * URL followed by "app/answer-comment/88.json". Success and failure are only logged; no view
     * or the comments list changes here.
     */
    private void deleteComment(final String qid) {
        apiService.deleteComment(String.format(ApiEndpoints.getBaseUrl(d()) + "app/answer-comment/%s.json", qid))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Object>() {
                    @Override
                    public void onNext(Object value) {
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

    /**
     * Queues each given URI as an Audios and reports the new counts to the host. It then pads the
     * caller's evidences list with one blank placeholder per pending upload for the record, hands
     * the result to the adapter, rebuilds the list and starts sending. Both the evidences list and
     * the response passed in are modified.
     */
    private void attachEvidence(ArrayList<android.net.Uri> attachedFiles, EvidenceResponse response, ArrayList<Evidence> evidences) {

        for (android.net.Uri uri : attachedFiles) {
            String path = FileUtils.getPath(d(), uri);


            String fileExt = FileUtils.getMimeType(d(), uri);

            Audios audios = new Audios();
            audios.setType(fileExt);
            audios.setmPath(path);

            audioAttachments.add(audios);
        }

        if (d() instanceof BaseActivity) {

            if (evidenceAdapter != null &&
                    evidenceAdapter.getResponse() != null &&
                    evidenceAdapter.getVisibleEvidences() != null) {
                ((BaseActivity) d()).updateUploadCounts(groupId,
                        evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
            } else {
                ((BaseActivity) d()).updateUploadCounts(groupId,
                        0, audioAttachments.size());
            }
        }

        // Placeholder evidences for uploads that are still pending
        for (int index = 0; index < getPendingEvidenceCount((long) response.getRecordId().intValue()); index++) {
            Evidence evidence = new Evidence();
            evidence.setFid("");
            evidences.add(evidence);
        }

        // The answer list is revealed when there is any evidence, real or placeholder. An empty
        // list leaves both layouts as they were.
        if (!evidences.isEmpty()) {
            answerListLayout.setVisibility(View.VISIBLE);
            noEvidenceLayout.setVisibility(View.GONE);
        }
        response.setEvidences(evidences);

        evidenceAdapter.setResponse(response);
        evidenceAdapter.updateEvidences(response.getEvidences());
        evidenceAdapter.refresh();
        populateEvidenceList();

        sendEvidence();
    }

    /**
     * Fetches a rubric's offline status for a session id and, inside a Realm transaction, marks
     * the matching RubricRealm as graded and updates rubricStatusText. Both the success path and
     * the error toast run only when I() holds.
     */
    private void refreshRubricStatus(final int rubricId, final String sessionId) {
        apiService.getStatus(String.format(ApiEndpoints.getBaseUrl(d()) + "app/rubric/%s/offline.json?sid=%s", Integer.valueOf(rubricId), sessionId))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Object>() {
                    @Override
                    public void onNext(Object value) {
                        if (AttemptGradingFragment.this.I()) {
                            if (value instanceof HashMap) {
                                Gson gson = new Gson();
                                // The untyped map is written to JSON and read back as
                                // HashMap<String, Double>, so that each value can be compared as a
                                // number.
                                String json = gson.toJson((HashMap) value);
                                final HashMap<String, Double> scores = new Gson().fromJson(json, new TypeToken<HashMap<String, Double>>() {
                                }.getType());

                                AttemptGradingFragment.this.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        RealmQuery<RubricRealm> rubricResults = realm.where(RubricRealm.class);
                                        // The int and String concatenate as text: rubricId 12 with
                                        // sessionId "ab" gives "12ab", the same key format the
                                        // type-2 branch of onActivityResult reads.
                                        rubricResults.equalTo("rubricIdScoreId", rubricId + sessionId);
                                        RubricRealm rubric = rubricResults.findFirst();
                                        // Any score other than -1 means the rubric has been graded
                                        for (Map.Entry<String, Double> entry : scores.entrySet()) {

                                            // Only a value that is neither null nor -1 marks the
                                            // rubric graded; {"c1": -1.0, "c2": 3.0} marks it
                                            // graded. A map whose values are all -1 or null never
                                            // clears the flag and leaves the stored value as it
                                            // was.
                                            if (entry.getValue() != null && entry.getValue() != -1.0) {
                                                rubric.setScoreUpdated(true);
                                                break;
                                            }
                                        }

                                        if (rubric.isScoreUpdated()) {
                                            rubricStatusText.setText(AttemptGradingFragment.this.a(R.string.graded));
                                        } else {
                                            rubricStatusText.setText("");
                                        }

                                        realm.c(rubric);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.I()) {
                            k.a.a_2.a(e);

                            Toast.makeText(AttemptGradingFragment.this.d(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Sets the graded flag on the per-user RubricAssignmentRealm: a score of "-1" or null means
     * not graded, and any other string means graded. The label is updated to match. Both branches
     * do the same work; the split exists because Realm throws when executeTransaction is called
     * while a transaction is already open on the same instance.
     */
    private void updateRubricScore(final int rubricId, final String sessionId, final String score) {
        if (I()) {

            if (realm.isInTransaction()) {
                RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                // Key example: rubricId 4 with sessionId "21" gives "421".
                rubricResults.equalTo("rubricIduserId", rubricId + sessionId);
                RubricAssignmentRealm rubric = rubricResults.findFirst();
                if (score != null) {
                    if (score.equals("-1")) {
                        rubric.setScoreUpdated(false);
                    } else {
                        rubric.setScoreUpdated(true);
                    }
                } else {
                    rubric.setScoreUpdated(false);
                }

                if (rubric.isScoreUpdated()) {

                    rubricStatusText.setText(a(R.string.graded));
                } else {
                    rubricStatusText.setText("");
                }

                realm.c(rubric);
            } else {
                // With no transaction open, the same update runs inside a new one so the change to
                // the flag is committed.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                        rubricResults.equalTo("rubricIduserId", rubricId + sessionId);
                        RubricAssignmentRealm rubric = rubricResults.findFirst();
                        if (score != null) {
                            if (score.equals("-1")) {
                                rubric.setScoreUpdated(false);
                            } else {
                                rubric.setScoreUpdated(true);
                            }
                        } else {
                            rubric.setScoreUpdated(false);
                        }

                        if (rubric.isScoreUpdated()) {
                            rubricStatusText.setText(AttemptGradingFragment.this.a(R.string.graded));
                        } else {
                            rubricStatusText.setText("");
                        }

                        realm.c(rubric);
                    }
                });
            }
        }
    }

    /**
     * Saves the comment draft, makes target visible, and grows target's width from 0 to
     * reference's measured width over duration milliseconds. reference must already have been
     * measured, because a measured width of 0 means target stays at width 0. stopPlayback runs
     * when the animation ends.
     */
    private void animateWidth(final View reference, final View target, int duration) {
        commentDraft = commentText.getText().toString();

        target.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, reference.getMeasuredWidth());
        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive while I() is false are skipped, so no layout change is made
                // to those views.
                if (I()) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    // Writing the width into the existing layout params has no visible effect
                    // until requestLayout asks for a new layout pass on each frame.
                    layoutParams.width = value;
                    target.requestLayout();
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                stopPlayback();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.start();
    }

    /**
     * Builds the media source for one URI. A data source factory is created from e0.a with the app
     * name, every stored session cookie is set as its "Cookie" header, and m.b_2 then wraps that
     * factory to create the source.
     */
    private p buildMediaSource(Uri uri) {
        // Produces DataSource instances through which media data is loaded.
        HttpDataSource.a_2 dataSourceFactory = new com.google.android.exoplayer2.upstream.n(e0.a(d(), a(R.string.app_name)));
        // Session cookies are sent with every media request
        ArrayList<String> attachmentCookie = App.getInstance().getCookies();
        String cookieString = "";
        if (attachmentCookie != null) {
            // Cookies are joined with nothing between them, so "a=1;" and "b=2;" give "a=1;b=2;".
            // A null cookie list gives an empty header value.
            for (String cookie : attachmentCookie) {
                cookieString += cookie;
            }
        }
        // The header is set on the factory before the media source is created from it.
        dataSourceFactory.b().a("Cookie", cookieString);
        return new m.b_2(dataSourceFactory)
                .createMediaSource(uri);
    }

    /**
     * Enabling a clip first logs the current playback state and calls x() on any existing
     * exoPlayer, then calls playMedia with the new URL. Disabling only calls releasePlayer.
     */
    @Override
    public void onAudioToggled(String url, boolean isEnabled) {
        if (isEnabled) {
            if (exoPlayer != null) {
                Log.d("play back state", String.valueOf(exoPlayer.getPlaybackState()));
                exoPlayer.x();
            }

            playMedia(url);


        } else {
            releasePlayer();
        }
    }
}
