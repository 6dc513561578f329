/*
 * Builds the attempt grading screen: bindViews looks up every view, fills the student picker from
 * Realm, applies white-label wording and wires the buttons and four bottom sheets. The sheets
 * share one overlay view; their state callbacks show or hide it, and touching it passes
 * STATE_COLLAPSED to e on every sheet. The save button chooses between submitScore, submitUpdate,
 * submitGrade and loadGradeScheme. That choice depends on the assignment type, on whether
 * attemptId and criteriaName match, and on the score field. bindViews reads assignment, realm,
 * classId, quizId, userId, rubricId and commentAdapter directly, so these must be set before it
 * runs.
 */
package com.elvalix.gradebook.grading;

import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttachmentAdapter;
import com.elvalix.gradebook.adapter.AttachmentHeaderAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.adapter.EvidenceAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import popup.menu.view.MenuHelper;
import subscription.ScoreSubscription;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The fragment is its own click listener for the attempts adapter, its own listener for the
 * evidence and attachment adapters and its own refresh listener, so all of these callbacks arrive
 * on this instance.
 */
public class AttemptGradingFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnAttachmentsListener,
        AttemptsAdapter.OnItemClickListener,
        SwipeDeleteCallback.OnSwipeListener,
        OnEvidenceListener,
        MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener,
        CommentAdapter.AudioToggleListener {

    private EvidenceAdapter evidenceAdapter;
    private AttachmentAdapter attachmentAdapter;
    private AttachmentHeaderAdapter attachmentHeaderAdapter;
    /**
     * Backs gradeAdapter and the grade spinner; a "-" entry is treated as the unset choice, and
     * the grade sheet selects index 0 when no grade text is known.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    ArrayList<Uri> uriList = new ArrayList<>();
    private RelativeLayout bottomOverlayLayout;
    ImageView actionIcon;
    private LinearLayout gradeBar;
    private RelativeLayout commentInputBar;
    private TextView evidenceLabel;
    private RelativeLayout noEvidenceLayout;
    private String criteriaName;
    private TextView maxScoreLabel;
    /**
     * Compared case-insensitively with criteriaName: a mismatch makes save call submitUpdate, and
     * a match checks the consider-for-grading radio button and lets the grade spinner show.
     */
    String attemptId;
    private AttemptsAdapter answerSetAdapter;
    SelectableSpinnerAdapter<String> gradeAdapter;
    private GradeCellModel gradeScore;
    /**
     * savedScore and gradeText are copied into gradeScore before rubric grading opens, and they
     * seed the score field and the spinner selection each time the grade sheet opens.
     */
    private String savedScore;
    private String gradeText;
    String gradeInput;
    View overlayView;
    CoordinatorLayout coordinatorLayout;
    View progressOverlay;
    TextView scoreText;
    TextView attemptLabel;
    SwipeRefreshLayout refreshLayout;
    private BottomSheetBehavior attemptsSheet;
    private BottomSheetBehavior bottomSheet;
    private LinearLayout assessmentSheetLayout;
    private BottomSheetBehavior audioSheet;
    private BottomSheetBehavior assessmentSheet;
    LinearLayout attemptContainer;
    private RecyclerView commentsList;
    RecyclerView answerList;
    TextView assessmentTitle;
    private TextView dateLabel;
    HtmlTextView contentView;
    private TextView cancelGradeButton;
    private Button saveButton;
    TextInputLayout commentInputLayout;
    TextInputEditText scoreInput;
    EditText commentEditText;
    ImageView recordButton;
    private AppCompatButton submitButton2;
    TextView bottomSheetScoreTitle;
    private TextView gradeAttemptLabel;
    private View bottomLayoutViewHolder;
    private TextView commentCountLabel;
    TextView attemptLabel2;
    HtmlTextView answerText;
    TextView considerForGradingLabel;
    View attachmentsView;
    RecyclerView evidenceList;
    private LinearLayout attachmentLayout2;
    private LinearLayout galleryLayout;
    private LinearLayout cameraLayout;
    ImageView checkIcon;
    SwitchCompat markSwitch;
    RadioButton gradeRadioButton;
    ViewAttemptSpinner attemptSpinner;
    private ViewAttemptSpinner answerSpinner;
    TextView commentCountView;
    LinearLayout attachmentContainer;
    RelativeLayout gradeContainer;
    TextView attemptButton;
    TextView nameView;
    TextView gradeDisplay;
    TextView rubricStatusText;
    View attemptDivider;
    private View bottomLayoutView;
    private View gradeSection;
    private LinearLayout bottomContainer;
    TextView commentPlaceholderView;
    View attachButton;
    ImageView attachIcon;
    private View rateContainer;
    private LinearLayout rateBar;
    private LinearLayout commentEmptyLayout;
    RubricRealm rubric;
    LinearLayout gradeContainer2;
    private LinearLayout photoPanel;
    private ImageView arrowIcon;
    private ImageView iconView;
    Realm realm;
    /**
     * Holds either live RealmResults of every class student (photo evidence) or a plain ArrayList
     * built from score rows, and feeds the student picker by index.
     */
    List<StudentGrade> attachmentItems;
    private int quizId;
    private int classId;
    private List<Comment> comments = new ArrayList<>();
    private int rubricId;
    int userId;
    boolean rubricFlag;
    /**
     * Its type drives most branches: 2 is photo evidence, and 0 or 2 hide the menu icon; a null
     * assignment takes the non-evidence path everywhere.
     */
    private AssessmentRecord assignment;
    /**
     * attemptsSummary feeds the AttemptsAdapter list, while attemptSummary is read only when the
     * score container is tapped.
     */
    private UsersAttemptsSummary attemptsSummary;
    private UsersAttemptsSummary attemptSummary;
    private OnAttemptSelectedListener attemptListener;
    private PlaybackTask playbackTask;
    private CommentAdapter commentAdapter;
    private MenuHelper menuHandler;
    private View.OnTouchListener touchListener;
    /**
     * Passed to the student picker adapter both at construction and as its selected position,
     * including after every pick.
     */
    private int pendingRequests = 0;
    /**
     * Unsubscribed and cleared when the attempts sheet reaches STATE_COLLAPSED, if it is still
     * subscribed at that point.
     */
    private ScoreSubscription pendingCallback;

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
        attachmentLayout2 = root.findViewById(R.id.attachment_layout);
        photoPanel = root.findViewById(R.id.main_evidence_layout);
        // Hidden by default, then shown only for photo-evidence assignments (type 2).
        photoPanel.setVisibility(View.GONE);
        attachButton = root.findViewById(R.id.score_container_view);
        // Both the score container view and the lock icon only show the cannot-edit toast,
        // whatever the assignment.
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCannotEditToast(d());
            }
        });
        attachIcon = root.findViewById(R.id.iv_lock);
        attachIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCannotEditToast(d());
            }
        });
        attemptDivider = root.findViewById(R.id.grade_spinner_view);
        if (assignment != null) {
            if (assignment.getType() == 2){
                photoPanel.setVisibility(View.VISIBLE);
            }
        }

        checkIcon = root.findViewById(R.id.iv_menu);
        final Toolbar toolbar = root.findViewById(R.id.user_attempt_toolbar);
        // The menu icon shows only for a non-null assignment whose type is neither 2 nor 0; a tap
        // opens the attempt menu anchored to the icon.
        if (assignment != null) {
            if (assignment.getType() != 2 &&
                    assignment.getType() != 0) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttemptMenu(v);
            }
        });

        // Photo evidence lists every student of the class; otherwise only students with a preferred answer set
        if(assignment != null && assignment.getType() == 2) {
            // Filters StudentGrade rows on classId and passes "realName" to the query's a call
            // before the rows are used as picker items.
            RealmQuery<StudentGrade> userQuery = realm.b(StudentGrade.class);
            userQuery.a("classId", classId);
            RealmResults<StudentGrade> userResults = userQuery.a().a("realName");
            attachmentItems = userResults;
        } else {
            attachmentItems = new ArrayList<>();
            RealmQuery<AssessmentScore> q = realm.b(AssessmentScore.class);
            q.a("classId", classId);
            q.a("qid", quizId);
            RealmResults<AssessmentScore> results = q.a();

            // Only score rows with a non-null preferred answer set contribute, and each adds the
            // student matching both classId and the row's user id; two such rows for one user add
            // that student twice.
            for(AssessmentScore score: results) {
                 if (score.getPreferredAsid() != null) {
                    RealmQuery<StudentGrade> userQuery = realm.b(StudentGrade.class);
                    userQuery.a("classId", classId);
                    userQuery.a("uid", score.getUserId());
                    StudentGrade student = userQuery.b();

                    attachmentItems.add(student);
                }
            }
        }

        // The adapter receives the same list object the picker indexes, so positions from onSelect
        // map straight into attachmentItems.
        attachmentHeaderAdapter = new AttachmentHeaderAdapter(d(),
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
        if (CommonUtils.getWhiteLabelValue(d(), "!Score_singular") != null) {
            commentInputLayout.setHint(CommonUtils.getWhiteLabelValue(d(), "!Score_singular"));
            commentPlaceholderView.setText(CommonUtils.getWhiteLabelValue(d(), "!Score_singular") + ":");
            bottomSheetScoreTitle.setText(CommonUtils.getWhiteLabelValue(d(), "!Score_singular"));
        } else {
            commentInputLayout.setHint(a(R.string.score));
            commentPlaceholderView.setText(a(R.string.score)+":");
        }
        considerForGradingLabel = root.findViewById(R.id.txt_consider_for_grading);
        // With a white-label verb such as "marking" the label reads "Consider for marking";
        // without one the consider_for_grading resource is used.
        if (CommonUtils.getWhiteLabelValue(d(), "!grade_present_continuous_verb") != null) {
            considerForGradingLabel.setText("Consider for " + CommonUtils.getWhiteLabelValue(d(), "!grade_present_continuous_verb"));
        } else {
            considerForGradingLabel.setText(a(R.string.consider_for_grading));
        }
        bottomContainer = root.findViewById(R.id.bottom_container);
        // The bottom container and its holder start hidden and are not shown anywhere in this
        // method.
        bottomContainer.setVisibility(View.GONE);
        bottomLayoutViewHolder.setVisibility(View.GONE);
        LinearLayout attachmentsLayoutBottomSheet1 = root.findViewById(R.id.submitted_layout_bottomsheet);
        progressOverlay.setVisibility(View.GONE);
        attemptLabel = root.findViewById(R.id.txt_grade_title);
        if (CommonUtils.getWhiteLabelValue(d(), "!Grade_singular") != null) {
            attemptLabel.setText(CommonUtils.getWhiteLabelValue(d(), "!Grade_singular"));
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
        submitButton2 = root.findViewById(R.id.btn_done);
        attemptLabel2 = root.findViewById(R.id.txt_title);
        contentView = root.findViewById(R.id.txt_desc);
        attemptContainer = root.findViewById(R.id.attempt_container);
        attemptContainer.setEnabled(false);
        assessmentTitle = root.findViewById(R.id.txt_assessment_title);
        assessmentTitle.setTypeface(Typeface.createFromAsset(d().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        attemptLabel2.setTypeface(Typeface.createFromAsset(d().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        contentView.setTypeface(Typeface.createFromAsset(d().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Regular")));
        submitButton2.setTypeface(Typeface.createFromAsset(d().getAssets(),
                String.format("fonts/%s.ttf", "Roboto-Medium")));
        // The done button only passes STATE_COLLAPSED to e on the assessment sheet.
        submitButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assessmentSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        gradeAttemptLabel = root.findViewById(R.id.txt_grade_attempt);
        saveButton = root.findViewById(R.id.btn_save_grade);
        // Photo-evidence assignments get a plain save label and no consider-for-grading bar; other
        // assignments show both the bar and the attempt title.
        if (assignment != null && assignment.getType() == 2) {
            saveButton.setText(a(R.string.text_save));
            commentInputBar.setVisibility(View.GONE);

            // Without a white-label grade word the title becomes "Grade Evidence"; with one, the
            // word is preceded by a space and followed by " Evidence".
            String label = "";
            if (CommonUtils.getWhiteLabelValue(d(), "!Grade_singular") != null) {
                label = label + " " + CommonUtils.getWhiteLabelValue(d(), "!Grade_singular");
            } else {
                label = label + "Grade";
            }
            label = label + " Evidence";
            gradeAttemptLabel.setText(label);
        } else {
            saveButton.setText(a(R.string.save_grade));

            commentInputBar.setVisibility(View.VISIBLE);

            gradeAttemptLabel.setVisibility(View.VISIBLE);
        }
        gradeAttemptLabel.setTypeface(Typeface.createFromAsset(d().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
        dateLabel.setTypeface(Typeface.createFromAsset(d().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
        commentCountLabel = root.findViewById(R.id.txt_comments);
        commentCountLabel.setTypeface(Typeface.createFromAsset(d().getAssets(), String.format("fonts/%s.ttf", "Roboto-Medium")));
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
            if (rubric.isScoreUpdated()) rubricStatusText.setText(a(R.string.graded));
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
        commentsList.setLayoutManager(new LinearLayoutManager(d()));
        gradeBar = root.findViewById(R.id.parent_layout);

        // The comments sheet shows the overlay in both expanded states, unlike the attempts and
        // assessment sheets, which show it only when fully expanded.
        audioSheet = BottomSheetBehavior.from(gradeBar);
        audioSheet.a(new BottomSheetBehavior.BottomSheetCallback() {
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
                if (assignment != null && assignment.getType() == 2) {
                    submitScore(gradeInput);
                } else {
                    if (attemptId != null && criteriaName != null) {
                        if (!attemptId.equalsIgnoreCase(criteriaName)) {
                            submitUpdate();
                            return;
                        }
                    }
                    // A non-empty score field goes to submitGrade, and the "-" placeholder counts
                    // as non-empty here. Only an empty field with grade options and matching ids
                    // reaches loadGradeScheme.
                    if (!scoreInput.getText().toString().isEmpty()) {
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
                bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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
        scoreInput.setTypeface(Typeface.createFromAsset(d().getAssets(), String.format("fonts/%s.ttf", "Roboto-Regular")));
        scoreInput.setHint("Enter Score");
        if (CommonUtils.getWhiteLabelValue(d(), "!Score_singular") != null) {
            scoreInput.setHint("Enter " + CommonUtils.getWhiteLabelValue(d(), "!Score_singular"));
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
                bottomSheet.e(BottomSheetBehavior.STATE_EXPANDED);
                audioSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                attemptsSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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
                attemptsSheet.e(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                audioSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Picking an option moves the grade spinner to the same position, keeping the spinner and
        // adapter indices aligned with gradeOptions.
        gradeAdapter = new SelectableSpinnerAdapter<>(d(),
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
        answerSetAdapter = new AttemptsAdapter(d(), attemptsSummary, this);
        answerList = root.findViewById(R.id.attempts_recycler);
        answerList.setLayoutManager(new LinearLayoutManager(d()));
        answerList.setAdapter(answerSetAdapter);

        // The comments row collapses the grade and attempts sheets, makes the comment field
        // focusable and focuses it, and shows both overlays.
        root.findViewById(R.id.user_attempt_comments_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                attemptsSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                commentEditText.setFocusable(true);
                commentEditText.setFocusableInTouchMode(true);
                commentEditText.requestFocus();
                // With no comments yet the sheet gets STATE_EXPANDED; with existing comments it
                // gets STATE_HALF_EXPANDED, e.g. three comments give the half-expanded state.
                audioSheet.e(comments.isEmpty() ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HALF_EXPANDED);
                overlayView.setVisibility(View.VISIBLE);
                bottomOverlayLayout.setVisibility(View.VISIBLE);
            }
        });
        overlayView = root.findViewById(R.id.view_attempts_overlay_view);
        attachmentContainer = root.findViewById(R.id.view_attempts_bottom_sheet);
        gradeContainer2 = root.findViewById(R.id.grade_attempt_bottom_sheet);
        evidenceList = root.findViewById(R.id.user_attempt_attachment_list_recycler_view);
        refreshLayout = root.findViewById(R.id.user_attempt_swipe_refresh);
        answerText = root.findViewById(R.id.user_attempt_text_answer);
        evidenceAdapter = new EvidenceAdapter(this);
        attachmentAdapter = new AttachmentAdapter(this);

        // Evidence and attachments both use a two-column grid with nested scrolling off;
        // photo-evidence assignments use EvidenceAdapter, and every other case, including a null
        // assignment, uses AttachmentAdapter.
        GridLayoutManager layoutManager = new GridLayoutManager(d(), 2);
        evidenceList.setLayoutManager(layoutManager);
        if (assignment != null) {
            if (assignment.getType() == 2){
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
        bottomSheet = BottomSheetBehavior.from(gradeContainer2);
        assessmentSheet = BottomSheetBehavior.from(assessmentSheetLayout);
        attemptsSheet.a(new BottomSheetBehavior.BottomSheetCallback() {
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

        assessmentSheet.a(new BottomSheetBehavior.BottomSheetCallback() {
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
        bottomSheet.a(new BottomSheetBehavior.BottomSheetCallback() {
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
                        if (assignment.getType() == 2) {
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
                    if (assignment != null && assignment.getType() == 2) {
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
                attemptsSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                assessmentSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                audioSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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

}
