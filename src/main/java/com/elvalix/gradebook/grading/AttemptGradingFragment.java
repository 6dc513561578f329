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
import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.ViewCompat;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.AttachmentViewerActivity;
import com.elvalix.gradebook.activity.BaseActivity;
import com.elvalix.gradebook.activity.RubricGradingActivity;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.adapter.EvidenceAdapter;
import com.elvalix.gradebook.adapter.MenuItemAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.FileUploadRealm;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricCriteriaRealm;
import com.elvalix.gradebook.database.model.MaterialRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model.RubricScaleRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.listener.ActionCallback;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.OfflineRecordResponse;
import com.elvalix.gradebook.network.model.get.grade_book.Score;
import com.elvalix.gradebook.network.model.get.grade_book.User;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Answer;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.AssignmentAttemptDetail;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.CriteriaPoint;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Score_;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.network.model.submission.GradeSubmission;
import com.elvalix.gradebook.rest.model.AnswerSetAttachment;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ErrorModel;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.RecordingState;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.ViewUtils;

import popup.menu.core.MenuHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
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
    LinearLayout bottomBarLayout;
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
    private LinearLayout micPressLayout;
    private TextView evidenceCountText;
    TextView commentCount;
    private TextView attachmentsLabel;
    TextView maxScoreLabel;
    private EvidenceAdapter evidenceAdapter;
    private TextView audioTimer;
    private AttachmentAdapter attachmentAdapter;
    private View addAudioPanel;
    CountDownTimer autoHideTimer;
    Chronometer recordChronometer;
    private View progressOverlay;
    CoordinatorLayout coordinatorLayout;
    private View bottomLayoutViewHolder;
    View overlayView;
    private View answerSetsDivider;
    private TextView recordLabel;
    private View audioPanel;
    private LinearLayout commentLayout;
    int groupId;
    private RelativeLayout attemptsLayout;
    private AssessmentRecord assignment;
    private SimpleExoPlayer exoPlayer;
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
    private rx.Subscription gradeCallback;
    private LinearLayout cameraLayout;
    private RelativeLayout noEvidenceLayout;
    private LinearLayout galleryLayout;
    private LinearLayout answerListLayout;
    private LinearLayout bottomLayout;
    HtmlTextView answerText;
    private Button saveButton;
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
    private MenuHelper dialog;
    RadioButton gradeRadioButton;
    ImageView menuIcon;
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
    boolean userSelected;
    private ImageView attachView;
    int userId;
    private GradesTableCellHeaderRest gradeHeader;
    GradebookApi apiService;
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
            if (response != null && (response.getUser() != null) && response.getUser().getUid() == userId
                    && response.getEvidences() != null && !response.getEvidences().isEmpty()) {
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
                evidenceAdapter.notifyDataSetChanged();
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
                        attachmentHeaderAdapter.setCountLabel("(" + response.getEvidences().size() + ")");
                    } else if (response.getEvidences().size() == 1) {
                        attachmentsLabel.setText("Evidence (1)");
                        attachmentHeaderAdapter.setCountLabel("(" + response.getEvidences().size() + ")");
                    }
                } else {
                    attachmentsLabel.setText("Evidence");
                    attachmentHeaderAdapter.setCountLabel("");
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
                evidenceAdapter.notifyDataSetChanged();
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
                commentAdapter.notifyDataSetChanged();
            }
            // The input is cleared even when the comment belongs to another user, because the
            // broadcast still ends this fragment's post.
            enterCommentText.setText("");
            // With at least one comment, the empty view gives way to the list and the list is
            // given the last index, comments.size() - 1.
            if (!comments.isEmpty()) {
                emptyChat.setVisibility(View.GONE);
                commentsList.setVisibility(View.VISIBLE);
                commentsList.scrollToPosition(comments.size() - 1);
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
    private ArrayList<Audios> recordedAudios = new ArrayList<>();

    /**
     * Refuses an empty post (no audio and blank text), otherwise shows a non-cancelable dialog and
     * hands the comment to CreatePostService. The dialog stays up until commentReceiver dismisses
     * it.
     */
    private void postComment() {
        micIcon.setVisibility(View.VISIBLE);
        // The text is trimmed only for this check, so spaces alone count as empty, while the
        // message sent below is the text as typed.
        if (recordedAudios.isEmpty() && enterCommentText.getText().toString().trim().isEmpty()) {
            Toast.makeText(getActivity(), "Please Add Comment", Toast.LENGTH_LONG).show();
        } else {
            postingDialog = new ProgressDialog(getActivity());
            postingDialog.setMessage("Posting Comment...");
            postingDialog.setCancelable(false);
            postingDialog.show();
            Intent intent = new Intent(getActivity(), CreatePostService.class);
            intent.putExtra("type", "comment");
            // The service is given the user id so that its reply broadcast carries it back to
            // commentReceiver's filter.
            intent.putExtra("KEY_COMMENT_USER_ID", userId);
            intent.putExtra("KEY_MATERIAL_ID", assignment != null ? assignment.getType() : 0);
            // A type of 2 sends groupId as "tid"; every other type sends answerId. Both are sent
            // as strings.
            if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE)
                intent.putExtra("tid", String.valueOf(groupId));
            else
                intent.putExtra("tid", String.valueOf(answerId));
            intent.putExtra("message", enterCommentText.getText().toString());
            // The audio list goes in as the attachment extra before it is cleared below.
            intent.putExtra("KEY_ATTACHMENT", new ArrayList<>(recordedAudios));
            getActivity().startService(intent);
            // The list is cleared so the next comment starts with no audio attached.
            recordedAudios.clear();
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
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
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
    /**
     * Static, so every instance of this fragment shares one output path; setUpRecorder calls
     * createAudioFile and then passes this value to the recorder as its output file.
     */
    private static String recordingPath = null;
    TextView commentCountView;
    TextView attemptButton;
    boolean isEditable;
    /**
     * Dereferenced without a null check when the loaders finish, so it must be set before any
     * offline-record or submission response arrives.
     */
    private CloseListener completionCallback;
    private LinearLayout bottomContainer;
    private TextView dateLabel;
    private TextView commentCountLabel;
    private View attachPanel;
    /**
     * Holds gradeScore's grade when that grade is non-null and non-empty.
     */
    private String gradeGradeTextPlaceholder;
    private ViewAttemptSpinner answerSpinner;
    private AttemptsAdapter answerSetAdapter;
    /**
     * Set to the summary's preferred asid in loadSubmissions; the rubric-state methods show the
     * attempt spinner, label and divider only when attemptId equals it, ignoring case.
     */
    private String criteriaName;
    /**
     * Raw score string from the matched offline record, kept only when non-null.
     */
    private String savedScore;
    private RefreshCallback backNavigator;
    /**
     * classId and rubricId come from the intent with -1 as the default; classId fills the nid
     * query parameter.
     */
    private int classId;
    private ImageView statusIcon;

    /**
     * Finds the first score whose user uid equals userId, stores its record id and sid, and fills
     * the score text, the out-of label, the grade badge, the prompt, the input and the spinner. It
     * then loads evidence and comments for that record. With a score of "7" and a weighted score
     * of 10, scoreText becomes formatDecimal("7") + "/" + formatDecimal("10.0"), since
     * String.valueOf on the double gives "10.0".
     */
    private void loadOfflineRecords() {
        // Turned off inside onNext, or onError, when isAdded() is true.
        refreshLayout.setRefreshing(true);
        String url = String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/quiz/%s/offline-records.json?nid=%s", quizId, classId);
        apiService.getOfflineRecord(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<OfflineRecordResponse>() {
                    @Override
                    public void onNext(OfflineRecordResponse scores) {
                        // When isAdded() is false nothing in this block runs, including the close() call
                        // at the end.
                        if (AttemptGradingFragment.this.isAdded()) {
                            refreshLayout.setRefreshing(false);
                            for (Score score : scores.getScores()) {
                                // Scores without a user are skipped, not treated as a mismatch
                                // error.
                                if (score.getUser() != null) {
                                    if (score.getUser().getUid() == userId) {
                                        groupId = score.getRecordId();
                                        gradeInput = score.getSid();
                                        maxScore = gradeScore.getPercent();

                                        maxScoreLabel.setText("( out of " + CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())) + " )");
                                        // A null score keeps savedScore unchanged and shows "-/"
                                        // before the weighted maximum.
                                        if (score.getScore() != null) {
                                            savedScore = score.getScore();
                                            scoreText.setText(CommonUtils.formatDecimal(score.getScore()) + "/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())));
                                        } else {
                                            scoreText.setText("-/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())));
                                        }
                                        if (gradeScore.getWeightedScore() != null && !gradeScore.getWeightedScore().isEmpty()) {
                                            gradeGradeTextPlaceholder = gradeScore.getWeightedScore();
                                            // A cell score of "-" clears and hides the grade badge
                                            // even when a grade string exists; any other score
                                            // shows the grade with its circle.
                                            if (gradeScore.getScore().equalsIgnoreCase("-")){
                                                gradeDisplay.setText("");
                                                circleBackground.setVisibility(View.GONE);
                                            }else {
                                                gradeDisplay.setText(gradeScore.getWeightedScore());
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
                                            String scoreLabel = CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Score_singular") != null ? "Enter " + CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Score_singular") : "Enter" + " Score";
                                            String gradeLabel = CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Grade_singular") != null ? scoreLabel + " and " + CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Grade_singular") : scoreLabel + " and Grade";
                                            dateLabel.setText(gradeLabel);

                                        } else if (scoreText.getText().toString().isEmpty()) {
                                            String label = CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Grade_singular") != null ? "Enter " + CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Grade_singular") : "Enter" + " Grade";
                                            dateLabel.setText(label);

                                        } else if (gradeSchemeId == 0) {
                                            String label = CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Score_singular") != null ? "Enter " + CommonUtils.getWhiteLabelValue(AttemptGradingFragment.this.getActivity(), "!Score_singular") : "Enter" + " Score";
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
                                            if (gradeScore.getWeightedScore() !=null) {
                                                if (gradeOptions.get(i).equalsIgnoreCase(gradeScore.getWeightedScore())) {
                                                    attemptSpinner.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }

                                        // The same record id goes to loadEvidence as a String and
                                        // to loadOfflineRecordComments as an int.
                                        loadEvidence(String.valueOf(score.getRecordId()));
                                        loadOfflineRecordComments(score.getRecordId());
                                        // Only the first record for this user is used.
                                        break;
                                    }

                                }

                            }
                            // Reached whether or not any record matched userId.
                            completionCallback.close();
                        }
                    }

                    // A failure stops the refresh indicator and shows the generic error; as with a
                    // null list, completionCallback is not invoked.
                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.isAdded()) {
                            refreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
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
        String url = String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/rubric/%s.json", rubricId);
        apiService.getRubric(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Rubric>() {
                    @Override
                    public void onNext(final Rubric rubric) {
                        if (AttemptGradingFragment.this.isAdded() && rubric != null) {
                            // store the rubric assignment locally inside a database transaction
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm1) {
                                    RubricAssignmentRealm rubricAssignmentRealm = RubricAssignmentRealm.getInstance(rubric, gradeScore.getDetail());
                                    // Kept in the field as well as stored, so later code can read
                                    // the row built here.
                                    rubricAssignment = rubricAssignmentRealm;
                                    realm1.copyToRealmOrUpdate(rubricAssignmentRealm);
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
                if (assignment.getType() != MaterialRealm.TYPE_OFFLINE) {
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
        RealmQuery<RubricAssignmentRealm> query = realm.where(RubricAssignmentRealm.class);
        // If no row for this rubricId has been stored yet, the unlocked defaults set above stay in
        // force.
        query.equalTo("rubricId", Integer.valueOf(rubricId));
        RubricAssignmentRealm assignmentRealm = query.findFirst();
        if (assignmentRealm != null) {
            if (assignmentRealm.getType() == RubricAssignmentRealm.TYPE_SCORING) {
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
        String url = String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/rubric/%s.json", rubricId);
        apiService.getRubric(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Rubric>() {
                    @Override
                    public void onNext(final Rubric rubric) {
                        if (AttemptGradingFragment.this.isAdded() && rubric != null) {

                            // Called before the title is set and before the new row is written.
                            refreshRubricStatus(rubricId, gradeScore.getLabel());
                            rubricStatusText.setText(rubric.getTitle());
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm1) {
                                    RubricRealm rubricRealm = RubricRealm.getInstance(rubric, gradeScore.getLabel());
                                    realm1.copyToRealmOrUpdate(rubricRealm);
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
                if (assignment.getType() != MaterialRealm.TYPE_OFFLINE) {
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
        RealmQuery<RubricRealm> query = realm.where(RubricRealm.class);
        // With no stored row, the input stays editable and the attach controls stay hidden.
        query.equalTo("rubricId", Integer.valueOf(rubricId));
        RubricRealm rubricRealm = query.findFirst();
        if (rubricRealm != null) {
            if (rubricRealm.getType() == RubricRealm.TYPE_SCORING) {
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
        String url = String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/quiz/%s/submissions.json?nid=%s", quizId, classId);
        apiService.getAttemptsSummary(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<UsersAttemptsSummary>>() {

                    // On failure only the bottom container and its holder are made visible; the
                    // refresh indicator stays on and close() is not called.
                    @Override
                    public void onError(Throwable throwable) {

                        bottomContainer.setVisibility(View.VISIBLE);

                        bottomLayoutViewHolder.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(List<UsersAttemptsSummary> usersAttemptsSummaries) {

                        if (AttemptGradingFragment.this.isAdded()) {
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
                                Toast.makeText(AttemptGradingFragment.this.getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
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
        Intent intent = getActivity().getIntent();
        if (!intent.hasExtra("KEY_CLASS_ID") || !intent.hasExtra("KEY_MATERIAL_ID") ||
                !intent.hasExtra("KEY_USER_ID") || !intent.hasExtra("KEY_USER_NAME") || !intent.hasExtra("KEY_USER_IMAGE")) {
            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e("Some keys are missing in intent");
            getActivity().finish();
        }
        // These three come from serializable extras and are null when the keys are absent.
        gradeHeader = (GradesTableCellHeaderRest) getActivity().getIntent().getSerializableExtra("KEY_GRADE_HEADER");
        gradeScore = (GradeCellModel) getActivity().getIntent().getSerializableExtra("KEY_GRADE_SCORE");
        gradeUser = (StudentModel) getActivity().getIntent().getSerializableExtra("KEY_GRADE_USER");
        gradeSchemeId = intent.getIntExtra("KEY_USER_GRADE_SCHEME", -1);
        rubricId = intent.getIntExtra("KEY_RUBRIC_ID", -1);
        classId = intent.getIntExtra("KEY_CLASS_ID", -1);
        // Uses realm directly, so realm must be assigned before this method runs.
        RealmQuery<GradeSchemeRealm> query = realm.where(GradeSchemeRealm.class);

        query.equalTo("gradeSchemeId", Integer.valueOf(gradeSchemeId));

        GradeSchemeRealm gradeScheme = query.findFirst();

        if (gradeScheme != null) {
            // Sorting compares grade strings as text, so ["B", "A+", "A"] becomes ["A", "A+", "B"]
            // and "10" sorts before "9".
            gradeList.addAll(realm.copyFromRealm(gradeScheme).getGradeList());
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

        // assignment is replaced by the detached copy realm.copyFromRealm returns for it; a null assignment is left
        // alone.
        if (assignment != null) {
            assignment = realm.copyFromRealm(assignment);
        }
    }

    /**
     * createAudioFile runs first so recordingPath holds the target before setOutputFile reads
     * it. MediaRecorder needs the audio source set before the output format, and the format set
     * before the encoder. The size cap of 20 * 1024 * 1024 = 20,971,520 bytes is reported through
     * the OnInfoListener registered here.
     */
    private void setUpRecorder() {
        createAudioFile();
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(recordingPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setMaxFileSize(20 * 1024 * 1024);
    }

    /**
     * Null until setUpRecorder creates a new recorder; each call replaces the previous instance.
     */
    private MediaRecorder recorder = null;

    /**
     * Does nothing when no audio is queued. Otherwise it starts CreatePostService with type
     * "evidence", the record id from groupId as a string, and the audio list, so groupId must
     * already come from a matched offline record.
     */
    private void sendEvidence() {
        if (!audioAttachments.isEmpty()) {
            Intent serviceIntent = new Intent(getActivity(), CreatePostService.class);
            serviceIntent.putExtra("type", "evidence");
            serviceIntent.putExtra("KEY_RECORD_ID", String.valueOf(groupId));
            serviceIntent.putExtra("KEY_ATTACHMENT", new ArrayList<>(audioAttachments));
            getActivity().startService(serviceIntent);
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

    /**
     * Static, so one path is shared by every instance of this fragment; createAudioFile overwrites
     * it each time it runs.
     */
    private static String audioFilePath;
    private RelativeLayout commentInputBar;

    private LinearLayout commentEmptyLayout;
    private ImageView arrowIcon;
    private AppCompatButton doneButton;
    private ImageView imageAnchor;

    private View bottomLayoutView;
    private SimpleExoPlayer player;
    private View gradeSection;

    public interface RefreshCallback {
        void onClose();
    }
    private OnAttemptSelectedListener attemptListener;

    public interface AttemptSelectionCallback {
        void onAttemptSelected(GradeCellModel score);

    }

    public interface  AttemptHost{}

    ImageView recordButton;

    RecyclerView evidenceList;
    TextView assessmentTitle;
    TextView attemptTitle;

    private BottomSheetBehavior bottomSheet;

    private UsersAttemptsSummary attemptSummary;
    /**
     * attemptAsid keys the grade-scheme URL, the rubric intent and the adapter row updated after a
     * grade change; answerId keys the grade URL; attemptId is the string id used for reset, delete
     * and score updates.
     */
    int attemptAsid;
    private MenuHelper menuHandler;

    private rx.Subscription pendingCallback;

    /**
     * Launches the system camera with a URI for a fresh file, so the camera writes the photo
     * there. The result comes back with request code 43. If no app can handle the capture intent,
     * nothing happens.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                // A null file ends the call silently, without any message to the user.
                if (photoFile == null) {
                    return;
                }
            } catch (IOException ex) {
                Toast.makeText(getActivity(), "Unable to access Camera", Toast.LENGTH_SHORT).show();
                return;
            }
            // The authority is the package name plus ".provider", and it must match a FileProvider
            // declared for the app, or getUriForFile throws.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", photoFile));
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, UPLOAD_FILE_REQUEST_CODE);
        }
    }

    /**
     * Opens a chooser that lets the user pick one or more images; the result comes back with
     * request code 42.
     */
    private void openGalleryPicker() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_PICK);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, "Select Image"), SELECT_FILE_REQUEST);
    }
    /**
     * Reuses one MediaPlayer, creating it on first use. It stops any clip that is playing, rewinds
     * and resets before loading audioUrl. prepare() is the blocking variant, so the call waits until
     * the source is ready, and playback starts only once it is. animateWidth then runs for the
     * clip's duration in milliseconds.
     */
    private void playAudio() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.stop();
        }
        mediaPlayer.seekTo(0);
        mediaPlayer.reset();
        try {
            String cookieString = "";
            Map<String, String> headers = new HashMap<>();

            // Cookies are joined with no separator, so stored entries "a=1;" and "b=2;" become the
            // header "a=1;b=2;". When the store is null, no Cookie header is sent at all.
            ArrayList<String> cookies = App.getInstance().getCookieStore();
            if (cookies != null) {
                for (String cookie : cookies) {
                    cookieString+=cookie;
                }

                headers.put("Cookie", cookieString);
            }

            mediaPlayer.setDataSource(getActivity(), Uri.parse(audioUrl), headers);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDuration is in milliseconds, so a 4-second clip animates the two views over 4000 ms.
        animateWidth(gradeSection, bottomLayoutView, mediaPlayer.getDuration());
    }

    /**
     * Passes the attempt, user, header, score and class ids to the rubric screen, along with the
     * spinner's selected position, and expects a result with request code 0. gradeHeader must be
     * non-null, because its rubric id and material type are read here.
     */
    private void openRubricGrading() {
        Intent intent = new Intent(getActivity(), RubricGradingActivity.class);
        intent.putExtra("KEY_GRADE_ATTEMPT_ASID", attemptAsid);
        intent.putExtra("attemptAid", answerId);
        intent.putExtra("USER_ID_KEY", userId);
        intent.putExtra("KEY_GRADE_USER", gradeUser);
        intent.putExtra("KEY_GRADE_HEADER", gradeHeader);
        intent.putExtra("KEY_GRADE_SCORE", gradeScore);
        intent.putExtra("KEY_RUBRIC_ID", gradeHeader.getRubricId());
        intent.putExtra("KEY_CURRENT_GRADE_POS", attemptSpinner.getSelectedItemPosition());
        intent.putExtra("KEY_CLASS_ID", classId);
        // The header's material type is sent as the name that AssessmentRecord maps it to, not as
        // the raw value.
        intent.putExtra("KEY_MATERIAL_TYPE", AssessmentRecord.getMaterialTypeName(gradeHeader.getMaterialType()));
        startActivityForResult(intent, RUBRIC_REQUEST_CODE);
    }

    /**
     * Runs the three player calls in this order and then drops the reference, so a second call
     * does nothing.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.seekTo(0,0L);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Acts only when a callback is held and its a() is false; the field is cleared only in that
     * case.
     */
    private void releasePlayback() {
        if (pendingCallback != null && !pendingCallback.isUnsubscribed()) {
            pendingCallback.unsubscribe();
            pendingCallback = null;
        }
    }

    /**
     * Makes the recording layout and mic icon visible before recording begins, so the panel is
     * already shown if startup fails and the error dialog appears.
     */
    private void showRecordingPanel() {
        micPressLayout.setVisibility(View.VISIBLE);
        micIcon.setVisibility(View.VISIBLE);
        startRecording();
    }

    /**
     * Builds "<audio dir>/yyyyMMdd_HHmmss.mp3" from the current time. Locale.US keeps the digits
     * ASCII whatever the device language. Two calls within the same second produce the same path.
     */
    private void createAudioFile() {
        audioFilePath = FileUtils.getAudioDirectoryPath();
        audioFilePath = audioFilePath + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime()) + ".mp3";
        recordingPath = audioFilePath;
    }

    /**
     * Entries with an empty fid serve as placeholders, one per upload still counted by
     * countFileUploads for groupId. Existing placeholders are stripped and then re-added, so three
     * real items plus two stale placeholders with one pending upload end up as three real items
     * plus one placeholder. With no response yet, a new one is built that holds only placeholders.
     */
    private void populateEvidenceList() {
        answerListLayout.setVisibility(View.VISIBLE);
        noEvidenceLayout.setVisibility(View.GONE);
        evidenceList.setVisibility(View.VISIBLE);
        if (evidenceAdapter.getResponse() != null) {
            ArrayList<Evidence> evidenceList = evidenceAdapter.getResponse().getEvidences();
            if (evidenceList==null)
                evidenceList=new ArrayList<>();
            // Drop the empty placeholders before adding one per pending upload
            Evidence nullEvidence=new Evidence();
            nullEvidence.setFid("");
            // List.remove uses Evidence.equals and returns true while it finds a match, so the
            // empty loop keeps running until no entry equal to a blank-fid Evidence remains.
            while (evidenceList.remove(nullEvidence)){

            }
            // countFileUploads is evaluated on every pass of the loop condition.
            for (int i = 0; i < countFileUploads((long) groupId); i++) {
                Evidence voidEvidence = new Evidence();
                voidEvidence.setFid("");
                evidenceList.add(voidEvidence);
            }
            evidenceAdapter.getResponse().setEvidences(evidenceList);
            evidenceAdapter.setResponse(evidenceAdapter.getResponse());
            evidenceAdapter.updateEvidences(evidenceAdapter.getResponse().getEvidences());
            evidenceAdapter.notifyDataSetChanged();
        } else {
            ArrayList<Evidence> evidenceList = new ArrayList<>();
            for (int i = 0; i < countFileUploads((long) groupId); i++) {
                Evidence voidEvidence = new Evidence();
                voidEvidence.setFid("");
                evidenceList.add(voidEvidence);
            }
            EvidenceResponse evidenceResponse = new EvidenceResponse();
            evidenceResponse.setEvidences(evidenceList);
            evidenceAdapter.setResponse(evidenceResponse);
            evidenceAdapter.updateEvidences(evidenceResponse.getEvidences());
            evidenceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a confirmation dialog before deleting; with no answer sets, only a toast is shown.
     */
    private void confirmDeleteAttempt() {
        // Without attempts there is nothing to delete
        if (answerSets == null || answerSets.isEmpty()) {
            Toast.makeText(getActivity(), R.string.message_no_attempt_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        final String yes = getString(R.string.delete_str);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        builder.setTitle(R.string.delete_attempt);
        builder.setMessage(R.string.message_user_attempt_deletion_warning);
        builder.setPositiveButton(yes, new DialogInterface.OnClickListener()

        {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads attemptId when the button is tapped, so it deletes whichever attempt is
                // current at that moment, not the one shown when the dialog opened.
                deleteAttempt(attemptId);

            }
        });
        builder.setNegativeButton(R.string.text_cancel, null);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        // AlertDialog buttons exist only after show(), so the font and colour changes below must
        // come after it.
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9e9e9e"));
    }

    /**
     * Shows the overlay with its touch listener removed, then opens the "submitted on behalf"
     * popup anchored to imageAnchor. It returns early unless the summary has a first answer that
     * carries a question.
     */
    private void showUserPopup() {
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setOnTouchListener(null);
        if (attemptSummary == null || attemptSummary.getAssignmentAttemptDetail() == null || attemptSummary.getAssignmentAttemptDetail().getAnswers() == null
                || attemptSummary.getAssignmentAttemptDetail().getAnswers().isEmpty() || attemptSummary.getAssignmentAttemptDetail().getAnswers().get(0) == null
                ||((Answer) attemptSummary.getAssignmentAttemptDetail().getAnswers().get(0)).getQuestion()==null) return;

        Long date=null;
        User proxyUser = null;
        // The proxy user and date are both set only when the selected answer set has a proxy user;
        // otherwise both stay null.
        if (selectedAnswerSet != null && selectedAnswerSet.getProxyUser() != null) {
            proxyUser = selectedAnswerSet.getProxyUser();
            if (selectedAnswerSet.getUpdated() != null && !selectedAnswerSet.getUpdated().isEmpty()) {
                // updated is read as seconds and turned into milliseconds, so "120" becomes
                // 120000. A non-numeric value throws NumberFormatException.
                date = Long.parseLong(selectedAnswerSet.getUpdated());
                date*=1000L;
            }
        }

        // Dismissing the popup calls menuHandler.dismiss(true) only while it is shown, then hides the
        // overlay and reinstates touchListener.
        menuHandler = CommonUtils.showSubmittedBehalfPopup(getActivity(), imageAnchor, 3, new ActionCallback() {
            @Override
            public void onAction() {
                if (menuHandler != null && menuHandler.isShown()) {
                    menuHandler.dismiss(true);
                }
                overlayView.setVisibility(View.GONE);
                overlayView.setOnTouchListener(touchListener);
            }
        },coordinatorLayout ,
            proxyUser, date);

    }

    /**
     * Disables the record button first, so a second tap cannot start another recording. On
     * success, the chronometer counts from zero because its base is the current elapsedRealtime.
     * On failure, a non-cancelable dialog appears whose only button re-enables recording and calls
     * showPreview(true).
     */
    private void startRecording() {
        recordButton.setEnabled(false);
        // setUpRecorder must leave recorder set up, because prepare and start are called on it
        // right after.
        setUpRecorder();
        try {
            recorder.prepare();
            recorder.start();
            recordChronometer.setBase(SystemClock.elapsedRealtime());
            recordChronometer.start();
            recordingState = RecordingState.RECORDING;

        } catch (Exception e) {
            Log.d("Audio error", String.valueOf(e.getMessage()));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            builder.setTitle(R.string.error);
            builder.setMessage(R.string.audio_record_start_error);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    recordButton.setEnabled(true);
                    showPreview(true);
                }
            });
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color_accent));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        }
    }

    /**
     * Runs the auto-hide timer's finish handler at once and drops the reference. It then restores
     * the comment text and icons and stops the player. MediaPlayer.stop throws
     * IllegalStateException in some states, hence the try.
     */
    private void stopPlayback() {
        if (autoHideTimer != null) {
            autoHideTimer.onFinish();
            autoHideTimer = null;
        }
        audioStatusText.setText(commentDraft);
        iconView.setVisibility(View.GONE);
        bottomLayoutView.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.VISIBLE);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reset for the current attempt to the quiz's submission_update URL; for quizId 12 the
     * path ends "app/quiz/12/submission_update.json". attemptId must parse as an int, or
     * NumberFormatException is thrown before any request is made. An error only stops the spinner.
     */
    private void submitUpdate() {
        refreshLayout.setRefreshing(true);
        int asId = Integer.parseInt(attemptId);
        String url = String.format ( ApiEndpoints.getApiBaseUrl ( getActivity () ) + "app/quiz/%s/submission_update.json", quizId );

        apiService.resetAttempt(url, userId, asId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object object) {
                        if (!isAdded()) return;

                        refreshLayout.setRefreshing(false);
                        if (attemptSummary != null && attemptSummary.getAnswerSets()!=null && !attemptSummary.getAnswerSets().isEmpty()) {
                                // Storing attemptId in criteriaName is what later lets
                                // submitGrade's check pass and go on to loadGradeScheme.
                                criteriaName = attemptId;
                                //refresh answersets adapter
                                answerSetAdapter.setPreferredAsid(criteriaName);

                        }
                        // A non-empty score field continues the chain into submitGrade; otherwise
                        // the sheet collapses here.
                        if (!scoreInput.getText().toString().isEmpty()) {
                            submitGrade();
                        } else {
                            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the grade chosen in the spinner to the answer set's grade-scheme URL for attemptAsid.
     * The try covers only setup, such as a position outside gradeOptions, which is logged through
     * CrashLogger; request failures arrive in onError instead.
     */
    private void loadGradeScheme() {
        try {
            int pos = attemptSpinner.getSelectedItemPosition();
            int iAssignAttemptAsid = attemptAsid;
            String selectedGrade = gradeOptions.get(pos);
            refreshLayout.setRefreshing(true);

            apiService
                    .postUserValue(String.format ( ApiEndpoints.getApiBaseUrl ( getActivity () ) + "app/answer-set/%s/grade-scheme.json", iAssignAttemptAsid), userId, selectedGrade)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.setRefreshing(false);
                            Log.d("tag error", String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onNext(Object object) {
                            if (!isAdded()) return;

                            refreshLayout.setRefreshing(false);
                            // The spinner position is read again here, so the displayed grade
                            // follows the selection at response time.
                            gradeDisplay.setText(gradeOptions.get(attemptSpinner.getSelectedItemPosition()));
                            gradeText=gradeDisplay.getText().toString();
                            circleBackground.setVisibility(View.VISIBLE);
                            // The adapter row is keyed by attemptAsid as a string, and the sheet
                            // collapses afterwards.
                            answerSetAdapter.updateGrade(String.valueOf(attemptAsid), gradeDisplay.getText().toString());

                            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.logException(e);

        }
    }

    /**
     * Collects rubric criteria points, then posts the score text for answerId and, on success,
     * updates the views and adapter.
     */
    private void submitGrade() {
        criteriaPoints.clear();
        // For each criterion, every scale whose score equals the criterion's score adds a point. A
        // criterion with id 7 and score 3 over scales 1, 2 and 3 yields one point with cid "7" and
        // points "3"; two scales scoring 3 would yield two such points.
        if (rubric != null) for (RubricCriteriaRealm criteriaItem : rubric.getCriteriaList()) {
            for (RubricScaleRealm scaleItem : criteriaItem.getScaleList()) {
                if (criteriaItem.getScore() == scaleItem.getScore()) {
                    CriteriaPoint criteriaPoint = new CriteriaPoint();
                    criteriaPoint.setCid(String.valueOf(criteriaItem.getCriteriaId()));
                    criteriaPoint.setPoints(String.valueOf(criteriaItem.getScore()));
                    criteriaPoints.add(criteriaPoint);
                }
            }
        }
        Score_ score = new Score_();

        score.setUid(String.valueOf(userId));
        score.setScore(String.valueOf(scoreInput.getText()));
        score.setCriteriaPoints(criteriaPoints);
        try {
            if (!criteriaPoints.isEmpty())
                App.jsonMapper.writeValueAsString(criteriaPoints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLayout.setRefreshing(true);
        // The request carries userId, the raw score text and an empty map, with the last three
        // arguments null.
        apiService.submitGrade(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer/%s/grade.json", answerId), String.valueOf(userId), String.valueOf(scoreInput.getText()), new HashMap<String, Double>(), null, null, null)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        // When isAdded() is false, the handler returns before touching the spinner.
                        if (!isAdded()) return;
                        refreshLayout.setRefreshing(false);
                        boolean isErrorModel = e instanceof ErrorModel;
                    }

                    @Override
                    public void onNext(Object object) {
                        if (!isAdded()) return;
                        gradeSubmitted=true;
                        // Shows the score text and gradeScore's percent, each run through
                        // formatDecimal and joined by "/". gradeScore must be non-null here.
                        scoreText.setText(CommonUtils.formatDecimal(scoreInput.getText().toString())+"/"+CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())));
                        savedScore = scoreInput.getText().toString();
                        answerSetAdapter.updateScore(attemptId, scoreInput.getText().toString());
                        // When grade options exist and criteriaName matches attemptId ignoring
                        // case, loadGradeScheme takes over and stops the spinner itself. With no
                        // options, the spinner stops and the sheet collapses here.
                        if (!gradeOptions.isEmpty()) {
                            if (criteriaName != null && attemptId != null && criteriaName.equalsIgnoreCase(attemptId)) {
                                loadGradeScheme();
                            }
                        } else{
                            refreshLayout.setRefreshing(false);
                            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tags the permission request for recording, so the result can be told apart from the camera
     * request.
     */
    private static final int PERMISSION_ACCESS_AUDIO_REQUEST_CODE = 2001;
    /**
     * Tags the permission request for the camera, kept distinct from the audio code 2001.
     */
    private static final int PERMISSION_ACCESS_CAMERA_REQUEST_CODE = 2002;

    TextView commentPlaceholderView;
    private RelativeLayout bottomOverlayLayout;
    private BottomSheetBehavior attemptsSheet, assessmentSheet, audioSheet;

    TextView labelText;
    TextInputLayout commentInputLayout;

    private Context appContext;
    SelectableSpinnerAdapter<String> gradeAdapter;


    /**
     * Sends each change of scoreInput through a chain set up with the value 1 and a 500 ms
     * interval. Each result lands in a(CharSequence), which sets the error state, the save button
     * and the grade picker.
     */
    private void setupScoreWatcher() {
        pendingCallback = com.jakewharton.rxbinding.widget.RxTextView
                .textChanges(scoreInput).skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence gradeData) {
                        // Input equal to savedScore (ignoring case) is skipped entirely, so the
                        // save button keeps its current state.
                        if (!gradeData.toString().equalsIgnoreCase(savedScore)) {
                            commentInputLayout.setError(null);
                            commentInputLayout.setErrorEnabled(false);
                            saveButton.setVisibility(View.VISIBLE);
                            try {
                                // Text that is not a number, including empty text, throws here and
                                // falls into the catch branch below.
                                final Double score = Double.parseDouble(gradeData.toString());
                                // Rebuilds the options without the placeholder first; only an
                                // out-of-range score puts "-" back.
                                updateGradeOptions(false);
                                // Example with maxScore 10: "10" passes and enables save, while
                                // "10.5" goes to the else branch.
                                if (score <= maxScore) {
                                    saveButton.setEnabled(true);
                                    selectGradeForScore();
                                } else {
                                    String scoreMessage = AttemptGradingFragment.this.getString(R.string.message_score_exceeds_max);
                                    // The message is formatted with the double maxScore, so a
                                    // maximum of 10 appears as "10.0".
                                    commentInputLayout.setError(String.format(scoreMessage, maxScore));
                                    commentInputLayout.setErrorEnabled(true);
                                    saveButton.setEnabled(false);
                                    updateGradeOptions(true);
                                    // With the placeholder added just above, index 0 is "-", so an
                                    // invalid score clears the chosen grade.
                                    attemptSpinner.setSelection(0);
                                }
                            } catch (Exception e) {
                                // Non-numeric text keeps save disabled only when both criteriaName
                                // and attemptId are set; otherwise saving stays possible.
                                if (criteriaName != null && attemptId != null) {
                                    saveButton.setEnabled(false);
                                } else {
                                    saveButton.setEnabled(true);
                                }
                                // Only blank text brings back the "-" placeholder. Other
                                // unparseable text leaves gradeOptions as it was.
                                if (gradeData.toString().trim().isEmpty()) {
                                    updateGradeOptions(true);
                                }

                                // Resets the picker only when a placeholder is present, so a real
                                // grade is never chosen by accident.
                                if (gradeOptions.contains("-"))
                                    attemptSpinner.setSelection(0);
                            }
                        }
                    }
                });
    }

    /**
     * Allows a left swipe only, with no drag directions. The swipe is reported back to this
     * fragment through the OnSwipeListener it implements.
     */
    private void attachCommentSwipe() {
        SwipeDeleteCallback deleteCallback = new SwipeDeleteCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper touchHelper = new ItemTouchHelper(deleteCallback);
        touchHelper.attachToRecyclerView(commentsList);
    }

    /**
     * Always returns the free space, so the caller decides whether to record. The dialog is only a
     * warning.
     */
    private long checkFreeSpace() {
        final long freeSpace = FileUtils.getAvailableSpace();
        // Warn when there is too little free storage left to record
        if (freeSpace < 22L) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            dialogBuilder.setTitle(R.string.audio_record_no_free_space_title);
            dialogBuilder.setMessage(R.string.audio_record_no_free_space_message);
            dialogBuilder.setNeutralButton(android.R.string.ok, null);
            // Not cancelable, so only the OK button closes the dialog.
            dialogBuilder.setCancelable(false);

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            // The button is styled after show(), because AlertDialog buttons cannot be looked up
            // until the dialog is shown.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(
                    getActivity(), R.color.theme_color_accent));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        }
        return freeSpace;
    }

    private void requestRecordPermissions() {
        // Every one of the three permissions must already be granted. If even one is missing, the
        // whole set is requested again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showRecordingPanel();
        } else {
            // The result of this request comes back tagged with
            // PERMISSION_ACCESS_AUDIO_REQUEST_CODE.
            requestPermissions(audioPermissions, PERMISSION_ACCESS_AUDIO_REQUEST_CODE);
        }
    }

    private void requestCameraPermissions() {
        // The same all-or-nothing check as for recording, but with CAMERA in place of
        // RECORD_AUDIO.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            requestPermissions(cameraPermissions, PERMISSION_ACCESS_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        // A recorder error calls finishRecording with true, while onInfo passes false. The
        // chronometer is stopped in both cases.
        finishRecording(true);
        recordChronometer.stop();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        dialogBuilder.setNeutralButton(android.R.string.ok, null);
        dialogBuilder.setTitle(R.string.error);
        dialogBuilder.setMessage(R.string.audio_record_unknown_error_message);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color_accent));
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        // Any info event ends the recording, but only the file-size limit event shows a dialog.
        finishRecording(false);
        recordChronometer.stop();
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
            dialogBuilder.setNeutralButton(android.R.string.ok, null);
            dialogBuilder.setTitle(R.string.audio_record_size_limit_title);
            dialogBuilder.setMessage(R.string.audio_record_size_limit_message);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), R.color.theme_color_accent));
        }
    }

    /**
     * Does nothing unless isAdded() is true. Assessment type 2 loads offline records, and every other
     * type, or a null assignment, loads submissions.
     */
    public void refreshDisplay() {
        if (isAdded()) {
            if(assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                loadOfflineRecords();
            } else {
                loadSubmissions();
            }
        }
    }

    /**
     * The tip appears only when the stored flag is true, and it is written back as false right
     * away, so it shows once.
     */
    public void showScoreTip() {
        if (assignment != null && assignment.getType() != MaterialRealm.TYPE_OFFLINE) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getActivity());
            if (preference.getBoolean("PREF_SCORE_BOTTOMBAR", false)) {
                // Falls back to "student" when no white-label name is set for "!student".
                String studentName = CommonUtils.getWhiteLabelValue(getActivity(), "!student") != null ? CommonUtils.getWhiteLabelValue(getActivity(), "!student") : "student";
                CommonUtils.showTooltip(getActivity(), bottomBarLayout, 1, "You can see all attempts made by\nthe " + studentName + ", make a comment and\ngrade this attempt from here", null, coordinatorLayout);
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("PREF_SCORE_BOTTOMBAR", false).apply();
            }
        }
    }

    /**
     * Only a player that is currently playing is stopped and dropped; a paused player is left in
     * place.
     */
    public void stopAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    /**
     * Besides dropping the video player, resets the adapter's selection to -1 so no comment stays
     * marked as playing.
     */
    public void releaseVideo() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer = null;
            if (commentAdapter != null)
                commentAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * The base URL is joined before formatting, so only the "%s" in the path is filled. For
     * answerId 57 the URL ends in "app/answer/57/comments.json".
     */
    private void loadComments(int answerId) {
        apiService.getThreadComments(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer/%s/comments.json", answerId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<Comment>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only printed, so the current comment views stay as
                        // they were.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Comment> comments) {
                        // The result is dropped unless isAdded() is still true when it arrives.
                        if (AttemptGradingFragment.this.isAdded()) {
                            if (comments != null && !comments.isEmpty()) {
                                AttemptGradingFragment.this.comments.clear();
                                AttemptGradingFragment.this.comments.addAll(comments);
                                // Update comments layout
                                if (AttemptGradingFragment.this.comments.size() > 1) {
                                    commentCountLabel.setText("Comments (" + AttemptGradingFragment.this.comments.size() + ")");
                                } else if (AttemptGradingFragment.this.comments.size() == 1) {
                                    commentCountLabel.setText("Comment (" + AttemptGradingFragment.this.comments.size() + ")");
                                } else {
                                    commentCountLabel.setText("Comment");
                                }
                                commentCountView.setText(String.valueOf(AttemptGradingFragment.this.comments.size()));
                                commentCountView.setVisibility(View.VISIBLE);
                                commentAdapter.notifyDataSetChanged();
                                commentEmptyLayout.setVisibility(View.GONE);
                                commentsList.setVisibility(View.VISIBLE);
                            } else {
                                // A null or empty result switches to the empty layout and checks
                                // markSwitch. The comments list itself is left unchanged.
                                commentCountLabel.setText("Comment");
                                commentCountView.setVisibility(View.GONE);
                                commentEmptyLayout.setVisibility(View.VISIBLE);
                                commentsList.setVisibility(View.GONE);
                                markSwitch.setChecked(true);
                            }
                        }
                    }
                });
    }

    /**
     * The scheme is fetched by id, written to Realm, then read back by gradeSchemeId, so gradeList
     * is filled from the stored copy.
     */
    private void loadGradeScheme(final int gradeSchemeId) {
        apiService.getGradeScheme(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/grade_scheme/%s.json", gradeSchemeId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<GradeScheme>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GradeScheme gradeScheme) {
                        // When the Realm is closed, a new instance from Realm.getDefaultInstance() replaces the field
                        // before the scheme is written.
                        if (realm.isClosed()) {
                            realm = Realm.getDefaultInstance();
                        }
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(gradeScheme));
                        realm.commitTransaction();
                        RealmQuery<GradeSchemeRealm> baseRealmResults = realm.where(GradeSchemeRealm.class);
                        baseRealmResults.equalTo("gradeSchemeId", gradeSchemeId);
                        GradeSchemeRealm gradeSchemeRealm = baseRealmResults.findFirst();
                        // If no stored scheme matches the id, gradeList stays as it was.
                        if (gradeSchemeRealm != null) {
                            gradeList.addAll(realm.copyFromRealm(gradeSchemeRealm).getGradeList());
                            Collections.sort(gradeList, new Comparator<GradeRealm>() {
                                @Override
                                public int compare(GradeRealm gradeRealm, GradeRealm t1) {
                                    // Sorts by plain string comparison, so "A", "B", "A+" become
                                    // "A", "A+", "B".
                                    return gradeRealm.getGrade().compareTo(t1.getGrade());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Example: with grades "A" and "B", passing true gives ["-", "A", "B"] and passing false gives
     * ["A", "B"].
     */
    private void updateGradeOptions(boolean showHolder) {
        gradeOptions.clear();
        for (GradeRealm gradeRealm : gradeList) {
            gradeOptions.add(gradeRealm.getGrade());
        }
        // The placeholder is added only when there is at least one grade. With none, the picker,
        // its divider and its label are hidden.
        if (!gradeOptions.isEmpty()) {
            attemptSpinner.setVisibility(View.VISIBLE);
            attemptDivider.setVisibility(View.VISIBLE);
            attemptLabel.setVisibility(View.VISIBLE);
            if (showHolder) {
                gradeOptions.add(0, "-");
            }
        } else {
            attemptSpinner.setVisibility(View.GONE);
            attemptDivider.setVisibility(View.GONE);
            attemptLabel.setVisibility(View.GONE);
        }
        // gradeAdapter is told the list changed after every rebuild, including a rebuild to an
        // empty list.
        gradeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm is closed here and must not be used after this call.
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both receivers are unregistered together, and each player is released and set to null so
        // nothing holds it afterwards.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(evidenceReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(assignment != null) {
            // Any type other than 2 is logged as an evidence view, and type 2 as an attempt view.
            // A null assignment logs nothing.
            if(assignment.getType() != MaterialRealm.TYPE_OFFLINE) {
                App.getInstance().trackScreen("VIEW_EVIDENCE_LOADED",getActivity());
            } else {
                App.getInstance().trackScreen("VIEW_ATTEMPT_LOADED",getActivity());
            }
        }
    }

    /**
     * The null checks allow this to run even when the attachment layout or the mic icon is not
     * bound. The flag goes straight to finishRecording.
     */
    public void showPreview(boolean b) {
        if (micPressLayout != null) {
            micPressLayout.setVisibility(View.GONE);
        }
        if (micIcon != null)
            micIcon.setVisibility(View.VISIBLE);
        finishRecording(b);
    }

    /**
     * The audio sheet also counts when half expanded, while the other three count only when fully
     * expanded. Returns false whenever isAdded() is false.
     */
    public boolean isSheetExpanded() {
        if (isAdded()) {
            if (attemptsSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (assessmentSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (audioSheet.getState() == BottomSheetBehavior.STATE_EXPANDED || audioSheet.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Collapses all four sheets, hides the overlay and shows the bottom bar again, so nothing
     * stays half open.
     */
    public void collapseSheets() {
        if (isAdded()) {
            overlayView.setVisibility(View.GONE);
            attemptsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            assessmentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            audioSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomContainer.setVisibility(View.VISIBLE);
            bottomLayoutViewHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports gradeSubmitted as it stands.
     */
    public boolean isPickingFile() {
        return gradeSubmitted;
    }

    /**
     * Overrides the type and action of the intent from FileUtils, allows picking several local
     * files, and starts a chooser with request code 42.
     */
    public void openFilePicker() {
        Intent fileIntent = FileUtils.createFilePickerIntent();
        fileIntent.setType("*/*");
        fileIntent.setAction(Intent.ACTION_GET_CONTENT);
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fileIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(fileIntent, getString(R.string.create_post_choose_attachment)), SELECT_FILE_REQUEST);
    }

    /**
     * Each scheme colour is looked up twice: once to test for null and once to read it. A missing
     * colour leaves those views with their default look.
     */
    private void applyToolbarTheme(View view) {
        String toolbarTextColor = null;
        String toolbarColor = null;
        if (CommonUtils.getUiSchemeColor(getActivity(), "navigation-bar-text-color") != null)
            toolbarTextColor = CommonUtils.getUiSchemeColor(getActivity(), "navigation-bar-text-color");
        if (CommonUtils.getUiSchemeColor(getActivity(), "navigation-bar-bg-color") != null)
            toolbarColor = CommonUtils.getUiSchemeColor(getActivity(), "navigation-bar-bg-color");
        Toolbar toolbar = view.findViewById(R.id.user_attempt_toolbar);
        if (toolbarColor != null) {
            // The background colour tints only the toolbar and bottomContainer. Color.parseColor
            // throws on a string it cannot read.
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            bottomContainer.setBackgroundColor(Color.parseColor(toolbarColor));
        }
        if (toolbarTextColor != null) {
            bottomLayoutViewHolder.setBackgroundColor(Color.parseColor(toolbarTextColor));
            ViewCompat.setBackgroundTintList(answerSpinner, ColorStateList.valueOf(Color.parseColor(toolbarTextColor)));
            ImageView toolbarDrawerIcon = view.findViewById(R.id.user_attempt_back);
            menuIcon.setColorFilter(Color.parseColor(toolbarTextColor));
            imageAnchor.setColorFilter(Color.parseColor(toolbarTextColor));
            toolbarDrawerIcon.setColorFilter(Color.parseColor(toolbarTextColor));
            attemptButton.setTextColor(Color.parseColor(toolbarTextColor));
            answerSetsDivider.setBackgroundColor(Color.parseColor(toolbarTextColor));
            commentPlaceholderView.setTextColor(Color.parseColor(toolbarTextColor));
            scoreText.setTextColor(Color.parseColor(toolbarTextColor));
            Drawable backgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.white_circle_drawable);
            if (backgroundDrawable != null) {
                // SRC_IN replaces the circle's own colour with the text colour while keeping its
                // shape.
                backgroundDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(toolbarTextColor), PorterDuff.Mode.SRC_IN));
                circleBackground.setBackground(backgroundDrawable);
            }
            gradeDisplay.setTextColor(Color.parseColor(toolbarTextColor));
            actionIcon.setColorFilter(Color.parseColor(toolbarTextColor));
            attachPanel.setBackgroundColor(Color.parseColor(toolbarTextColor));
            ImageView commentIcon = view.findViewById(R.id.ivComment);
            commentIcon.setColorFilter(Color.parseColor(toolbarTextColor));
        }
    }

    /**
     * Only stored by setSelectedPosition; nothing shown here reads it.
     */
    int selectedPosition;
    private LinearLayout contentLayout;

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
        apiService.getEvidence(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/offline-record/%s.json", recordId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<EvidenceResponse>() {
                    @Override
                    public void onNext(EvidenceResponse response) {
                        if (AttemptGradingFragment.this.isAdded()) {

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

                                    attachmentHeaderAdapter.setCountLabel("(" + (response.getEvidences().size()) + ")");
                                } else if (response.getEvidences().size() == 1) {
                                    attachmentsLabel.setText("Evidence (1)");

                                    attachmentHeaderAdapter.setCountLabel("(" + response.getEvidences().size() + ")");
                                }

                                attachmentHeaderAdapter.setCountLabel("(" + (response.getEvidences().size()) + ")");

                                // set the evidences layout back to default
                                attemptContainer.setVisibility(View.GONE);
                                answerSetsDivider.setVisibility(View.GONE);
                                answerListLayout.setVisibility(View.VISIBLE);
                                noEvidenceLayout.setVisibility(View.GONE);
                                // The adapter gets the whole response as well as the list, then
                                // getActivity() is called on it.
                                evidenceAdapter.setResponse(response);
                                evidenceAdapter.updateEvidences(response.getEvidences());
                                evidenceAdapter.notifyDataSetChanged();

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
                                        AttemptGradingFragment.this.getActivity().getIntent().setData(null);
                                        AttemptGradingFragment.this.getActivity().getIntent().putExtra("EVIDENCE_ATTACHMENT_KEY", (Serializable)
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
                                evidenceAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.isAdded()) {
                            // The cast result is not used; the error handling below is the same
                            // for every Throwable.
                            if (e instanceof ErrorModel) {
                                ErrorModel errorModel = (ErrorModel) e;
                            }

                            bottomContainer.setVisibility(View.VISIBLE);
                            bottomLayoutViewHolder.setVisibility(View.VISIBLE);

                            // getLocalizedMessage may return null, so it is logged as text.
                            Log.d("evidence error", String.valueOf(e.getLocalizedMessage()));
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
            Toast.makeText(getContext(), R.string.message_media_url_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(appContext, new DefaultRenderersFactory(getContext()))
                    .setTrackSelector(new com.google.android.exoplayer2.trackselection.DefaultTrackSelector()).setLoadControl(new DefaultLoadControl()).build();
        }

        // A new listener object is registered on every call to this method.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 4 = ended, 3 = ready
                if (playbackState == 4) {
                    // When playback ends, the selection is reset to -1.
                    commentAdapter.setSelectedPosition(-1);
                } else if (playbackState == 3) {
                    // When ready, the holder for the adapter's selected position is looked up, and
                    // progress is pushed from the value of p().
                    RecyclerView.ViewHolder viewHolder = commentsList
                            .findViewHolderForAdapterPosition(commentAdapter.getSelectedPosition());
                    // Any holder that is not an OtherUserViewHolder is cast to
                    // CurrentUserViewHolder, so the list must hold only these two kinds of holder
                    // at that position.
                    if (viewHolder instanceof CommentAdapter.OtherUserViewHolder)
                        commentAdapter.animateOtherUserView((CommentAdapter.OtherUserViewHolder) viewHolder, exoPlayer.getDuration());
                    else
                        commentAdapter.animateCurrentUserView((CommentAdapter.CurrentUserViewHolder) viewHolder, exoPlayer.getDuration());

                }
                Log.d("tag play back state", String.valueOf(playbackState));
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

        // The player is given 0L before the new media source is set, and c(true) is called after
        // it.
        exoPlayer.seekTo(0L);

        MediaSource mediaSource = buildMediaSource(Uri.parse(mediaUrl));

        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);

        // updates the ui
        commentAdapter.onPlaybackTick(exoPlayer.getDuration());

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
        // Records of type 2 are deleted through deleteOfflineRecordComment by the comment's cid; all
        // other records, including a null assignment, go through deleteComment by its acid.
        if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
            deleteOfflineRecordComment(comments.get(position).getCid());
        } else {
            deleteComment(comments.get(position).getAcid());
        }

        // The local list is changed before the adapter calls, so the adapter sees the new size.
        comments.remove(position);
        commentAdapter.notifyItemRemoved(position);
        commentAdapter.notifyItemRangeChanged(0, comments.size());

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

        apiService.updateAttempt(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/score/%s.json", id),
                submissionBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    // On failure only the refresh indicator is stopped; the input and the sheet
                    // stay as they were.
                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.isAdded()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (AttemptGradingFragment.this.isAdded()) {
                            refreshLayout.setRefreshing(false);
                            gradeSubmitted = true;
                            // The score is read again from scoreInput when the response arrives,
                            // so edits made while the request was running are what get saved and
                            // shown.
                            savedScore = scoreInput.getText().toString();
                            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load the assessment record for the current material
        realm = Realm.getDefaultInstance();
        quizId = getActivity().getIntent().getIntExtra("KEY_MATERIAL_ID", -1);
        userId = getActivity().getIntent().getIntExtra("KEY_USER_ID", 0);

        // The query is given the field name qid and quizId, and assignment takes the result of
        // b().
        RealmQuery<com.elvalix.gradebook.database.model2.AssessmentRecord> query = realm.where(com.elvalix.gradebook.database.model2.AssessmentRecord.class);
        query.equalTo("answerSetNid", Integer.valueOf(quizId));
        assignment = query.findFirst();
    }

    /**
     * Publishes message as a comment on the answer identified by answerId; success is silent and
     * the comment list is not refreshed, while a failure shows the generic error.
     */
    private void postComment(String message) {

        apiService.postAction(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer/%s/comments-publish.json", answerId),
                message).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                }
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

        PopupWindow popup = new PopupWindow(getActivity());

        final LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View menu = inflater.inflate(R.layout.attempt_recycler_layout, null);

        RecyclerView recyclerView = menu.findViewById(R.id.menu_recycler);

        List<com.elvalix.gradebook.network.model.MenuItem> items = new ArrayList<>();

        com.elvalix.gradebook.network.model.MenuItem item = new com.elvalix.gradebook.network.model.MenuItem();
        item.setId(1);
        item.setName("Assignment Details");

        com.elvalix.gradebook.network.model.MenuItem deleteItem = new com.elvalix.gradebook.network.model.MenuItem();
        deleteItem.setId(2);
        deleteItem.setName("Delete Attempt");

        // The click handler acts on list position, not on the ids 1 and 2, so reordering these
        // lines changes what each entry does.
        items.add(item);
        items.add(deleteItem);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new MenuItemAdapter(getActivity(), items, new MenuItemAdapter.OnMenuItemClickListener() {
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

                        showContent(com.elvalix.gradebook.database.model2.AssessmentRecord.getMaterialTypeDisplayName(assignment.getType(), AttemptGradingFragment.this.getActivity()), gradeHeader.getSectionName(),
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

        popup.setElevation(ViewUtils.dpToPixels(getActivity(), 4));
        popup.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.white_rounded_drawable));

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
    private void loadOfflineRecordComments(final int assignmentId) {
        apiService.getComments(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/offline-record/%s/comments.json", assignmentId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<Comment>>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("tag", new Gson().toJson(e));
                    }

                    @Override
                    public void onNext(List<Comment> commentList) {

                        if (AttemptGradingFragment.this.isAdded()) {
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

                                commentAdapter.notifyDataSetChanged();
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

    ArrayList<Uri> uriList = new ArrayList<>();
    private LinearLayout gradeBar;
    private LinearLayout assessmentSheetLayout;
    EditText commentEditText;
    private TextView gradeAttemptLabel;
    private LinearLayout attachmentLayout;
    LinearLayout attachmentContainer;
    private View rateContainer;
    private LinearLayout rateBar;
    LinearLayout gradeAttemptSheet;
    private LinearLayout photoPanel;
    boolean rubricFlag;
    /**
     * Passed to the student picker adapter both at construction and as its selected position,
     * including after every pick.
     */
    private int pendingRequests = 0;

    public interface BackNavigator {
        void navigateBack();
    }

    /**
     * The student picker calls this with the chosen student's uid as attemptId and that student's
     * index in attachmentItems as attemptPosition.
     */
    public interface OnAttemptSelectedListener {
        void onAttemptSelected(int attemptId, int attemptPosition);
    }

    /**
     * Looks up and configures every view, in an order the code depends on: callbacks reference
     * views such as overlayView that are only assigned further down, which works because they run
     * after binding completes.
     */
    private void bindViews(View root) {
        bottomLayoutViewHolder = root.findViewById(R.id.bottom_layout_view);
        bottomSheetScoreTitle = root.findViewById(R.id.txt_score_title_bottomSheet);
        cameraLayout = root.findViewById(R.id.camera_layout);
        galleryLayout = root.findViewById(R.id.gallery_layout);
        attachmentLayout = root.findViewById(R.id.attachment_layout);
        photoPanel = root.findViewById(R.id.main_evidence_layout);
        // Hidden by default, then shown only for photo-evidence assignments (type 2).
        photoPanel.setVisibility(View.GONE);
        attachButton = root.findViewById(R.id.score_container_view);
        // Both the score container view and the lock icon only show the cannot-edit toast,
        // whatever the assignment.
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCannotEditToast(getActivity());
            }
        });
        attachIcon = root.findViewById(R.id.iv_lock);
        attachIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCannotEditToast(getActivity());
            }
        });
        attemptDivider = root.findViewById(R.id.grade_spinner_view);
        if (assignment != null) {
            if (assignment.getType() == MaterialRealm.TYPE_OFFLINE){
                photoPanel.setVisibility(View.VISIBLE);
            }
        }

        menuIcon = root.findViewById(R.id.iv_menu);
        final Toolbar toolbar = root.findViewById(R.id.user_attempt_toolbar);
        // The menu icon shows only for a non-null assignment whose type is neither 2 nor 0; a tap
        // opens the attempt menu anchored to the icon.
        if (assignment != null) {
            if (assignment.getType() != MaterialRealm.TYPE_OFFLINE &&
                    assignment.getType() != MaterialRealm.TYPE_ONLINE_QUIZ) {
                menuIcon.setVisibility(View.VISIBLE);
            } else {
                menuIcon.setVisibility(View.GONE);
            }
        } else {
            menuIcon.setVisibility(View.GONE);
        }

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttemptMenu(v);
            }
        });

        // Photo evidence lists every student of the class; otherwise only students with a preferred answer set
        if(assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
            // Filters StudentGrade rows on classId and passes "realName" to the query's a call
            // before the rows are used as picker items.
            RealmQuery<StudentGrade> userQuery = realm.where(StudentGrade.class);
            userQuery.equalTo("classId", classId);
            RealmResults<StudentGrade> userResults = userQuery.findAll().sort("realName");
            attachmentItems = userResults;
        } else {
            attachmentItems = new ArrayList<>();
            RealmQuery<AssessmentScore> q = realm.where(AssessmentScore.class);
            q.equalTo("classId", classId);
            q.equalTo("qid", quizId);
            RealmResults<AssessmentScore> results = q.findAll();

            // Only score rows with a non-null preferred answer set contribute, and each adds the
            // student matching both classId and the row's user id; two such rows for one user add
            // that student twice.
            for(AssessmentScore score: results) {
                 if (score.getPreferredAsid() != null) {
                    RealmQuery<StudentGrade> userQuery = realm.where(StudentGrade.class);
                    userQuery.equalTo("classId", classId);
                    userQuery.equalTo("uid", score.getUserId());
                    StudentGrade student = userQuery.findFirst();

                    attachmentItems.add(student);
                }
            }
        }

        // The adapter receives the same list object the picker indexes, so positions from onSelect
        // map straight into attachmentItems.
        attachmentHeaderAdapter = new AttachmentHeaderAdapter(getActivity(),
                R.layout.view_attempt_spinner_row, attachmentItems,
                pendingRequests, new AttachmentHeaderAdapter.SpinnerSelectListener() {
            @Override
            public void onSelect(int position) {
                // Reports the picked student's uid, then re-applies pendingRequests as the
                // adapter's selected position.
                attemptListener.onAttemptSelected(attachmentItems.get(position).getUid(), position);
                attachmentHeaderAdapter.setSelectedPosition(pendingRequests);
                answerSpinner.onDetachedFromWindow();
            }
        });
        attachmentHeaderAdapter.setDropDownViewResource(R.layout.view_attempt_spinner_row);
        attachmentHeaderAdapter.setSelectedPosition(pendingRequests);
        answerSpinner = root.findViewById(R.id.view_attempt_user_spinner);
        answerSpinner.setAdapter(attachmentHeaderAdapter);
        // Preselects the first student whose uid equals userId and names them in the evidence
        // label; with no match the picker keeps its default selection and the label is untouched.
        for (int i=0; i<attachmentItems.size(); i++){
            if (attachmentItems.get(i).getUid() == userId){
                evidenceLabel.setText("Add Evidence for " + attachmentItems.get(i).getFirstName());
                answerSpinner.setSelection(i);
                break;
            }
        }
        maxScoreLabel = root.findViewById(R.id.txt_max_score);
        commentPlaceholderView = root.findViewById(R.id.txt_score_title);
        commentInputLayout = root.findViewById(R.id.score_input_layout);
        // When the "!Score_singular" white-label value exists it supplies the hint and both
        // titles, e.g. "Points" gives a "Points:" title; otherwise the score string resource is
        // used and the bottom sheet title keeps its layout text.
        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular") != null) {
            commentInputLayout.setHint(CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular"));
            commentPlaceholderView.setText(CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular") + ":");
            bottomSheetScoreTitle.setText(CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular"));
        } else {
            commentInputLayout.setHint(getString(R.string.score));
            commentPlaceholderView.setText(getString(R.string.score)+":");
        }
        considerForGradingLabel = root.findViewById(R.id.txt_consider_for_grading);
        // With a white-label verb such as "marking" the label reads "Consider for marking";
        // without one the consider_for_grading resource is used.
        if (CommonUtils.getWhiteLabelValue(getActivity(), "!grade_present_continuous_verb") != null) {
            considerForGradingLabel.setText("Consider for " + CommonUtils.getWhiteLabelValue(getActivity(), "!grade_present_continuous_verb"));
        } else {
            considerForGradingLabel.setText(getString(R.string.consider_for_grading));
        }
        bottomContainer = root.findViewById(R.id.bottom_container);
        // The bottom container and its holder start hidden and are not shown anywhere in this
        // method.
        bottomContainer.setVisibility(View.GONE);
        bottomLayoutViewHolder.setVisibility(View.GONE);
        LinearLayout attachmentsLayoutBottomSheet1 = root.findViewById(R.id.submitted_layout_bottomsheet);
        progressOverlay.setVisibility(View.GONE);
        attemptLabel = root.findViewById(R.id.txt_grade_title);
        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular") != null) {
            attemptLabel.setText(CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular"));
        }
        commentCountView = root.findViewById(R.id.txt_comment_count);
        gradeDisplay = root.findViewById(R.id.txt_grade);
        actionIcon = root.findViewById(R.id.iv_rubric);
        // Only rubricId -1 hides the rubric icon, while the rubric status text below is also
        // hidden for 0.
        if (rubricId == -1) {
            actionIcon.setVisibility(View.GONE);
        }
        gradeSection = root.findViewById(R.id.seek_bar_grey_view);
        bottomLayoutView = root.findViewById(R.id.seek_bar_green_view);
        arrowIcon = root.findViewById(R.id.iv_play);
        iconView = root.findViewById(R.id.iv_pause);

        // Play and pause swap visibility so exactly one of the two icons shows: play calls
        // playAudio and pause calls stopPlayback.
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconView.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.GONE);
                playAudio();
            }
        });
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconView.setVisibility(View.GONE);
                arrowIcon.setVisibility(View.VISIBLE);
                stopPlayback();
            }
        });
        commentInputBar = root.findViewById(R.id.consider_grading_layout);
        dateLabel = root.findViewById(R.id.txt_enter_score);
        doneButton = root.findViewById(R.id.btn_done);
        attemptTitle = root.findViewById(R.id.txt_title);
        contentView = root.findViewById(R.id.txt_desc);
        attemptContainer = root.findViewById(R.id.attempt_container);
        attemptContainer.setEnabled(false);
        assessmentTitle = root.findViewById(R.id.txt_assessment_title);
        assessmentTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        attemptTitle.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        contentView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Regular")));
        doneButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        // The done button only passes STATE_COLLAPSED to e on the assessment sheet.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assessmentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        gradeAttemptLabel = root.findViewById(R.id.txt_grade_attempt);
        saveButton = root.findViewById(R.id.btn_save_grade);
        // Photo-evidence assignments get a plain save label and no consider-for-grading bar; other
        // assignments show both the bar and the attempt title.
        if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
            saveButton.setText(getString(R.string.text_save));
            commentInputBar.setVisibility(View.GONE);

            // Without a white-label grade word the title becomes "Grade Evidence"; with one, the
            // word is preceded by a space and followed by " Evidence".
            String label = "";
            if (CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular") != null) {
                label = label + " " + CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular");
            } else {
                label = label + "Grade";
            }
            label = label + " Evidence";
            gradeAttemptLabel.setText(label);
        } else {
            saveButton.setText(getString(R.string.save_grade));

            commentInputBar.setVisibility(View.VISIBLE);

            gradeAttemptLabel.setVisibility(View.VISIBLE);
        }
        gradeAttemptLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
        dateLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
        commentCountLabel = root.findViewById(R.id.txt_comments);
        commentCountLabel.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
        rubricStatusText = root.findViewById(R.id.txt_select_rubric);

        // Copies savedScore and gradeText into gradeScore, each only when non-null, before
        // openRubricGrading runs.
        rubricStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedScore != null)
                    gradeScore.setScore(savedScore);
                if (gradeText != null)
                    gradeScore.setWeightedScore(gradeText);
                openRubricGrading();
            }
        });
        // rubricId -1 or 0 both hide the rubric status text, the name view and the rubric view;
        // rubric_view becomes INVISIBLE rather than GONE, so it keeps its layout space.
        if (rubricId == -1 || rubricId == 0) rubricStatusText.setVisibility(View.GONE);
        if (rubricId == -1 || rubricId == 0) {
            nameView.setVisibility(View.GONE);
            root.findViewById(R.id.rubric_view).setVisibility(View.INVISIBLE);
        }

        // A loaded rubric shows the graded text only when its score is marked updated, otherwise
        // empty text, and it makes the name view visible again.
        if (rubric != null) {
            if (rubric.isScoreUpdated()) rubricStatusText.setText(getString(R.string.graded));
            else rubricStatusText.setText("");
            nameView.setVisibility(View.VISIBLE);
        }

        markSwitch = root.findViewById(R.id.student_visible_switch);
        commentEditText = root.findViewById(R.id.ed_comment);
        recordButton = root.findViewById(R.id.postBtn);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        commentsList = root.findViewById(R.id.comment_unexpanded_recyclerview);
        commentsList.setAdapter(commentAdapter);
        attachCommentSwipe();
        commentsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        gradeBar = root.findViewById(R.id.parent_layout);

        // The comments sheet shows the overlay in both expanded states, unlike the attempts and
        // assessment sheets, which show it only when fully expanded.
        audioSheet = BottomSheetBehavior.from(gradeBar);
        audioSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                overlayView.setVisibility
                        (i == BottomSheetBehavior.STATE_EXPANDED ||
                                i == BottomSheetBehavior.STATE_HALF_EXPANDED ?
                                View.VISIBLE:
                                View.GONE
                        );

                // Reaching collapsed or hidden hides the lower overlay and calls
                // showPreview(true); the dragging and settling states change nothing here.
                if (i == BottomSheetBehavior.STATE_COLLAPSED
                        || i == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomOverlayLayout.setVisibility(View.GONE);
                    showPreview(true);
                } else if (i == BottomSheetBehavior.STATE_EXPANDED
                        || i == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    bottomOverlayLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        // Type 2 always saves through submitScore(gradeInput); for other types a non-null
        // attemptId that differs from criteriaName goes to submitUpdate and returns early.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                    submitScore(gradeInput);
                } else {
                    if (attemptId != null && criteriaName != null) {
                        if (!attemptId.equalsIgnoreCase(criteriaName)) {
                            submitUpdate();
                            return;
                        }
                    }
                    // A score field that is neither empty nor the "-" placeholder goes to
                    // submitGrade. Otherwise, with grade options and matching ids, the choice
                    // goes to loadGradeScheme.
                    if (!scoreInput.getText().toString().isEmpty() && !scoreInput.getText().toString().equals("-")) {
                        submitGrade();
                    } else if (!gradeOptions.isEmpty() && criteriaName != null) {
                        if (attemptId != null && criteriaName.equalsIgnoreCase(attemptId)) {
                            loadGradeScheme();
                        }
                    }
                }
            }
        });

        cancelGradeButton = root.findViewById(R.id.btn_cancel_grade);
        cancelGradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        scoreInput = root.findViewById(R.id.ed_score);
        // Gaining focus clears the "-" placeholder so typing starts blank, and losing focus with
        // an empty field puts "-" back.
        scoreInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (scoreInput.getText().toString().equalsIgnoreCase("-")) {
                        scoreInput.setText("");
                    }
                } else {
                    if (scoreInput.getText().toString().isEmpty()) {
                        scoreInput.setText("-");
                    }
                }
            }
        });
        scoreInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), String.format("fonts/%s.ttf", "Roboto-Regular")));
        scoreInput.setHint("Enter Score");
        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular") != null) {
            scoreInput.setHint("Enter " + CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular"));
        }
        attemptSpinner = root.findViewById(R.id.grade_spinner);
        gradeRadioButton = root.findViewById(R.id.switch_radiobtn);
        // Checking the radio button enables save; unchecking leaves the save button's enabled
        // state as it was.
        gradeRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveButton.setEnabled(isChecked);
                }
            }
        });

        gradeContainer = root.findViewById(R.id.score_container);

        // Tapping the score container re-runs setupScoreWatcher, then passes STATE_EXPANDED to e
        // on the grade sheet and STATE_COLLAPSED to the comments and attempts sheets.
        gradeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (attemptSummary != null) {
                    if (attemptSummary.getAnswerSets() != null && !attemptSummary.getAnswerSets().isEmpty()) {
                        AnswerSet answerSet = attemptSummary.getAnswerSets().get(0);
                        if (answerSet != null) {
                            answerSet.getIsGraded();
                        }
                    }
                }
                setupScoreWatcher();
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                audioSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                attemptsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        scoreText = root.findViewById(R.id.txt_score);
        attachmentsView = root.findViewById(R.id.on_time_view);
        attemptButton = root.findViewById(R.id.user_attempt_attempt_btn);
        attemptButton.setEnabled(false);

        // The attempt button starts disabled, so this handler runs only after something enables
        // it; it gives the attempts sheet STATE_EXPANDED and the other two sheets STATE_COLLAPSED.
        attemptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptsSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                audioSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Picking an option moves the grade spinner to the same position, keeping the spinner and
        // adapter indices aligned with gradeOptions.
        gradeAdapter = new SelectableSpinnerAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line,
                gradeOptions, new SelectableSpinnerAdapter.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                attemptSpinner.setSelection(position);
                attemptSpinner.onDetachedFromWindow();
            }
        });
        attemptSpinner.setAdapter(gradeAdapter);
        // The list is built from attemptsSummary as it is when binding runs, with this fragment
        // receiving item clicks.
        answerSetAdapter = new AttemptsAdapter(getActivity(), attemptsSummary, this);
        answerList = root.findViewById(R.id.attempts_recycler);
        answerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        answerList.setAdapter(answerSetAdapter);

        // The comments row collapses the grade and attempts sheets, makes the comment field
        // focusable and focuses it, and shows both overlays.
        root.findViewById(R.id.user_attempt_comments_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                attemptsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                commentEditText.setFocusable(true);
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                // With no comments yet the sheet gets STATE_EXPANDED; with existing comments it
                // gets STATE_HALF_EXPANDED, e.g. three comments give the half-expanded state.
                audioSheet.setState(comments.isEmpty() ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
                overlayView.setVisibility(View.VISIBLE);
                bottomOverlayLayout.setVisibility(View.VISIBLE);
            }
        });
        overlayView = root.findViewById(R.id.view_attempts_overlay_view);
        attachmentContainer = root.findViewById(R.id.view_attempts_bottom_sheet);
        gradeAttemptSheet = root.findViewById(R.id.grade_attempt_bottom_sheet);
        evidenceList = root.findViewById(R.id.user_attempt_attachment_list_recycler_view);
        refreshLayout = root.findViewById(R.id.user_attempt_swipe_refresh);
        answerText = root.findViewById(R.id.user_attempt_text_answer);
        evidenceAdapter = new EvidenceAdapter(this);
        attachmentAdapter = new AttachmentAdapter(this);

        // Evidence and attachments both use a two-column grid with nested scrolling off;
        // photo-evidence assignments use EvidenceAdapter, and every other case, including a null
        // assignment, uses AttachmentAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        evidenceList.setLayoutManager(layoutManager);
        if (assignment != null) {
            if (assignment.getType() == MaterialRealm.TYPE_OFFLINE){
                evidenceList.setAdapter(evidenceAdapter);
            } else {
                evidenceList.setAdapter(attachmentAdapter);
            }
        } else {
            evidenceList.setAdapter(attachmentAdapter);
        }

        evidenceList.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        assessmentSheetLayout = root.findViewById(R.id.assesment_bottom_sheet);

        // Each sheet behaviour comes from its own layout: assessment, attempts and grade; the
        // comments sheet was created earlier from the parent layout.
        assessmentSheet = BottomSheetBehavior.from(assessmentSheetLayout);
        attemptsSheet = BottomSheetBehavior.from(attachmentContainer);
        bottomSheet = BottomSheetBehavior.from(gradeAttemptSheet);
        assessmentSheet = BottomSheetBehavior.from(assessmentSheetLayout);
        attemptsSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {
                overlayView.setVisibility(newState == BottomSheetBehavior.STATE_EXPANDED ?View.VISIBLE: View.GONE);
                // Collapsing the attempts sheet cancels any outstanding score subscription, so its
                // result is not delivered after the sheet closes.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && pendingCallback != null) {
                    if (!pendingCallback.isUnsubscribed()) {
                        pendingCallback.unsubscribe();
                        pendingCallback = null;
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });

        assessmentSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int newState) {

                overlayView.setVisibility(
                        newState == BottomSheetBehavior.STATE_EXPANDED ?
                            View.VISIBLE:
                            View.GONE
                );
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });
        // The grade sheet does all its setup on expansion: it focuses the coordinator layout to
        // pull focus off the score field, then syncs the spinner, radio button, score text and
        // rubric state.
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {

                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    overlayView.setVisibility(View.GONE);
                } else if (i == BottomSheetBehavior.STATE_EXPANDED
                        || i == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    coordinatorLayout.setFocusable(true);
                    coordinatorLayout.setFocusableInTouchMode(true);
                    coordinatorLayout.requestFocus();
                    // Read before any setSelection below, so it reflects the spinner as it was
                    // when the sheet opened; -1 means nothing is selected.
                    int currentSelection = attemptSpinner.getSelectedItemPosition();
                    // The grade spinner shows for non-evidence assignments only when the ids match
                    // and grade options exist; mismatched or null ids hide it, and type 2 leaves
                    // it untouched.
                    if (assignment != null) {
                        if (assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                        } else {
                            if (attemptId != null && criteriaName != null) {
                                if (attemptId.equalsIgnoreCase(criteriaName)) {
                                    if (!gradeOptions.isEmpty()) {
                                        attemptSpinner.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    attemptSpinner.setVisibility(View.GONE);
                                }
                            } else {
                                attemptSpinner.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Reselects by text: with options ["-", "A", "B"], gradeText "b" and selection
                    // 0, "-" differs from "b", so the loop finds index 2 and selects it.
                    if (gradeText != null && currentSelection >= 0) {
                        if (!gradeOptions.isEmpty() &&
                                !gradeOptions.get(currentSelection).equalsIgnoreCase(gradeText)) {
                            for(int j=0; j<gradeOptions.size(); j++) {
                                if (gradeOptions.get(j).equalsIgnoreCase(gradeText)) {
                                    attemptSpinner.setSelection(j);
                                    break;
                                }
                            }
                        }
                    } else {
                        // Without a known grade text, or with no current selection, the spinner
                        // falls back to index 0, but only when a "-" option exists.
                        if (gradeOptions.contains("-")) {
                            attemptSpinner.setSelection(0);
                        }
                    }
                    if (attemptId != null && criteriaName != null) {
                        // The radio button mirrors whether the ids match, and checking it also
                        // enables save through its listener.
                        gradeRadioButton.setChecked(attemptId.equalsIgnoreCase(criteriaName));
                    }
                    releasePlayback();
                    // Any playing audio is released before the score field is refilled from
                    // savedScore through formatDecimal.
                    if (savedScore != null ) scoreInput.setText(CommonUtils.formatDecimal(savedScore));
                    // This overrides the earlier overlay handling, so the half-expanded state
                    // leaves the overlay hidden.
                    overlayView.setVisibility(i == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
                    // Photo-evidence assignments apply rubric state through applyRubricState and
                    // all others through applyAssignmentRubricState, and the score watcher is set
                    // up again afterwards.
                    if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                        applyRubricState();
                    } else {
                        applyAssignmentRubricState();
                    }
                    setupScoreWatcher();
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        // Tapping the overlay collapses every sheet and dismisses the menu
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                attemptsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                assessmentSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                audioSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                if(menuHandler != null && menuHandler.isShown()){
                    menuHandler.dismiss();
                }
                // The overlay hides itself after collapsing the sheets, and returning true
                // consumes the touch so views beneath it do not receive it.
                v.setVisibility(View.GONE);
                return true;
            }
        };
        overlayView.setOnTouchListener(touchListener);
    }

    private TextView infoText;
    RecyclerView attachmentsList;

    /**
     * Read and write storage are requested together, matching the check in handleAttachmentOption.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Cleared at the start of finishRecording, so it holds at most one clip at a time.
     */
    private ArrayList<Audios> audioList = recordedAudios;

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
                                                updateRubricScore(rubricId, gradeScore.getDetail(), assignmentAttemptDetail.getAnswers().get(0).getScore().get(0).getScore());

                                            } else {
                                                updateRubricScore(rubricId, gradeScore.getDetail(), null);
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }

                                // The score, grade and prompt block runs only when the attempt has
                                // at least one score entry; only the first is used.
                                if (assignmentAttemptDetail.getScores() != null && !assignmentAttemptDetail.getScores().isEmpty()) {
                                    final com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Score score = assignmentAttemptDetail.getScores().get(0);

                                    // The maximum comes from the summary, not from the fetched
                                    // detail.
                                    double score1 = summary.getMaxScore();
                                    maxScore = summary.getMaxScore();

                                    // With a maximum of 10 the label is "( out of " +
                                    // formatScore("10.0") + " )".
                                    maxScoreLabel.setText("( out of " + CommonUtils.formatDecimal(String.valueOf(score1)) + " )");

                                    String scoreValue = score.getScore();

                                    // Cleared first so a score from a previously shown attempt
                                    // cannot carry over.
                                    savedScore = null;

                                    if (scoreValue != null) {

                                        savedScore = String.valueOf(scoreValue);
                                        // For score "7" and maximum 10 this shows formatScore("7")
                                        // + "/" + formatScore("10.0"); a null score shows "-/"
                                        // plus the maximum instead.
                                        scoreText.setText(CommonUtils.formatDecimal(scoreValue) + "/" + CommonUtils.formatDecimal(String.valueOf(score1)));
                                        scoreInput.setText(CommonUtils.formatDecimal(String.valueOf(scoreValue)));
                                    } else {
                                        scoreText.setText("-/" + CommonUtils.formatDecimal(String.valueOf(score1)));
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
                                        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular") != null) {
                                            scoreHint += " " + CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular");
                                        } else {
                                            scoreHint += " Score";
                                        }
                                        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular") != null) {
                                            scoreHint += " and " + CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular");
                                        } else {
                                            scoreHint += " and Grade";
                                        }
                                        scoreHint += " for this attempt";
                                        dateLabel.setText(scoreHint);
                                    } else if (scoreText.getText().toString().isEmpty()) {

                                        // Grade-only wording, "Enter Grade for this attempt" when
                                        // no label is configured.
                                        String scoreHint = "Enter";
                                        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular") != null) {
                                            scoreHint += " " + CommonUtils.getWhiteLabelValue(getActivity(), "!Grade_singular");
                                        } else {
                                            scoreHint += " Grade";
                                        }
                                        scoreHint += " for this attempt";
                                        dateLabel.setText(scoreHint);
                                    } else if (gradeSchemeId == 0) {

                                        // With no grade scheme the prompt asks only for the score,
                                        // e.g. "Enter Score for this attempt".
                                        String scoreHint = "Enter";
                                        if (CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular") != null) {
                                            scoreHint += " " + CommonUtils.getWhiteLabelValue(getActivity(), "!Score_singular");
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
                                            scoreInput.setText(CommonUtils.formatDecimal(String.valueOf(assignmentAttemptDetail.getScores().get(0).getScore())));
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
                                    if (CommonUtils.getWhiteLabelValue(getActivity(), "!student") != null) {
                                        studentLabel = CommonUtils.getWhiteLabelValue(getActivity(), "!student");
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
                                        // The previous load's listener is removed and the stored
                                        // published flag applied before this call's listener is
                                        // attached.
                                        markSwitch.setOnCheckedChangeListener(null);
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

                                // The first answer's text is trimmed and rendered as HTML, and an
                                // empty or null answer, or no answer at all, hides the view.
                                String answer = assignmentAttemptDetail.getAnswers() != null && !assignmentAttemptDetail.getAnswers().isEmpty()
                                        ? assignmentAttemptDetail.getAnswers().get(0).getTextAnswer() : null;
                                if (answer != null && !answer.isEmpty()) {
                                    answerText.setVisibility(View.VISIBLE);
                                    answerText.setHtml(answer.trim(), new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(answerText));
                                } else {
                                    answerText.setVisibility(View.GONE);
                                }

                                // Labels follow the count: 3 gives "Attachments (3)" and header
                                // "(3)", 1 gives "Attachment (1)", and 0 hides the label and
                                // blanks the header count.
                                List attachments = assignmentAttemptDetail.getAnswers() != null && !assignmentAttemptDetail.getAnswers().isEmpty()
                                        ? assignmentAttemptDetail.getAnswers().get(0).getAttachments() : null;
                                if (attachments != null) {
                                    if (attachments.size() > 1) {
                                        attachmentsLabel.setText("Attachments (" + attachments.size() + ")");
                                        attachmentHeaderAdapter.setCountLabel("(" + attachments.size() + ")");

                                    } else if (attachments.size() == 1) {
                                        attachmentsLabel.setText("Attachment (1)");
                                        attachmentHeaderAdapter.setCountLabel("(" + attachments.size() + ")");
                                    } else {
                                        attachmentsLabel.setText("Attachment");
                                        attachmentsLabel.setVisibility(View.GONE);
                                        attachmentHeaderAdapter.setCountLabel("");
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

                        // Clears the spinner and shows the generic error while the fragment is
                        // attached.
                        if (isAdded()) {
                            refreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                        }
                        timber.log.Timber.e(e);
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

        micPressLayout.setVisibility(View.GONE);
        // Emptied first so a new call never leaves an older clip beside the new one.
        audioList.clear();
        recordButton.setEnabled(true);

        // A clip is built only if a session was actually recording; the path is made into a file
        // URI before being resolved, and its MIME type is taken from the same URI.
        if (recordingState == RecordingState.RECORDING) {
            String path = FileUtils.getPath(getActivity(), Uri.parse("file://" + recordingPath));
            FileUtils.checkFile(path);
            Log.v("Attachment", path);
            String type = FileUtils.getMimeType(getActivity(), Uri.parse("file://" + recordingPath));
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
                requestPermissions(permissions, 2004);
            else
                requestPermissions(permissions, 2003);
        }
    }

    /**
     * Sends the delete-comment action for the given record id; success and failure are only
     * logged, and nothing in the view changes.
     */
    private void deleteOfflineRecordComment(final String recordedId) {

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

    private AttemptSelectionCallback attemptSelectionCallback;

    private ImageView discardRecordingIcon;
    private LinearLayout audioRow;
    private LinearLayout commentRow;

    private TextView emptyCommentView;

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
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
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
                    // matches the server. The throwable is logged to Timber after the error
                    // toast.
                    @Override
                    public void onError(Throwable e) {
                        if (isAdded()) {
                            if (postingDialog != null && postingDialog.isShowing()) {
                                postingDialog.dismiss();
                                postingDialog = null;
                            }
                            Toast.makeText(getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
                            timber.log.Timber.e(e);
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
        if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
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
                    menuHandler.dismiss();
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

        micPressLayout = root.findViewById(R.id.mic_press_layout);
        audioRecordedLayout = root.findViewById(R.id.audio_recorded_ui);
        audioRecordedLayout.setVisibility(View.GONE);

        discardRecordingIcon = root.findViewById(R.id.iv_cross);
        // Throws away the recorded clip: empties audioList, goes back to IDLE, shows the mic again
        // and hides the recorded-audio row.
        discardRecordingIcon.setOnClickListener(new View.OnClickListener() {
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
        attachmentLayout = root.findViewById(R.id.attachment_layout);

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

        attachmentLayout.setOnClickListener(new View.OnClickListener() {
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

        // Injection runs before readIntentExtras and the rubric loaders run. The Realm instance
        // that onCreate opened, and onDestroy closes, is reused unless it was closed.
        App.getInstance().appComponent.injectAttemptGradingFragment(this);
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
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
            if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                RealmQuery<RubricRealm> rubricQuery = realm.where(RubricRealm.class);
                rubricQuery.equalTo("rubricIdScoreId", rubricId + "_" + gradeScore.getLabel());
                rubric = rubricQuery.findFirst();

                // A cache miss fetches the rubric through loadRubric, while a hit refreshes the
                // status straight from the cached ids.
                if (rubric == null) {
                    loadRubric();
                } else {
                    refreshRubricStatus(rubricId, gradeScore.getLabel());
                }
            } else {
                RealmQuery<RubricAssignmentRealm> rubricAssignmentQuery = realm.where(RubricAssignmentRealm.class);
                rubricAssignmentQuery.equalTo("rubricIduserId", rubricId + "_" + gradeScore.getDetail());
                rubricAssignment = rubricAssignmentQuery.findFirst();

                // Same cache-then-network pattern for rubric assignments. A hit calls
                // updateRubricScore with null as its third argument.
                if (rubricAssignment == null) {
                    loadRubricAssignment();
                } else {
                    updateRubricScore(rubricId, gradeScore.getDetail(), null);
                }
            }
        }

        applyToolbarTheme(root);
        // The receivers, postComment and the tooltips reach these views under their other names.
        commentCount = commentCountView;
        commentCountText = commentCountLabel;
        emptyChat = commentEmptyLayout;
        enterCommentText = commentEditText;
        evidenceRecyclerView = evidenceList;
        commentText = audioStatusText;
        bottomBarLayout = actionContainer;
        // Runs last, after the adapter, the views and any cached rubric state are in place, so the
        // first draw sees the complete state.
        refreshDisplay();

        return root;
    }

    private TextView commentText;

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
                        if (assignment != null && assignment.getType() == MaterialRealm.TYPE_OFFLINE) {
                            final RealmQuery<RubricRealm> results = realm.where(RubricRealm.class);
                            // The parts are joined with "_": rubricId 12 with scoreId 7 gives
                            // the key "12_7".
                            results.equalTo("rubricIdScoreId", rubricId + "_" + scoreId);
                            RubricRealm rubric = results.findFirst();
                            if (rubric != null) {
                                rubricStatusText.setText(rubric.getTitle());
                            }

                            // The title set just above is always replaced, either by the graded
                            // label or by an empty string.
                            if (rubric != null && rubric.isScoreUpdated()) {
                                rubricStatusText.setText(getString(R.string.graded));
                            } else {
                                rubricStatusText.setText("");
                            }

                        } else {
                            RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                            // Per-user assignment record for non-type-2 assessments, matched on
                            // the rubricIduserId field.
                            rubricResults.equalTo("rubricIduserId", rubricId + "_" + gradeScore.getDetail());
                            RubricAssignmentRealm rubric = rubricResults.findFirst();
                            if (rubric != null) {
                                rubricStatusText.setText(rubric.getTitle());
                            }

                            if (rubric != null && rubric.isScoreUpdated()) {
                                rubricStatusText.setText(getString(R.string.graded));
                            } else {
                                rubricStatusText.setText("");
                            }
                        }

                        RealmQuery<AssessmentScore> scoreResult = realm.where(AssessmentScore.class);
                        // Key built as text: userId 5 and classId 30 give the prefix "5_30_", and
                        // the qid of the grade cell is appended to it.
                        scoreResult.equalTo("userIdClassIdQid",
                                userId + "_" + classId + "_" + gradeScore.getColumnIndex());
                        AssessmentScore score = scoreResult.findFirst();

                        if (score != null) {
                            if (score.getScore() != null) {
                                // Both the score and the max score pass through
                                // CommonUtils.formatScore, so the label reads "( out of X )" and
                                // scoreText reads "score/max" in the same formatting.
                                maxScoreLabel.setText("( out of " +
                                        CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())) + " )");
                                scoreText.setText(CommonUtils.formatDecimal(score.getScore()) + "/" + CommonUtils.formatDecimal(String.valueOf(gradeScore.getPercent())));
                                scoreInput.setText(CommonUtils.formatDecimal(score.getScore()));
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

                            gradeOptions.clear();
                            gradeOptions.addAll(gradeValues);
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
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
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
                                path = FileUtils.getPath(getActivity(), uri);
                                Log.v("Attachment", path);
                                Log.i("file uri", "Uri: " + uri);

                                String fileExt = FileUtils.getMimeType(getActivity(), uri);

                                Audios audios = new Audios();
                                audios.setType(fileExt);
                                audios.setmPath(path);

                                audioAttachments.add(audios);

                                // The host is given the visible evidence count when the adapter
                                // has both a response and a visible list, otherwise 0, together
                                // with the number of queued attachments.
                                if (getActivity() instanceof BaseActivity) {

                                    if (evidenceAdapter != null &&
                                            evidenceAdapter.getResponse() != null &&
                                            evidenceAdapter.getVisibleEvidences() != null) {
                                        ((BaseActivity) getActivity()).updateUploadCounts(groupId,
                                                evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
                                    } else {
                                        ((BaseActivity) getActivity()).updateUploadCounts(groupId,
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

                                    path = FileUtils.getPath(getActivity(), clipuri);
                                    String fileExt = FileUtils.getMimeType(getActivity(), clipuri);

                                    Audios audios = new Audios();
                                    audios.setType(fileExt);
                                    audios.setmPath(path);

                                    audioAttachments.add(audios);
                                }

                                if (getActivity() instanceof BaseActivity) {

                                    if (evidenceAdapter != null &&
                                            evidenceAdapter.getResponse() != null &&
                                            evidenceAdapter.getVisibleEvidences() != null) {
                                        ((BaseActivity) getActivity()).updateUploadCounts(groupId,
                                                evidenceAdapter.getVisibleEvidences().size(),
                                                audioAttachments.size());
                                    } else {
                                        ((BaseActivity) getActivity()).updateUploadCounts(groupId,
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
                        ViewUtils.styleToast(getActivity(), Toast.makeText(getActivity(),
                                getString(R.string.unable_to_access_file),
                                Toast.LENGTH_LONG), Toast.LENGTH_LONG);
                    }
                }

                break;
            case UPLOAD_FILE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    if (pendingFilePath == null)
                        return;
                    Uri uri = Uri.parse(pendingFilePath);
                    String path = FileUtils.getPath(getActivity(), uri);
                    // The extension comes from the resolved path and is passed to
                    // CommonUtils.handleFileExtension only when non-empty. fileExt is then
                    // replaced by the URI's MIME type, which is what the Audios stores.
                    String fileExt = FileUtils.getExtension(path);
                    if (!TextUtils.isEmpty(fileExt))
                        CommonUtils.findMediaType(fileExt);

                    Log.v("Attachment", path);
                    Log.i("file uri", "Uri: " + uri);

                    fileExt = FileUtils.getMimeType(getActivity(), uri);

                    Audios audios = new Audios();
                    audios.setType(fileExt);
                    audios.setmPath(path);

                    audioAttachments.add(audios);

                    if (getActivity() instanceof BaseActivity) {
                        if (evidenceAdapter != null &&
                                evidenceAdapter.getResponse() != null &&
                                evidenceAdapter.getVisibleEvidences() != null) {
                            ((BaseActivity) getActivity()).updateUploadCounts(groupId,
                                    evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
                        } else {
                            ((BaseActivity) getActivity()).updateUploadCounts(groupId,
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
                    ArrayList<AnswerSetAttachment> attachments = (ArrayList<AnswerSetAttachment>) data.getSerializableExtra("KEY_ATTACHMENT");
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
                    evidenceAdapter.setEvidences(responseObj != null && responseObj.getEvidences() != null
                            ? responseObj.getEvidences() : new ArrayList<Evidence>());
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
        apiService.deleteResource(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/answer-comment/%s.json", qid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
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
            String path = FileUtils.getPath(getActivity(), uri);

            String fileExt = FileUtils.getMimeType(getActivity(), uri);

            Audios audios = new Audios();
            audios.setType(fileExt);
            audios.setmPath(path);

            audioAttachments.add(audios);
        }

        if (getActivity() instanceof BaseActivity) {

            if (evidenceAdapter != null &&
                    evidenceAdapter.getResponse() != null &&
                    evidenceAdapter.getVisibleEvidences() != null) {
                ((BaseActivity) getActivity()).updateUploadCounts(groupId,
                        evidenceAdapter.getVisibleEvidences().size(), audioAttachments.size());
            } else {
                ((BaseActivity) getActivity()).updateUploadCounts(groupId,
                        0, audioAttachments.size());
            }
        }

        // Placeholder evidences for uploads that are still pending
        for (int index = 0; index < countFileUploads((long) response.getRecordId().intValue()); index++) {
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
        evidenceAdapter.notifyDataSetChanged();
        populateEvidenceList();

        sendEvidence();
    }

    /**
     * Fetches a rubric's offline status for a session id and, inside a Realm transaction, marks
     * the matching RubricRealm as graded and updates rubricStatusText. Both the success path and
     * the error toast run only when isAdded() holds.
     */
    private void refreshRubricStatus(final int rubricId, final String sessionId) {
        apiService.getStatus(String.format(ApiEndpoints.getApiBaseUrl(getActivity()) + "app/rubric/%s/offline.json?sid=%s", Integer.valueOf(rubricId), sessionId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        if (AttemptGradingFragment.this.isAdded()) {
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
                                        // The parts are joined with "_": rubricId 12 with sessionId
                                        // "ab" gives "12_ab", the same key format the type-2 branch
                                        // of onActivityResult reads.
                                        rubricResults.equalTo("rubricIdScoreId", rubricId + "_" + sessionId);
                                        RubricRealm rubric = rubricResults.findFirst();
                                        // Nothing is stored for this key, so there is nothing to mark.
                                        if (rubric == null) return;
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
                                            rubricStatusText.setText(AttemptGradingFragment.this.getString(R.string.graded));
                                        } else {
                                            rubricStatusText.setText("");
                                        }

                                        realm.copyToRealmOrUpdate(rubric);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AttemptGradingFragment.this.isAdded()) {
                            timber.log.Timber.e(e);

                            Toast.makeText(AttemptGradingFragment.this.getActivity(), R.string.message_error, Toast.LENGTH_SHORT).show();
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
        if (isAdded()) {

            if (realm.isInTransaction()) {
                RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                // Key example: rubricId 4 with sessionId "21" gives "4_21".
                rubricResults.equalTo("rubricIduserId", rubricId + "_" + sessionId);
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

                    rubricStatusText.setText(getString(R.string.graded));
                } else {
                    rubricStatusText.setText("");
                }

                realm.copyToRealmOrUpdate(rubric);
            } else {
                // With no transaction open, the same update runs inside a new one so the change to
                // the flag is committed.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<RubricAssignmentRealm> rubricResults = realm.where(RubricAssignmentRealm.class);
                        rubricResults.equalTo("rubricIduserId", rubricId + "_" + sessionId);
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
                            rubricStatusText.setText(AttemptGradingFragment.this.getString(R.string.graded));
                        } else {
                            rubricStatusText.setText("");
                        }

                        realm.copyToRealmOrUpdate(rubric);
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
                // Frames that arrive while isAdded() is false are skipped, so no layout change is made
                // to those views.
                if (isAdded()) {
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
     * Builds the media source for one URI. A data source factory is created from Util.SDK_INT with the app
     * name, every stored session cookie is set as its "Cookie" header, and an HlsMediaSource.Factory then wraps that
     * factory to create the source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        // Produces DataSource instances through which media data is loaded.
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getActivity(), getString(R.string.app_name)));
        // Session cookies are sent with every media request
        ArrayList<String> attachmentCookie = App.getInstance().getCookieStore();
        String cookieString = "";
        if (attachmentCookie != null) {
            // Cookies are joined with nothing between them, so "a=1;" and "b=2;" give "a=1;b=2;".
            // A null cookie list gives an empty header value.
            for (String cookie : attachmentCookie) {
                cookieString += cookie;
            }
        }
        // The header is set on the factory before the media source is created from it.
        dataSourceFactory.getDefaultRequestProperties().set("Cookie", cookieString);
        return new HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

    /**
     * Enabling a clip first logs the current playback state and calls x() on any existing
     * exoPlayer, then calls playMedia with the new URL. Disabling only calls releasePlayer.
     */
    @Override
    public void setAudioPlaying(String url, boolean isEnabled) {
        if (isEnabled) {
            if (exoPlayer != null) {
                Log.d("play back state", String.valueOf(exoPlayer.getPlaybackState()));
                exoPlayer.stop();
            }

            playMedia(url);

        } else {
            releasePlayer();
        }
    }
    RelativeLayout panelLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        if (context instanceof AttemptSelectionCallback) {
            attemptSelectionCallback = (AttemptSelectionCallback) context;
        }
        if (context instanceof CloseListener) {
            completionCallback = (CloseListener) context;
        }
        // RefreshCallback and OnAttemptSelectedListener are cast without a check, so a host that
        // lacks either throws here; the two callbacks above are optional and stay null when the
        // host doesn't implement them.
        backNavigator = (RefreshCallback) context;
        // Fails fast if the host does not implement AttemptHost.
        AttemptHost attemptHost = (AttemptHost) context;
        attemptListener = (OnAttemptSelectedListener) context;
    }

    @Override
    public void onAttachmentsSelected(ArrayList<AnswerSetAttachment> attachments, int position) {
        // Request code 1001 is distinct from the 1002 used for evidence, so the two viewer results
        // can be told apart.
        Intent intent = new Intent(getActivity(), AttachmentViewerActivity.class);
        intent.putExtra("KEY_CLASS_ID", classId);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_ATTEMPT", attemptButton.getText().toString());
        intent.putExtra("KEY_USER_NAME", gradeUser.getName());
        intent.putExtra("KEY_MATERIAL_TYPE", assignment.getType());
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_ATTACHMENT", attachments);
        startActivityForResult(intent, ATTACHMENT_ADAPTER_REQUEST_CODE);
    }

    public void showContent(String title, String attemptLabel, String content, Long id) {
        assessmentTitle.setText(title);
        attemptTitle.setText(attemptLabel);
        // Trims surrounding whitespace from the content before handing it to the HTML view.
        contentView.setHtml(content.trim(), new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(contentView));
        assessmentSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onItemClick(UsersAttemptsSummary summary, int position) {
        // The attempts sheet is set to the collapsed state before anything else, then the
        // selection state is recorded.
        attemptsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        selectedAnswerSet = summary.getAnswerSets().get(position);
        attemptSummary = summary;
        // The label is one-based: position 0 shows "Attempt 1", position 2 shows "Attempt 3".
        attemptButton.setText("Attempt " + (position + 1));
        attemptId = summary.getAnswerSets().get(position).getAsid();
        answerSetAdapter.setSelectedPosition(position);
        // The proxy indicator is hidden by default and shown only when the chosen answer set has a
        // proxy user, so it never carries over from the previous pick.
        imageAnchor.setVisibility(View.GONE);
        if (summary.getAnswerSets() != null && !summary.getAnswerSets().isEmpty()
                && summary.getAnswerSets().get(position) != null) {
            if (summary.getAnswerSets().get(position).getProxyUser() != null) {
                imageAnchor.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, after selectedAnswerSet, attemptSummary, attemptId and the adapter's selected
        // position already point at the new attempt.
        loadAnswerSet(summary, position);
    }

    @Override
    public void onSwipeAction(RecyclerView.ViewHolder holder, int direction, final int position) {
        // The swiped row has already left the list when this runs, so each dialog button must
        // settle it: delete removes the comment at that position, and cancel puts the row back.
        String delete = getString(R.string.delete_str);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        builder.setTitle("Delete Comment");
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to delete this comment?");
        builder.setPositiveButton(delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeComment(position);
                dialog.dismiss();

            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without restoreItem the cancelled comment would stay hidden in the list even
                // though it was not deleted.
                commentAdapter.restoreItem(position);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Styling follows show(): both buttons get Roboto Medium from the app assets, the positive
        // button is red and the negative one grey.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9e9e9e"));
    }

    @Override
    public void onEvidenceSelected(EvidenceResponse evidenceResponse, int position) {
        // A fresh list is built so the filtering below works on a copy rather than on the list
        // held by the incoming response.
        ArrayList<Evidence> evidences = new ArrayList<>();

        if (evidenceResponse != null && evidenceResponse.getEvidences() != null) {
            evidences.addAll(evidenceResponse.getEvidences());
        }

        /* Remove every entry equal to an evidence with an empty fid. */
        Evidence e = new Evidence();
        e.setFid("");
        while (evidences.remove(e)) ;

        // The viewer receives a new response holding only the filtered evidences, with the record
        // id copied from the original.
        EvidenceResponse response = new EvidenceResponse();
        response.setEvidences(evidences);
        response.setRecordId(evidenceResponse.getRecordId());
        Intent intent = new Intent(getActivity(), AttachmentViewerActivity.class);
        intent.putExtra("KEY_CLASS_ID", classId);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_USER_NAME", gradeUser.getName());
        intent.putExtra("KEY_MATERIAL_TYPE", assignment.getType());
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_EVIDENCE", response);
        startActivityForResult(intent, RUBRIC_ATTACHMENT_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code leads to its own action once every result it checks is granted; any
        // denial shows the same toast instead.
        if (requestCode == PERMISSION_ACCESS_AUDIO_REQUEST_CODE) {
            // Reads three results, so the request made with code 2001 must have named at least
            // three permissions, in this order; codes 2004 and 2003 read two, and 2002 reads
            // three.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showRecordingPanel();
            } else {
                Toast.makeText(getActivity(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2004) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
            } else {
                Toast.makeText(getActivity(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PERMISSION_ACCESS_CAMERA_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(getActivity(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2003) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            } else {
                Toast.makeText(getActivity(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        }
    }

}
