/*
 * Drives a screen where a grader reviews one user's assignment attempt, collects evidence (camera
 * photos, gallery images, recorded audio), plays back an audio comment, and records a score and a
 * letter grade. Network work goes through apiService. Each request is subscribed on a background
 * scheduler and observed on the main one, and every success handler returns early when I() is
 * false. Grading runs as a chain that shares fields: submitUpdate may hand off to submitGrade,
 * which may hand off to loadGradeScheme. The ids attemptId, answerId, attemptAsid, userId and
 * quizId select which records each URL targets. refreshLayout's spinner is turned on before each
 * request and off in its handlers.
 */
package com.elvalix.gradebook.grading;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.exoplayer2.t0;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.RubricGradingActivity;
import com.elvalix.gradebook.adapter.AttachmentsAdapter;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.EvidenceAdapter;
import com.elvalix.gradebook.api.service.ApiService;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.RubricCriteriaRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model.RubricScaleRealm;
import com.elvalix.gradebook.listener.ActionCallback;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.listener.WorkerCallback;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.get.grade_book.User;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Answer;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.CriteriaPoint;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.Score_;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.CrashLogger;
import com.elvalix.gradebook.utils.ErrorModel;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.RecordingState;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// Grading screen for a user's attempt: camera and gallery evidence, audio recording and playback,
// rubric grading and grade submission.
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, WorkerCallback, AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener, OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, AttachmentsAdapter.OnAttachmentsListener {
    /**
     * Static, so one path is shared by every instance of this fragment; createAudioFile overwrites
     * it each time it runs.
     */
    private static String audioFilePath;
    private RelativeLayout commentInputBar;

    private RelativeLayout noEvidenceLayout;

    private LinearLayout answerListLayout;
    private RelativeLayout attachmentLayout;
    private LinearLayout commentEmptyLayout;
    private EvidenceAdapter evidenceAdapter;
    private String gradeText;
    private ImageView iconView;
    private ImageView arrowIcon;
    private AppCompatButton submitButton2;
    private TextView audioStatusText;
    private View circleBackground;
    private String savedScore;
    private ImageView imageAnchor;
    private  ImageView micIcon;
    private TextView commentCountLabel;

    private View attachPanel;
    private String criteriaName;
    private View bottomLayoutView;
    private t0 player;
    private View answerSetsDivider;
    private View gradeSection;

    /**
     * Rebuilt by submitGrade, which clears it first, so it only ever holds the points of the
     * latest submission.
     */
    private List<CriteriaPoint> criteriaPoints = new ArrayList<>();

    private View.OnTouchListener touchListener;

    public interface RefreshCallback {
        void onClose();
    }
    private OnAttemptSelectedListener attemptListener;

    public interface AttemptSelectionCallback {
        void onAttemptSelected(GradeCellModel score);

    }

    public interface  AttemptHost{}


    public interface CloseListener {
        public void close();
    }


    ImageView recordButton;

    AppCompatButton submitButton;
    Chronometer recordChronometer;
    RelativeLayout audioRecordedLayout;
    ArrayList<Uri> attachmentUris = new ArrayList<Uri>();
    SwipeRefreshLayout refreshLayout;
    RecyclerView evidenceList;
    CoordinatorLayout coordinatorLayout;
    TextView assessmentTitle;
    TextView attemptLabel;
    TextView attemptLabel2;

    TextView scoreText;
    TextView gradeDisplay;
    TextInputEditText scoreInput;
    ViewAttemptSpinner attemptSpinner;
    View overlayView;
    private AnswerSet selectedAnswerSet;
    TextView bottomSheetScoreTitle;

    private BottomSheetBehavior bottomSheet;
    /**
     * Text put back into audioStatusText when stopPlayback runs; starts empty.
     */
    String commentDraft = "";
    private List<AnswerSet> answerSets;

    /**
     * Remote audio address that playAudio hands to MediaPlayer together with the stored cookies.
     */
    String audioUrl;
    private UsersAttemptsSummary attemptSummary;
    private AttemptsAdapter answerSetAdapter;
    RubricRealm rubric;
    private GradesTableCellHeaderRest gradeHeader;
    /**
     * Its percent supplies the part after the slash in scoreText once a grade has been saved.
     */
    private GradeCellModel gradeScore;
    /**
     * attemptAsid keys the grade-scheme URL, the rubric intent and the adapter row updated after a
     * grade change; answerId keys the grade URL; attemptId is the string id used for reset, delete
     * and score updates.
     */
    int attemptAsid;
    int answerId;
    String attemptId;
    private int quizId;
    private int classId;
    /**
     * Indexed by the spinner position in loadGradeScheme; when empty, submitGrade finishes without
     * the grade-scheme step.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    private StudentModel gradeUser;
    private b.a.a.b_2 menuHandler;
    /**
     * Becomes true only in submitGrade's success handler.
     */
    boolean gradeSubmitted;

    /**
     * Starts IDLE and moves to RECORDING only after recorder.prepare() and start() both succeed in
     * startRecording2.
     */
    private RecordingState recordingState = RecordingState.IDLE;
    private MediaRecorder recorder = null;

    int groupId;
    int userId;
    private j.f_2 pendingCallback;
    CountDownTimer autoHideTimer;
    MediaPlayer mediaPlayer;
    ApiService apiService;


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
            startActivityForResult(intent, 43);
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
        startActivityForResult(Intent.createChooser(intent, "Select Image"), 42);
    }
    /**
     * Reuses one MediaPlayer, creating it on first use. It stops any clip that is playing and
     * rewinds before loading audioUrl. prepare() is the blocking variant, so the call waits until
     * the source is ready. After start, animateWidth runs for the clip's duration in milliseconds.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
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
        startActivityForResult(intent, 0);
    }

    /**
     * Runs the three player calls in this order and then drops the reference, so a second call
     * does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.x();
            player.a(0,0L);
            player.y();
            player = null;
        }
    }

    /**
     * Acts only when a callback is held and its a() is false; the field is cleared only in that
     * case.
     */
    private void releasePlayback() {
        if (pendingCallback != null && !pendingCallback.a()) {
            pendingCallback.b();
            pendingCallback = null;
        }
    }

    /**
     * Makes the recording layout and mic icon visible before recording begins, so the panel is
     * already shown if startup fails and the error dialog appears.
     */
    private void showRecordingPanel() {
        attachmentLayout.setVisibility(View.VISIBLE);
        micIcon.setVisibility(View.VISIBLE);
        startRecording2();
    }

    /**
     * Builds "<audio dir>/yyyyMMdd_HHmmss.mp3" from the current time. Locale.US keeps the digits
     * ASCII whatever the device language. Two calls within the same second produce the same path.
     */
    private void createAudioFile() {
        audioFilePath = FileUtils.getAudioDirectoryPath();
        audioFilePath = audioFilePath + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime()) + ".mp3";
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
            evidenceAdapter.d();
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
            evidenceAdapter.d();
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
        builder.c(R.string.delete_attempt);
        builder.b(R.string.message_user_attempt_deletion_warning);
        builder.b(yes, new DialogInterface.OnClickListener()

        {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads attemptId when the button is tapped, so it deletes whichever attempt is
                // current at that moment, not the one shown when the dialog opened.
                deleteAttempt(attemptId);

            }
        });
        builder.a(R.string.text_cancel, null);
        androidx.appcompat.app.AlertDialog alertDialog = builder.a();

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

        // Dismissing the popup calls menuHandler.a(true) only while it is shown, then hides the
        // overlay and reinstates touchListener.
        menuHandler = CommonUtils.showSubmittedBehalfPopup(getActivity(), imageAnchor, 3, new ActionCallback() {
            @Override
            public void onAction() {
                if (menuHandler != null && menuHandler.isShown()) {
                    menuHandler.a(true);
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
    private void startRecording2() {
        recordButton.setEnabled(false);
        // startRecording must leave recorder set up, because prepare and start are called on it
        // right after.
        startRecording();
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
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())

                .subscribeWith(new e.b.e0.c_2<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object object) {
                        if (!I()) return;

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
                            bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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
                    .subscribeOn(e.b.g0.a_2.b())
                    .observeOn(e.b.z.b.a_2.a())
                    .subscribeWith(new e.b.e0.c_2<Object>() {

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.setRefreshing(false);
                            Log.d("tag error", e.getMessage());
                        }

                        @Override
                        public void onNext(Object object) {
                            if (!I()) return;

                            refreshLayout.setRefreshing(false);
                            // The spinner position is read again here, so the displayed grade
                            // follows the selection at response time.
                            gradeDisplay.setText(gradeOptions.get(attemptSpinner.getSelectedItemPosition()));
                            gradeText=gradeDisplay.getText().toString();
                            circleBackground.setVisibility(View.VISIBLE);
                            // The adapter row is keyed by attemptAsid as a string, and the sheet
                            // collapses afterwards.
                            answerSetAdapter.updateGrade(String.valueOf(attemptAsid), gradeDisplay.getText().toString());

                            bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logException(e);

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
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<Object>() {

                    @Override
                    public void onError(Throwable e) {
                        // When I() is false, the handler returns before touching the spinner.
                        if (!I()) return;
                        refreshLayout.setRefreshing(false);
                        boolean isErrorModel = e instanceof ErrorModel;
                    }

                    @Override
                    public void onNext(Object object) {
                        if (!I()) return;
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
                            bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);

                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
