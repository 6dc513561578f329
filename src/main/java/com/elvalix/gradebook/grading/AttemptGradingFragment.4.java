/*
 * Drives a screen for grading one attempt: a score field checked against maxScore, a grade list
 * from the server, a comment thread, audio recording, file and camera attachments, four bottom
 * sheets, and toolbar colours from the UI scheme. loadGradeScheme stores a scheme in Realm and
 * appends its sorted grades to gradeList. updateGradeOptions copies gradeList into gradeOptions,
 * and the score watcher calls it on every edit. loadComments refills the shared comments list and
 * switches between the empty and list layouts. The realm instance stays open until Q() closes it,
 * and S() unregisters both broadcast receivers and drops the audio and video players.
 */
package com.elvalix.gradebook.grading;

import a.h.j.v;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.exoplayer2.t0;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;

import io.realm.RealmQuery;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements several listener interfaces, so recorder events, comment swipes, attempt clicks,
 * attachment callbacks and audio toggles all come back to this one fragment.
 */
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.j_2, OnAttachmentsListener,
        AttemptsAdapter.OnItemClickListener, SwipeDeleteCallback.OnSwipeListener, OnEvidenceListener, MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener, CommentAdapter.AudioToggleListener {

    /**
     * Tags the permission request for recording, so the result can be told apart from the camera
     * request.
     */
    private static final int PERMISSION_ACCESS_AUDIO_REQUEST_CODE = 2001;
    /**
     * Tags the permission request for the camera, kept distinct from the audio code 2001.
     */
    private static final int PERMISSION_ACCESS_CAMERA_REQUEST_CODE = 2002;

    CoordinatorLayout coordinatorLayout;
    TextView attemptLabel, commentPlaceholderView, commentCountView;
    private TextView commentCountLabel;
    ImageView actionIcon, checkIcon;
    RelativeLayout bottomBarLayout, audioRecordedLayout;
    private RelativeLayout bottomOverlayLayout, attachmentLayout;
    CountDownTimer autoHideTimer;
    Chronometer recordChronometer;
    private BottomSheetBehavior attemptsSheet, bottomSheet, assessmentSheet, audioSheet;

    private LinearLayout actionContainer, bottomContainer, commentEmptyLayout;
    private View attachPanel, answerSetsDivider, circleBackground, bottomLayoutViewHolder;
    View overlayView;
    private AppCompatButton submitButton2;
    private RecyclerView commentsList;
    private Button saveButton;
    private TextView cancelGradeButton;
    /**
     * The score last saved. The watcher skips any input that equals it, ignoring case, so an
     * unchanged score never shows the save button.
     */
    private String savedScore;
    RubricRealm rubric;

    private View.OnTouchListener touchListener;
    ImageView attachIcon;
    TextView scoreText, attemptButton, gradeDisplay;
    TextView nameView, labelText;
    View attemptDivider;
    TextInputEditText scoreInput;
    TextInputLayout commentInputLayout;

    private ImageView micIcon;
    private ImageView imageAnchor;

    private CommentAdapter commentAdapter;
    private Context appContext;
    private AssessmentRecord assignment;
    private String criteriaName;
    String attemptId;
    SwitchCompat markSwitch;
    SelectableSpinnerAdapter<String> gradeAdapter;
    /**
     * Grades of the current scheme, sorted by their grade text. gradeOptions is rebuilt from this
     * list.
     */
    List<GradeRealm> gradeList = new ArrayList<>();

    /**
     * Upper bound for a typed score. A value equal to it is accepted, and anything above it is
     * rejected.
     */
    double maxScore;

    /**
     * Labels for the grade picker. When the list is not empty, a "-" placeholder may sit at index
     * 0.
     */
    ArrayList<String> gradeOptions = new ArrayList<>();
    /**
     * Kept as one list object that is cleared and refilled, never reassigned, so every reference
     * to it sees the latest thread.
     */
    private List<Comment> comments = new ArrayList<>();

    GradebookApi apiService;

    Realm realm;
    boolean gradeSubmitted;
    View overlayView2;
    ViewAttemptSpinner attemptSpinner;
    ArrayList<Uri> attachmentUris = new ArrayList<>();

    boolean isEditable;
    private ViewAttemptSpinner answerSpinner;
    private CloseListener completionCallback;

    MediaPlayer mediaPlayer;

    // video player
    private t0 exoPlayer;

    /**
     * All three must be granted before the recording panel opens. The camera list below differs
     * only in its first entry.
     */
    private String[] audioPermissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds the subscription built in setupScoreWatcher.
     */
    private j.f_2 pendingCallback;

    public interface AttemptHost {

    }

    /**
     * Sends each change of scoreInput through a chain set up with the value 1 and a 500 ms
     * interval. Each result lands in a(CharSequence), which sets the error state, the save button
     * and the grade picker.
     */
    private void setupScoreWatcher() {
        pendingCallback = b.c.a.b.a_2
                .a(scoreInput).a(1)
                .a(500L, TimeUnit.MILLISECONDS)
                .a(j.g.c.a_2.a())
                .a(new j.h.b_2<CharSequence>() {
                    @Override
                    public void a(CharSequence gradeData) {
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
                                    String scoreMessage = AttemptGradingFragment.this.a(R.string.message_score_exceeds_max);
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
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(d(), R.style.AlertDialogStyle);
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
                    d(), R.color.theme_color_accent));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(d().getAssets(), "fonts/Roboto-Medium.ttf"));
        }
        return freeSpace;
    }

    private void requestRecordPermissions() {
        // Every one of the three permissions must already be granted. If even one is missing, the
        // whole set is requested again.
        if (ContextCompat.checkSelfPermission(d(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(d(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(d(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            showRecordingPanel();
        } else {
            // The result of this request comes back tagged with
            // PERMISSION_ACCESS_AUDIO_REQUEST_CODE.
            ActivityCompat.requestPermissions(d(), audioPermissions, PERMISSION_ACCESS_AUDIO_REQUEST_CODE);
        }
    }

    private void requestCameraPermissions() {
        // The same all-or-nothing check as for recording, but with CAMERA in place of
        // RECORD_AUDIO.
        if (ContextCompat.checkSelfPermission(d(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(d(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(d(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(d(), cameraPermissions, PERMISSION_ACCESS_CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onError(MediaRecorder recorder, int what, int extra) {
        // A recorder error calls finishRecording with true, while onInfo passes false. The
        // chronometer is stopped in both cases.
        finishRecording(true);
        recordChronometer.stop();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(d(), R.style.AlertDialogStyle);
        dialogBuilder.setNeutralButton(android.R.string.ok, null);
        dialogBuilder.setTitle(R.string.error);
        dialogBuilder.setMessage(R.string.audio_record_unknown_error_message);
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(d().getAssets(), "fonts/Roboto-Medium.ttf"));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(d(), R.color.theme_color_accent));
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        // Any info event ends the recording, but only the file-size limit event shows a dialog.
        finishRecording(false);
        recordChronometer.stop();
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(d(), R.style.AlertDialogStyle);
            dialogBuilder.setNeutralButton(android.R.string.ok, null);
            dialogBuilder.setTitle(R.string.audio_record_size_limit_title);
            dialogBuilder.setMessage(R.string.audio_record_size_limit_message);
            dialogBuilder.setCancelable(false);
            AlertDialog dialog = dialogBuilder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(Typeface.createFromAsset(d().getAssets(), "fonts/Roboto-Medium.ttf"));
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(d(), R.color.theme_color_accent));
        }
    }

    /**
     * Does nothing unless I() is true. Assessment type 2 loads offline records, and every other
     * type, or a null assignment, loads submissions.
     */
    public void refreshDisplay() {
        if (I()) {
            if(assignment != null && assignment.getType() == 2) {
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
        if (assignment != null && assignment.getType() != 2) {
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(d());
            if (preference.getBoolean("PREF_SCORE_BOTTOMBAR", false)) {
                // Falls back to "student" when no white-label name is set for "!student".
                String studentName = CommonUtils.getWhiteLabelValue(d(), "!student") != null ? CommonUtils.getWhiteLabelValue(d(), "!student") : "student";
                CommonUtils.showTooltip(d(), bottomBarLayout, 1, "You can see all attempts made by\nthe " + studentName + ", make a comment and\ngrade this attempt from here", null, coordinatorLayout);
                PreferenceManager.getDefaultSharedPreferences(d()).edit().putBoolean("PREF_SCORE_BOTTOMBAR", false).apply();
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
            exoPlayer.x();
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
        apiService.getThreadComments(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/answer/%s/comments.json", answerId))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<List<Comment>>() {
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
                        // The result is dropped unless I() is still true when it arrives.
                        if (AttemptGradingFragment.this.I()) {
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
                                commentAdapter.d();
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
        apiService.getGradeScheme(String.format(ApiEndpoints.getApiBaseUrl(d()) + "app/grade_scheme/%s.json", gradeSchemeId))
                .subscribeOn(e.b.g0.a_2.b())
                .observeOn(e.b.z.b.a_2.a())
                .subscribeWith(new e.b.e0.c_2<GradeScheme>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GradeScheme gradeScheme) {
                        // When realm.p() is true, a new instance from Realm.getDefaultInstance() replaces the field
                        // before the scheme is written.
                        if (realm.p()) {
                            realm = Realm.getDefaultInstance();
                        }
                        realm.a();
                        realm.c(GradeSchemeRealm.getInstance(gradeScheme));
                        realm.h();
                        RealmQuery<GradeSchemeRealm> baseRealmResults = realm.b(GradeSchemeRealm.class);
                        baseRealmResults.a("gradeSchemeId", gradeSchemeId);
                        GradeSchemeRealm gradeSchemeRealm = baseRealmResults.b();
                        // If no stored scheme matches the id, gradeList stays as it was.
                        if (gradeSchemeRealm != null) {
                            gradeList.addAll(realm.a(gradeSchemeRealm).getGradeList());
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
    public void Q() {
        super.Q();
        // realm is closed here and must not be used after this call.
        realm.close();
    }

    @Override
    public void S() {
        super.S();
        // Both receivers are unregistered together, and each player is released and set to null so
        // nothing holds it afterwards.
        a.o.a.a_2.a(d()).a(commentReceiver);
        a.o.a.a_2.a(d()).a(evidenceReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (exoPlayer != null) {
            exoPlayer.y();
            exoPlayer = null;
        }
    }

    @Override
    public void V() {
        super.V();
        if(assignment != null) {
            // Any type other than 2 is logged as an evidence view, and type 2 as an attempt view.
            // A null assignment logs nothing.
            if(assignment.getType() != 2) {
                App.getInstance().trackScreen("VIEW_EVIDENCE_LOADED",d());
            } else {
                App.getInstance().trackScreen("VIEW_ATTEMPT_LOADED",d());
            }
        }
    }

    /**
     * The null checks allow this to run even when the attachment layout or the mic icon is not
     * bound. The flag goes straight to finishRecording.
     */
    public void showPreview(boolean b) {
        if (attachmentLayout != null) {
            attachmentLayout.setVisibility(View.GONE);
        }
        if (micIcon != null)
            micIcon.setVisibility(View.VISIBLE);
        finishRecording(b);
    }

    /**
     * The audio sheet also counts when half expanded, while the other three count only when fully
     * expanded. Returns false whenever I() is false.
     */
    public boolean isSheetExpanded() {
        if (I()) {
            if (attemptsSheet.c() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (bottomSheet.c() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (assessmentSheet.c() == BottomSheetBehavior.STATE_EXPANDED) {
                return true;
            } else if (audioSheet.c() == BottomSheetBehavior.STATE_EXPANDED || audioSheet.c() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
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
        if (I()) {
            overlayView.setVisibility(View.GONE);
            attemptsSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
            assessmentSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
            audioSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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
        a(Intent.createChooser(fileIntent, a(R.string.create_post_choose_attachment)), 42);
    }

    /**
     * Each scheme colour is looked up twice: once to test for null and once to read it. A missing
     * colour leaves those views with their default look.
     */
    private void applyToolbarTheme(View view) {
        String toolbarTextColor = null;
        String toolbarColor = null;
        if (CommonUtils.getUiSchemeColor(d(), "navigation-bar-text-color") != null)
            toolbarTextColor = CommonUtils.getUiSchemeColor(d(), "navigation-bar-text-color");
        if (CommonUtils.getUiSchemeColor(d(), "navigation-bar-bg-color") != null)
            toolbarColor = CommonUtils.getUiSchemeColor(d(), "navigation-bar-bg-color");
        Toolbar toolbar = view.findViewById(R.id.user_attempt_toolbar);
        if (toolbarColor != null) {
            // The background colour tints only the toolbar and bottomContainer. Color.parseColor
            // throws on a string it cannot read.
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            bottomContainer.setBackgroundColor(Color.parseColor(toolbarColor));
        }
        if (toolbarTextColor != null) {
            bottomLayoutViewHolder.setBackgroundColor(Color.parseColor(toolbarTextColor));
            v.a(answerSpinner, ColorStateList.valueOf(Color.parseColor(toolbarTextColor)));
            ImageView toolbarDrawerIcon = view.findViewById(R.id.user_attempt_back);
            checkIcon.setColorFilter(Color.parseColor(toolbarTextColor));
            imageAnchor.setColorFilter(Color.parseColor(toolbarTextColor));
            toolbarDrawerIcon.setColorFilter(Color.parseColor(toolbarTextColor));
            attemptButton.setTextColor(Color.parseColor(toolbarTextColor));
            answerSetsDivider.setBackgroundColor(Color.parseColor(toolbarTextColor));
            commentPlaceholderView.setTextColor(Color.parseColor(toolbarTextColor));
            scoreText.setTextColor(Color.parseColor(toolbarTextColor));
            Drawable backgroundDrawable = ContextCompat.getDrawable(d(), R.drawable.white_circle_drawable);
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


}
