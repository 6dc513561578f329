/*
 * Grades one student's assignment attempt: it shows the attempt's evidence and comments, posts new
 * comments (typed text plus recorded audio) through CreatePostService, and maps a typed score onto
 * a grade option. postComment shows the shared postingDialog and starts the service; the outcome
 * comes back as a broadcast to commentReceiver or evidenceReceiver, which dismiss that dialog and
 * update the lists only when the broadcast's user id equals userId. The two receivers, the
 * adapters and the count labels all share the comments list, the evidence list and postingDialog.
 * selectGradeForScore reads scoreInput, maxScore, gradeList and gradeOptions, and moves
 * attemptSpinner to the matching grade.
 */
package com.elvalix.gradebook.grading;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.exoplayer2.t0;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.adapter.EvidenceAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.service.ApiService;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.get.grade_book.User;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.CriteriaPoint;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.RecordingState;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fragment is its own listener for refresh, attachment, attempt-click, swipe, evidence,
 * recorder info/error and audio-toggle events, so those callbacks all run against the fields
 * below.
 */
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnAttachmentsListener
        , AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener,
        OnEvidenceListener, MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener, CommentAdapter.AudioToggleListener {

    /**
     * Callback for asking the host to reload; the fragment keeps one instance in refreshCallback.
     */
    public interface RefreshCallback {
        void onRefreshRequested();
    }

    /**
     * Receives a grade cell after its value changes; held in gradeCellListener.
     */
    public interface OnGradeCellChangedListener {
        void onGradeCellChanged(GradeCellModel cell);
    }

    /**
     * Two-int update callback held in updateListener.
     */
    public interface UpdateListener {
        void onUpdate(int first, int second);
    }

    /**
     * Lets the host close this screen; held in dismissListener.
     */
    public interface DismissListener {
        void onDismissRequested();
    }

    /**
     * Extra key that commentReceiver uses to read the posted Comment out of the broadcast intent.
     */
    public static String commentExtraKey = "KEY_COMMENT";
    private static String pendingFile;
    TextView scoreText;
    View attachmentsView;
    private ImageView recordImageView;
    TextView bottomSheetScoreTitle;
    RelativeLayout bottomBarLayout;
    List<StudentGrade> attachmentItems;
    private RelativeLayout containerView;
    int gradeSelectionPosition;
    ImageView iconView;
    private UsersAttemptsSummary attemptsSummary;
    String audioUrl;
    String gradeInput;
    private AnswerSet selectedAnswerSet;
    MediaPlayer mediaPlayer;
    private ViewAttemptSpinner viewAttemptSpinner;
    double maxScore;
    private AttachmentHeaderAdapter attachmentHeaderAdapter;
    private DismissListener dismissListener;
    private TextView attemptNoText;
    private LinearLayout attachmentLayout;
    private TextView evidenceCountText;
    TextView commentCount;
    private TextView attachmentsLabel;
    TextView maxScoreLabel;
    private EvidenceAdapter evidenceAdapter;
    private TextView audioTimer;
    private AttachmentAdapter attachmentAdapter;
    private View addAudioPanel;
    CountDownTimer autoHideTimer;
    private BottomSheetBehavior bottomSheetBehavior;
    Chronometer recordChronometer;
    private View progressOverlay;
    private BottomSheetBehavior bottomSheetBehavior1;
    CoordinatorLayout coordinatorLayout;
    private View bottomLayoutViewHolder;
    private BottomSheetBehavior bottomSheetBehavior2;
    View overlayView;
    private View answerSetsDivider;
    private BottomSheetBehavior bottomSheetBehavior3;
    private TextView recordLabel;
    private View audioPanel;
    private LinearLayout commentLayout;
    int groupId;
    private RelativeLayout attemptsLayout;
    private AssessmentRecord assignment;
    private t0 exoPlayer;
    RelativeLayout audioRecordedLayout;
    SelectableSpinnerAdapter<String> adapter;
    AppCompatButton submitButton;
    private UsersAttemptsSummary selectedAttemptsSummary;
    private RelativeLayout commentsLayout;
    private AttemptsAdapter attemptsAdapter;
    ProgressDialog postingDialog;
    private ImageView micIcon;
    private List<AnswerSet> answerSets;
    String pendingFilePath;
    private UpdateListener updateListener;
    private int rubricId;
    TextView nameView;
    private int quizId;
    private LinearLayout dashLayout;
    TextView attemptLabel;
    private int gradeSchemeId;
    private LinearLayout addEvidenceLayout;
    private LinearLayout emptyChat;
    private j.f_2 gradeCallback;
    private LinearLayout cameraLayout;
    private RelativeLayout noEvidenceLayout;
    private LinearLayout galleryLayout;
    private LinearLayout answerListLayout;
    private LinearLayout bottomLayout;
    HtmlTextView answerText;
    private Button saveButton;
    private LinearLayout bottomLayout1;
    private CommentAdapter commentAdapter;
    private TextView rubricButton;
    Handler handler;
    View circleBackground;
    private AppCompatButton saveBtn;
    boolean gradeSubmitted;
    TextView makeVisibleView;
    RubricRealm rubric;
    LinearLayout gradeContainer;
    RubricAssignmentRealm rubricAssignment;
    private String gradeText;
    private RecyclerView commentsList;
    Realm realm;
    private String criteriaText;
    private LinearLayout commentLabelLayout;
    private OnGradeCellChangedListener gradeCellListener;
    TextInputEditText scoreInput;
    private String answersetId;
    EditText enterCommentText;
    ViewAttemptSpinner attemptSpinner;
    ImageView actionIcon;
    private b.a.a.b_2 dialog;
    RadioButton gradeRadioButton;
    ImageView checkIcon;
    private TextView criterionName;
    TextView cancelGradeButton;
    User student;
    private LinearLayout autoSaveRow;
    String attemptId;
    SwitchCompat markSwitch;
    private RefreshCallback refreshCallback;
    int answerId;
    private GradeCellModel gradeScore;
    private View rootView;
    int assessmentId;
    private StudentModel gradeUser;
    private Context mContext;
    boolean userSelected;
    private ImageView attachView;
    int userId;
    private GradesTableCellHeaderRest gradeHeader;
    ApiService apiService;
    LinearLayout actionContainer;
    private TextView commentCountText;
    private View.OnTouchListener touchListener;
    LinearLayout attemptContainer;
    private ImageView expandImageView;
    View attemptDivider;
    RecyclerView evidenceRecyclerView;
    private ImageView commentIcon;
    ImageView attachIcon;
    SwipeRefreshLayout refreshLayout;
    private TextView evidenceLabel;
    View attachButton;
    TextView considerForGradingLabel;
    private TextView audioStatusText;
    TextView gradeDisplay;
    TextView commentPlaceHolder;
    TextInputLayout scoreInputLayout;
    HtmlTextView contentView;
    private int attemptNo;
    TextView rubricStatusText;
    RecyclerView answerList;
    private LinearLayout audioLayout;
    /**
     * Holds content Uris chosen for upload; it starts empty and is never null.
     */
    ArrayList<Uri> attachmentUris = new ArrayList<>();
    /**
     * Handles the evidence broadcast: it merges new evidence into the visible list, puts one row
     * with an empty fid per upload still counted for the broadcast's key, and refreshes the
     * labels.
     */
    private BroadcastReceiver evidenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is set to null after it is dismissed, so a second broadcast for the same
            // post does not dismiss it again.
            if (postingDialog != null && postingDialog.isShowing()) {
                postingDialog.dismiss();
                postingDialog = null;
            }
            EvidenceResponse response = (EvidenceResponse) intent.getSerializableExtra("KEY_EVIDENCE");
            // The merge runs only for this student's response with at least one evidence;
            // otherwise the else branch only refreshes placeholder rows in the list already held
            // by the adapter.
            if ((response.getUser() != null) && response.getUser().getUid() == userId
                    && response != null && response.getEvidences() != null && !response.getEvidences().isEmpty()) {
                // New items are appended to the adapter's visible list, and contains() skips ones
                // already present, so a repeated broadcast does not add them twice.
                List<Evidence> evidenceList = evidenceAdapter.getVisibleEvidences();
                for (Evidence evidence : response.getEvidences()) {
                    if (!evidenceList.contains(evidence))
                        evidenceList.add(evidence);
                }
                // The key defaults to 0 when the intent has no "EVIDENCE_KEY" extra.
                long evidenceKey = intent.getLongExtra("EVIDENCE_KEY", 0);
                // placeholder entries carry an empty fid
                for (int j = 0; j < countFileUploads(evidenceKey); j++) {
                    Evidence evidence = new Evidence();
                    evidence.setFid("");
                    if (evidenceList.isEmpty())
                        evidenceList.add(evidence);
                    else
                        evidenceList.add(0, evidence);
                }
                // The response is stored before the list, and the adapter is told to redraw only
                // after both are set.
                evidenceAdapter.setResponse(response);
                evidenceAdapter.setEvidences(evidenceList);
                evidenceAdapter.d();
                // Any evidence means the empty-state layout is hidden and the list is shown.
                noEvidenceLayout.setVisibility(View.GONE);
                evidenceRecyclerView.setVisibility(View.VISIBLE);
                answerListLayout.setVisibility(View.VISIBLE);
                if (response != null && response.getEvidences() != null) {
                    // The label counts only the evidences in this response, not the merged list.
                    // With 3 rows already visible, 2 new ones and 1 placeholder, it reads
                    // "Evidences (2)"; a single item gives the singular "Evidence (1)".
                    if (response.getEvidences().size() > 1) {
                        attachmentsLabel.setText("Evidences (" + response.getEvidences().size() + ")");
                        attachmentHeaderAdapter.setCountText("(" + response.getEvidences().size() + ")");
                    } else if (response.getEvidences().size() == 1) {
                        attachmentsLabel.setText("Evidence (1)");
                        attachmentHeaderAdapter.setCountText("(" + response.getEvidences().size() + ")");
                    }
                } else {
                    attachmentsLabel.setText("Evidence");
                    attachmentHeaderAdapter.setCountText("");
                }
            } else if (evidenceAdapter.getResponse() != null && !evidenceAdapter.getResponse().getEvidences().isEmpty()) {
                // This list belongs to the adapter's stored response, so the changes below are
                // made to it directly.
                List<Evidence> evidenceList = evidenceAdapter.getResponse().getEvidences();
                Evidence fidEmpty = new Evidence();
                fidEmpty.setFid("");
                // drop the old placeholders before adding the current ones
                while (evidenceList.remove(fidEmpty)) ;
                long evidenceKey = intent.getLongExtra("EVIDENCE_KEY", 0);
                // Placeholders are rebuilt from the current upload count, so after the old ones
                // are removed the list holds exactly countFileUploads(evidenceKey) of them at the
                // front.
                for (int j = 0; j < countFileUploads(evidenceKey); j++) {
                    Evidence evidence = new Evidence();
                    evidence.setFid("");
                    if (evidenceList.isEmpty())
                        evidenceList.add(evidence);
                    else
                        evidenceList.add(0, evidence);
                }
                evidenceAdapter.setEvidences(evidenceList);
                evidenceAdapter.d();
                noEvidenceLayout.setVisibility(View.GONE);
                evidenceRecyclerView.setVisibility(View.VISIBLE);
                answerListLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Holds comment text that has not been posted yet; it starts empty.
     */
    String commentDraft = "";
    /**
     * Rubric criteria points for the attempt; starts empty.
     */
    private List<CriteriaPoint> criteriaPoints = new ArrayList<>();
    /**
     * Grade bands matched by selectGradeForScore; a band's index j corresponds to spinner position
     * j, or j + 1 when gradeOptions begins with a "-" entry.
     */
    List<GradeRealm> gradeList = new ArrayList<>();
    /**
     * Spinner labels; selectGradeForScore checks whether the first entry contains "-" to decide
     * the index offset.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    /**
     * Comments shown by commentAdapter; commentReceiver appends to this list and reads its size
     * for the counters.
     */
    private List<Comment> comments = new ArrayList<>();
    private int count = 0;
    /**
     * Handles the comment broadcast: it closes the posting dialog, hides the recorded-audio panel,
     * and appends the comment when it belongs to this student.
     */
    private BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (postingDialog != null && postingDialog.isShowing()) {
                postingDialog.dismiss();
                postingDialog = null;
            }
            audioRecordedLayout.setVisibility(View.GONE);
            Comment comment = (Comment) intent.getSerializableExtra(commentExtraKey);
            // The user id defaults to 0 when the extra is missing, so the comment is appended only
            // if userId is also 0.
            int usId = intent.getIntExtra("KEY_COMMENT_USER_ID", 0);
            if (usId == userId) {
                comments.add(comment);
                // After the append the size is at least 1. One comment reads "Comment (1)", three
                // read "Comments (3)", and the badge shows the bare number.
                if (comments.size() > 1) {
                    commentCount.setVisibility(View.VISIBLE);
                    commentCountText.setText("Comments (" + comments.size() + ")");
                    commentCount.setText(comments.size() + "");
                } else if (comments.size() == 1) {
                    commentCount.setVisibility(View.VISIBLE);
                    commentCountText.setText("Comment (" + comments.size() + ")");
                    commentCount.setText(comments.size() + "");
                } else {
                    commentCountText.setText("Comment");
                    commentCount.setVisibility(View.GONE);
                }
                commentAdapter.d();
            }
            // The input is cleared even when the comment belongs to another user, because the
            // broadcast still ends this fragment's post.
            enterCommentText.setText("");
            // With at least one comment, the empty view gives way to the list and the list is
            // given the last index, comments.size() - 1.
            if (!comments.isEmpty()) {
                emptyChat.setVisibility(View.GONE);
                commentsList.setVisibility(View.VISIBLE);
                commentsList.g(comments.size() - 1);
            }
        }
    };
    /**
     * Recorder state starts as IDLE, and the recorder itself is null until recording begins.
     */
    private RecordingState recordingState = RecordingState.IDLE;
    private MediaRecorder mediaRecorder = null;
    /**
     * Permission sets: audio is RECORD_AUDIO plus external storage read and write, storage is just
     * the read/write pair, and camera is CAMERA plus the same pair.
     */
    private String[] audioPermissions = {"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ArrayList<Audios> audioAttachments = new ArrayList<>();
    /**
     * Audio clips attached to the next comment; postComment sends this list and then clears it.
     */
    private ArrayList<Audios> audioList2 = new ArrayList<>();

    /**
     * Refuses an empty post (no audio and blank text), otherwise shows a non-cancelable dialog and
     * hands the comment to CreatePostService. The dialog stays up until commentReceiver dismisses
     * it.
     */
    private void postComment() {
        micIcon.setVisibility(View.VISIBLE);
        // The text is trimmed only for this check, so spaces alone count as empty, while the
        // message sent below is the text as typed.
        if (audioList2.isEmpty() && enterCommentText.getText().toString().trim().isEmpty()) {
            Toast.makeText(d(), "Please Add Comment", Toast.LENGTH_LONG).show();
        } else {
            postingDialog = new ProgressDialog(d());
            postingDialog.setMessage("Posting Comment...");
            postingDialog.setCancelable(false);
            postingDialog.show();
            Intent intent = new Intent(d(), CreatePostService.class);
            intent.putExtra("type", "comment");
            // The service is given the user id so that its reply broadcast carries it back to
            // commentReceiver's filter.
            intent.putExtra("KEY_COMMENT_USER_ID", userId);
            intent.putExtra("KEY_MATERIAL_ID", assignment.getType());
            // A type of 2 sends groupId as "tid"; every other type sends answerId. Both are sent
            // as strings.
            if (assignment != null && assignment.getType() == 2)
                intent.putExtra("tid", String.valueOf(groupId));
            else
                intent.putExtra("tid", String.valueOf(answerId));
            intent.putExtra("message", enterCommentText.getText().toString());
            // The audio list goes in as the attachment extra before it is cleared below.
            intent.putExtra("KEY_ATTACHMENT", audioList2);
            d().startService(intent);
            // The list is cleared so the next comment starts with no audio attached.
            audioList2.clear();
        }
    }

    /**
     * Makes a uniquely named JPEG file in the app's external pictures directory and records its
     * path for later use.
     */
    private File createImageFile() throws IOException {
        // The pattern gives names like JPEG_yyyyMMdd_HHmmss_, and createTempFile then adds its own
        // unique part and ".jpg", so two files made in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = d().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // The path is stored with a "file:" prefix, not as a bare path. An IOException from
        // createTempFile leaves pendingFilePath unchanged.
        pendingFilePath = "file:" + image.getAbsolutePath();
        return image;
    }

    // Selects the grade whose range holds the entered score as a percentage of the maximum score.
    private void selectGradeForScore() {
        try {
            // Bands are checked in list order and the first match wins because of the break.
            for (int j = 0; j < gradeList.size(); j++) {
                GradeRealm s = gradeList.get(j);
                // The percentage is parsed again for each band. For example, a score of 45 with
                // maxScore 60 gives 75.0, which fits a band from 70 to 79.
                double d = (Double.parseDouble(scoreInput.getText().toString()) / maxScore) * 100;
                // Both ends are inclusive, and the lower bound is narrowed to float before the
                // comparison. A score matching no band, or a maxScore of 0 (giving infinity or
                // NaN), selects nothing.
                if (d >= s.getFromValue().floatValue() && d <= s.getToValue()) {
                    // A first option containing "-" is an extra leading entry, so band j sits at
                    // spinner position j + 1.
                    if (gradeOptions.get(0).contains("-")) {
                        attemptSpinner.setSelection(j + 1);
                    } else
                        attemptSpinner.setSelection(j);
                    break;
                }
            }
        } catch (Exception e) {
            // A blank or non-numeric score makes parseDouble throw and lands here. The spinner is
            // reset to position 0 only when gradeOptions holds an entry exactly equal to "-".
            if (gradeOptions.contains("-"))
                attemptSpinner.setSelection(0);
        }
    }
}
