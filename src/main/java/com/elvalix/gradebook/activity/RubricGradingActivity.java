/*
 * Lets a grader score one student against a rubric, then saves the score and grade to the server
 * and to the local cache before returning them to the caller. Intent extras supply the student,
 * the column header and the current cell. Material type 2 loads a cached RubricRealm and then
 * refetches the rubric plus its offline scores. Other types read the attempt's answer set first
 * and then the rubric assignment. Criteria picks live in criteriaAdapter, whose total feeds the
 * total-score box. That total, typed or computed, is mapped to a grade label through the
 * percentage ranges of the cached grade scheme. Saving posts either a rubric score or a quiz
 * grade, with an optional grade-scheme label. Each success path writes the cached AssessmentScore,
 * sets RESULT_OK with the updated GradeCellModel and finishes.
 */
package com.elvalix.gradebook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.RubricCriteriaAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.RubricAssignmentRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.listener.RefreshCallback;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.RubricAssignmentModel;
import com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric;
import com.elvalix.gradebook.network.model.get.user_assignment_attempt_detail.AssignmentAttemptDetail;
import com.elvalix.gradebook.network.model.submission.GradeSubmission;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.ViewUtils;

import io.reactivex.observers.DisposableObserver;

import io.realm.RealmQuery;
import io.realm.Realm;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RubricGradingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshCallback {

    /**
     * rubricId comes from the required KEY_RUBRIC_ID extra. userId is the student id sent in the
     * quiz-grade and grade-scheme posts and used in their cache key.
     */
    int rubricId, userId;
    /**
     * scoreId is the grade cell's label. It names the score in the save URL, fills the sid
     * parameter of the offline-scores request, and is stored as the rubric cache id.
     */
    String scoreId;
    /**
     * Labels shown in the grade spinner, in the same order as gradeList. A "-" placeholder may
     * lead the list, and when it does every spinner position is one higher than the matching
     * gradeList index.
     */
    ArrayList<String> gradeLabels = new ArrayList<>();
    /**
     * Grade scheme entries sorted by label. Each has a from/to percentage range used to pick a
     * label for a total. The list is empty when no scheme is cached.
     */
    List<GradeRealm> gradeList;
    GradesTableCellHeaderRest gradeHeader;
    GradeCellModel gradeScore;
    private int attemptId;
    private int attemptAid;
    /**
     * Maximum points taken from the header. Totals are turned into percentages as score / maxScore
     * * 100, and typed totals above it are rejected.
     */
    private double maxScore;
    ArrayAdapter gradeAdapter;
    /**
     * Debounced subscription on the total-score box, created by watchScoreInput and released in
     * onDestroy.
     */
    private Subscription scoreSubscription;
    private int gradeSchemeId;
    /**
     * Points read from the answer set's "points" entry, or -1 when none is known. fetchRubric
     * resets it to -1 for type 2 rubrics before it reaches the assignment binding.
     */
    private double scorePoints = -1;
    private StudentModel gradeUser;

    RecyclerView criteriaRecycler;
    SwipeRefreshLayout swipeRefresh;
    ImageView userImage;
    ViewAttemptSpinner gradeSpinner;
    EditText totalScoreEdit;
    TextView saveButton, userNameText, screenTitle, helpText, maxScoreText, gradeText;
    private View scoreContainer;
    private ImageView lockIcon;
    private HtmlTextView descriptionText;
    private TextView rubricNameText, totalText;
    Realm realm;
    private RubricCriteriaAdapter criteriaAdapter;
    /**
     * Set once the rubric request, or the request it chains to, has answered, including some error
     * paths. It is exposed through isLoaded.
     */
    private boolean loaded;
    private ConstraintLayout parentLayout;

    /**
     * Layout and intent data come first because every later step reads the bound views and
     * gradeHeader. For material type 2 the cached rubric is shown at once, restoring adapter picks
     * from savedInstanceState. For type 2 the network reload runs only on a fresh start, so a
     * recreated activity keeps its restored picks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubric_grading);
        loadIntentData();
        if (gradeHeader.getMaterialType() == 2) {
            loadLocalRubric(savedInstanceState, null);
        }
        if (savedInstanceState == null || gradeHeader.getMaterialType() != 2) {
            loadRubricOrAnswers();
        }
    }

    /**
     * Closes the realm field and disposes the debounce subscription so neither outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        realm.close();
        disposeSubscription();
        super.onDestroy();
    }

    /**
     * bindViews must run first because the rest of this method writes to the views it looks up. A
     * missing KEY_RUBRIC_ID is logged and finish() is called. The other ids default to 0. The
     * header, score and user extras are read without null checks.
     */
    private void loadIntentData() {
        bindViews();

        if (getIntent().hasExtra("KEY_RUBRIC_ID")) {
            rubricId = getIntent().getIntExtra("KEY_RUBRIC_ID", -1);
        } else {
            timber.log.Timber.e("%s not found in intent", "KEY_RUBRIC_ID");
            finish();
        }

        userId = getIntent().getIntExtra("USER_ID_KEY", 0);
        attemptId = getIntent().getIntExtra("KEY_GRADE_ATTEMPT_ASID", 0);
        attemptAid = getIntent().getIntExtra("attemptAid", 0);

        gradeHeader = (GradesTableCellHeaderRest) getIntent().getSerializableExtra("KEY_GRADE_HEADER");
        gradeScore = (GradeCellModel) getIntent().getSerializableExtra("KEY_GRADE_SCORE");
        gradeUser = (StudentModel) getIntent().getSerializableExtra("KEY_GRADE_USER");

        maxScore = gradeHeader.getMaxScore();
        maxScoreText.setText("( out of "+ CommonUtils.formatDecimal(String.valueOf(maxScore)) +" )");
        gradeSchemeId = gradeHeader.getGradeSchemeId();
        scoreId = gradeScore.getLabel();
        realm = Realm.getDefaultInstance();
        // The adapter is given this activity twice. Its picks are later read through getScores,
        // getTotalScore and hasSelection.
        criteriaAdapter = new RubricCriteriaAdapter(this, this);
        criteriaRecycler.setLayoutManager(new LinearLayoutManager(this));
        criteriaRecycler.setAdapter(criteriaAdapter);

        userNameText.setText(gradeUser.getName());
        com.bumptech.glide.Glide.with(this)
                .load(CommonUtils.buildAuthenticatedGlideUrl(gradeUser.getImageUrl()))
                .into(userImage);
        // Filled here so the total box and spinner reflect the cell even before any network answer
        // arrives.
        populateGrades();
    }
    /**
     * Looks up views, applies the bundled Roboto assets and wires the listeners. Tapping the score
     * container shows a cannot-edit toast. The container only becomes visible for type 2 rubrics,
     * whose total comes from the criteria.
     */
    private void bindViews() {
        parentLayout = findViewById(R.id.parent_layout);
        lockIcon = findViewById(R.id.iv_lock);
        scoreContainer = findViewById(R.id.score_container_view);
        scoreContainer.setOnClickListener(v -> CommonUtils.showCannotEditToast(RubricGradingActivity.this));

        maxScoreText = findViewById(R.id.txt_max_score);

        totalText = findViewById(R.id.txt_total);
        totalText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        rubricNameText = findViewById(R.id.txt_rubric_name);
        rubricNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        descriptionText = findViewById(R.id.txt_rubric_desc);
        // Stays hidden until a rubric with a non-empty description arrives in fetchRubric.
        descriptionText.setVisibility(View.GONE);
        gradeText = findViewById(R.id.txt_grade);
        gradeText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

        screenTitle = findViewById(R.id.rubric_grading_screen_title);

        userNameText = findViewById(R.id.rubric_grading_user_name);
        userNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        helpText = findViewById(R.id.rubric_grading_help_text);
        saveButton = findViewById(R.id.rubric_grading_save_button);
        saveButton.setEnabled(true);
        userImage = findViewById(R.id.rubric_grading_user_image);

        swipeRefresh = findViewById(R.id.rubric_grading_swipe_refresh);
        criteriaRecycler = findViewById(R.id.rubric_grading_criteria_recycler_view);
        gradeSpinner = findViewById(R.id.rubric_grading_grades_spinner);
        totalScoreEdit = findViewById(R.id.rubric_grading_total_score_edit_text);
        // An empty total is shown as "-". Focusing clears a lone "-" so typing starts blank, and
        // leaving an empty box writes "-" back, which watchScoreInput ignores.
        totalScoreEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (totalScoreEdit.getText().toString().equalsIgnoreCase("-")) {
                    totalScoreEdit.setText("");
                }
            } else if (totalScoreEdit.getText().toString().isEmpty()) {
                totalScoreEdit.setText("-");
            }
        });
        findViewById(R.id.rubric_grading_save_button).setOnClickListener(
                v -> saveRubricGrades());
        findViewById(R.id.rubric_grading_close_button).setOnClickListener(
                v -> onBackPressed());
        gradeAdapter = new SelectableSpinnerAdapter(this,
                android.R.layout.simple_dropdown_item_1line, gradeLabels, position -> {
            gradeSpinner.setSelection(position);
            gradeSpinner.onDetachedFromWindow();
        });
        gradeAdapter.setDropDownViewResource(R.layout.spinner_default_layout_item);
        gradeSpinner.setAdapter(gradeAdapter);
    }

    /**
     * Material type 2 goes straight to the rubric. Other types read the answer set first, so
     * scorePoints is known before the rubric assignment is bound. With attemptId 0 nothing is
     * requested.
     */
    private void loadRubricOrAnswers() {
        if (gradeHeader.getMaterialType() == 2) {
            fetchRubric();
        } else {
            if (attemptId != 0) {
                fetchAnswerSet(attemptId);
            }
        }
    }

    /**
     * Lets the adapter save its picks so that onCreate can hand the bundle back through
     * loadLocalRubric.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        criteriaAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Saves according to material type. Type 2 posts a GradeSubmission to app/score/{scoreId}.json
     * carrying the total text, the selected grade label (null if nothing is selected), the adapter
     * total and the per-criterion scores. Other types go through submitScore.
     */
    public void saveRubricGrades() {
        if (gradeHeader.getMaterialType() == 2) {
            swipeRefresh.setRefreshing(true);
            Toast.makeText(this, R.string.message_saving_rubric_grades, Toast.LENGTH_LONG).show();
            String score = totalScoreEdit.getText().toString();;
            String grade = null;
            if (gradeSpinner.getSelectedItem()!=null){
                grade = gradeSpinner.getSelectedItem().toString();
            }
            GradeSubmission scoreSubmission = new GradeSubmission(score, gradeScore.getPercent(),
                    getIntent().getStringExtra("KEY_MATERIAL_TYPE"), getIntent().getIntExtra("KEY_CLASS_ID", -1), grade, scoreId);
            // studentId is taken from the student model, not from the userId extra, and is final
            // so the callback can build the cache key from it.
            final int studentId = gradeUser.getId();
            scoreSubmission.withAttempt(rubricId, studentId,
                    gradeHeader.getMaterialId(), scoreId, criteriaAdapter.getTotalScore(), gradeScore.getPosition(), criteriaAdapter.getScores());
            Log.d("tag score",new Gson().toJson(scoreSubmission));
            String finalGrade = grade;
            apiService.updateAttempt(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/score/%s.json", String.valueOf(scoreId)), scoreSubmission)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Object>() {

                        @Override
                        public void onError(Throwable e) {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(RubricGradingActivity.this, R.string.message_error_occurred_while_grading, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object scoreSubmissionResponse) {
                            if (scoreSubmissionResponse != null) {

                                if (realm.isClosed()) {
                                    realm = Realm.getDefaultInstance();
                                }
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        RealmQuery<RubricRealm> query = realm.where(RubricRealm.class);
                                        // The cache key is the cell status, "_" and its label,
                                        // the same key that loadLocalRubric and
                                        // fetchOfflineRubric use.
                                        query.equalTo("rubricIdScoreId", gradeScore.getStatus() + "_" + gradeScore.getLabel());
                                        RubricRealm copy = query.findFirst();
                                        if (copy != null) {
                                        copy.setScoreUpdated(false);
                                        // scoreUpdated ends true only if some criterion has a
                                        // score other than null or -1. For example, {3: -1.0, 4:
                                        // 2.5} marks it true, while all -1 values leave it false.
                                        for (Map.Entry<Integer, Double> integerDoubleEntry : criteriaAdapter.getScores().entrySet()) {
                                            if (integerDoubleEntry.getValue() != null &&
                                                    integerDoubleEntry.getValue() != -1) {
                                                copy.setScoreUpdated(true);
                                                break;
                                            }
                                        }

                                        realm.copyToRealmOrUpdate(copy);
                                        }


                                        RealmQuery<AssessmentScore> realmQuery = realm.where(AssessmentScore.class);
                                        // The AssessmentScore key joins student id, class id and
                                        // column index with "_"; for example, 42, 7 and 3 give
                                        // "42_7_3". A missing record is only logged.
                                        realmQuery.equalTo("userIdClassIdQid", studentId + "_" + getIntent().getIntExtra("KEY_CLASS_ID", -1) + "_" + gradeScore.getColumnIndex());
                                        AssessmentScore result = realmQuery.findFirst();
                                        if (result != null) {
                                            result.setScore(score);
                                            result.setGrade(finalGrade);
                                            realm.copyToRealmOrUpdate(result);
                                            timber.log.Timber.d("User score with rubric updated in Realm");
                                        } else {
                                            timber.log.Timber.e("Failed to updated user score and rubric in Realm");
                                        }

                                        swipeRefresh.setRefreshing(false);
                                        Toast.makeText(RubricGradingActivity.this, R.string.message_saved_rubric_grading, Toast.LENGTH_LONG).show();
                                        // The caller receives the rubric id, the score id, the
                                        // scheme id and the cell updated with the typed total and
                                        // the chosen label.
                                        Intent intent = new Intent();
                                        intent.putExtra("KEY_RUBRIC_ID", rubricId);
                                        intent.putExtra("KEY_SCORE_ID", scoreId);
                                        intent.putExtra("KEY_GRADE_SCHEME_ID", gradeHeader.getGradeSchemeId());
                                        gradeScore.setScore(score);
                                        gradeScore.setWeightedScore(finalGrade);
                                        intent.putExtra("KEY_GRADE_SCORE", gradeScore);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Toast.makeText(this, R.string.message_saving_rubric_grades, Toast.LENGTH_LONG).show();
            submitScore();
        }
    }

    /**
     * Called from onDestroy. The field is cleared after release, so a repeated call does nothing.
     */
    private void disposeSubscription() {
        if (scoreSubscription != null && !scoreSubscription.isUnsubscribed()) {
            scoreSubscription.unsubscribe();
            scoreSubscription = null;
        }
    }

    /**
     * Quiz path. The quiz grade is always posted, and the selected label is posted too when a
     * grade scheme supplied labels. The two requests run side by side: with labels,
     * ScoreSubscriber closes the screen; without them, submitQuizGrade does.
     */
    private void submitScore() {
        String score = totalScoreEdit.getText().toString();
        submitQuizGrade(score);
        if (!gradeLabels.isEmpty()){
            saveGradeScheme(score);
        }
    }

    private void submitQuizGrade(final String score) {
        swipeRefresh.setRefreshing(true);
        // Each criterion score becomes a form field named by its id; for example, id 12 with 4.0
        // becomes "criteria[12]" = 4.0.
        HashMap<String, Double> requestMap = new HashMap<>();
        for (Map.Entry<Integer, Double> integerDoubleEntry : criteriaAdapter.getScores().entrySet()) {
            requestMap.put(String.format("criteria[%s]", String.valueOf(integerDoubleEntry.getKey())), integerDoubleEntry.getValue());
        }

        // Posts to app/quiz/{materialId}/grade.json with the student, the total text, the
        // criteria, both attempt ids and the class id.
        apiService.submitGrade(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/quiz/%s/grade.json"
                , String.valueOf(gradeHeader.getMaterialId())), String.valueOf(userId), score, requestMap,
                String.valueOf(attemptAid), String.valueOf(attemptId),
                getIntent().getIntExtra("KEY_CLASS_ID", -1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // The refresh indicator stops and the user is told; the screen stays open.
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(RubricGradingActivity.this, R.string.message_error_occurred_while_grading, Toast.LENGTH_SHORT).show();
                        Log.d("error", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(Object o) {

                        // Only the no-scheme case finishes here. When labels exist, the
                        // grade-scheme reply handles the cache and the result, so this reply does
                        // nothing.
                        if (gradeLabels.isEmpty()){
                            RealmQuery<AssessmentScore> realmQuery = realm.where(AssessmentScore.class);
                            // Same key format as the rubric path, but built from userId instead of
                            // the student model id.
                            realmQuery.equalTo("userIdClassIdQid", userId + "_" + getIntent().getIntExtra("KEY_CLASS_ID", -1) + "_" + gradeScore.getColumnIndex());
                            AssessmentScore result = realmQuery.findFirst();
                            if (result != null) {
                                realm.beginTransaction();
                                result.setScore(score);
                                realm.copyToRealmOrUpdate(result);
                                realm.commitTransaction();
                                timber.log.Timber.d("User score with rubric updated in Realm");
                            } else {
                                timber.log.Timber.e("Failed to updated user score and rubric in Realm");
                            }

                            swipeRefresh.setRefreshing(false);
                            Intent intent = new Intent();
                            intent.putExtra("KEY_RUBRIC_ID", rubricId);
                            intent.putExtra("KEY_SCORE_ID", scoreId);
                            intent.putExtra("KEY_GRADE_SCHEME_ID", gradeHeader.getGradeSchemeId());
                            gradeScore.setScore(score);
                            intent.putExtra("KEY_GRADE_SCORE", gradeScore);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Back asks for confirmation only when the adapter holds a selection. Otherwise the screen
     * closes with no result set.
     */
    @Override
    public void onBackPressed() {
        if (criteriaAdapter.hasSelection()) {
            confirmDiscard();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Discard finishes the activity without setting a result. Cancel only closes the dialog.
     */
    private void confirmDiscard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setMessage("Are you sure you want to discard these changes?");
        builder.setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons are styled after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        Button btnPos = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPos.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        btnNegative.setTextColor(Color.parseColor("#9e9e9e"));
        btnPos.setTextColor(androidx.core.content.ContextCompat.getColor(this,R.color.red));
    }

    /**
     * Reads the attempt's answer set from app/answer-set/{attemptId}.json to recover earlier
     * points before the rubric loads.
     */
    private void fetchAnswerSet(int attemptId) {
        apiService.getAttemptDetail(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/answer-set/%s.json",
                attemptId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<AssignmentAttemptDetail>() {
                    @Override
                    public void onNext(AssignmentAttemptDetail assignmentAttemptDetail) {
                        if (isFinishing()) return;
                        swipeRefresh.setRefreshing(false);
                        // Only the first score's first criteria map is inspected. When scores or
                        // their criteria are missing or empty, the rubric is fetched with
                        // scorePoints unchanged.
                        if (assignmentAttemptDetail.getScores() != null && !assignmentAttemptDetail.getScores().isEmpty() &&
                                assignmentAttemptDetail.getScores().get(0).getCriteria_points() != null &&
                                !assignmentAttemptDetail.getScores().get(0).getCriteria_points().isEmpty()) {
                            HashMap<String, Double> hash = assignmentAttemptDetail.getScores().get(0).getCriteria_points().get(0);
                            // scorePoints is taken from the "points" entry when there is one
                            for (Map.Entry<String, Double> entry : hash.entrySet()) {
                                if (entry.getKey().equalsIgnoreCase("points")) {
                                    scorePoints = entry.getValue();
                                    fetchRubric();
                                    return;
                                }
                            }
                            fetchRubric();
                        } else {

                            fetchRubric();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefresh.setRefreshing(false);
                        // On error the rubric is not fetched, so the screen has no criteria until
                        // a swipe refresh retries.
                        Toast.makeText(RubricGradingActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                        timber.log.Timber.e(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Input is locked while loading and unlocked per rubric type when the reply arrives. A
     * successful reply caches the rubric under scoreId. It then chains to the offline-scores
     * request for type 2 material, or to the rubric-assignment request otherwise. loaded is set
     * here, before that chained request answers.
     */
    private void fetchRubric() {
        gradeSpinner.setEnabled(false);
        totalScoreEdit.setEnabled(false);
        swipeRefresh.setRefreshing(true);
        apiService.getRubric(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/rubric/%s.json", String.valueOf(rubricId)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Rubric>() {
                    @Override
                    public void onNext(Rubric rubric) {
                        // Replies that arrive after the activity has started finishing are
                        // dropped, so no view or cache work runs on a closing screen.
                        if (isFinishing()) return;
                        if (rubric != null) {
                            if (rubric.getType() != null){
                                // Type 2 rubrics compute the total from the criteria: typing is
                                // disabled, the lock and the tap-to-explain container are shown,
                                // and earlier points are dropped. Any other non-null type allows
                                // typing. A null type leaves both inputs disabled.
                                if (rubric.getType() == RubricRealm.TYPE_SCORING){
                                    scorePoints = -1;
                                    gradeSpinner.setEnabled(true);
                                    totalScoreEdit.setEnabled(false);
                                    scoreContainer.setVisibility(View.VISIBLE);
                                    lockIcon.setVisibility(View.VISIBLE);
                                } else {
                                    gradeSpinner.setEnabled(true);
                                    totalScoreEdit.setEnabled(true);
                                }
                            }
                            if (realm.isClosed()) {
                                realm = Realm.getDefaultInstance();
                            }
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    rubricNameText.setText(rubric.getTitle());
                                    if (rubric.getDescription() != null && !rubric.getDescription().isEmpty()){
                                        descriptionText.setVisibility(View.VISIBLE);
                                        // Rendering is posted so the view has a layout and
                                        // getLineCount is meaningful. Descriptions longer than two
                                        // lines get a "See More" truncation.
                                        descriptionText.post(() -> {
                                            descriptionText.setHtml(rubric.getDescription().trim(),
                                                    new org.sufficientlysecure.htmltextview.HtmlHttpImageGetter(descriptionText));
                                            if (descriptionText.getLineCount() > 2){
                                                setTruncatedText(descriptionText, 2, "See More", true);
                                            }
                                        });
                                    }
                                    if (gradeHeader.getMaterialType() == 2) {
                                        realm.copyToRealmOrUpdate(RubricRealm.getInstance(rubric, scoreId));
                                        fetchOfflineRubric(rubricId, scoreId);
                                    } else {
                                        realm.copyToRealmOrUpdate(RubricAssignmentRealm.getInstance(rubric, String.valueOf(gradeUser.getId())));
                                        fetchRubricAssignment(rubricId, String.valueOf(gradeUser.getId()), scorePoints);
                                    }

                                }
                            });
                            loaded = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Sets loaded even on failure so isLoaded does not stay false. The error
                        // message is shown as a toast.
                        if (isFinishing()){ return;}
                            RubricGradingActivity.this.loaded = true;
                        swipeRefresh.setRefreshing(false);
                        timber.log.Timber.e(e.getMessage());
                        Toast.makeText(RubricGradingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches saved criterion scores from app/rubric/{rubricId}/offline.json?sid={scoreId}. A
     * HashMap reply is converted to String-to-Double through a Gson round trip. The cached
     * rubric's scoreUpdated is set when any value is non-null, and the rubric is rebound with
     * those scores. Any other reply type only sets loaded.
     */
    private void fetchOfflineRubric(final int rubricId, final String sid) {
        apiService.getStatus(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/rubric/%s/offline.json?sid=%s",
                rubricId, sid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        timber.log.Timber.e(e);
                        RubricGradingActivity.this.loaded = true;
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(RubricGradingActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        if (isFinishing()) return;
                        swipeRefresh.setRefreshing(false);
                        if (o instanceof HashMap) {
                            HashMap scoreMap = (HashMap) new Gson().fromJson(new Gson().toJson((HashMap<String, Object>) o),
                                    new TypeToken<HashMap<String, Double>>() {
                                    }.getType());
                            if (scoreMap != null) {
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        RealmQuery<RubricRealm> query = realm.where(RubricRealm.class);
                                        query.equalTo("rubricIdScoreId", gradeScore.getStatus() + "_" + gradeScore.getLabel());
                                        RubricRealm copy = query.findFirst();
                                        if (copy != null) {
                                        copy.setScoreUpdated(false);
                                        for (Object scoreEntry : scoreMap.entrySet()) {
                                            if (((Map.Entry) scoreEntry).getValue() != null){
                                                copy.setScoreUpdated(true);
                                                break;
                                            }
                                        }
                                        realm.copyToRealmOrUpdate(copy);
                                        }
                                    }
                                });
                                // The adapter is bound with the fetched scores before onRefresh
                                // reads its total for locked rubrics. The grade list is then
                                // rebuilt and the total box is watched.
                                loadLocalRubric(null, scoreMap);
                                onScoresChanged();
                                populateGrades();
                                watchScoreInput();
                            }
                            loaded = true;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the rubric assignment and marks the cached RubricAssignmentRealm as updated when the
     * cell already has a score other than null or "-1". It then binds the criteria with the cell
     * score and scorePoints, and refreshes the total and grade as the offline path does. Errors
     * show a toast but leave loaded false.
     */
    private void fetchRubricAssignment(final int rubricId, final String userKey, final double scorePoints) {
        apiService.getRubricAssignment(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/rubric/%s.json", rubricId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RubricAssignmentModel>() {
                    @Override
                    public void onNext(RubricAssignmentModel model) {
                        if (isFinishing()) return;
                        swipeRefresh.setRefreshing(false);
                        if (model != null) {
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    RealmQuery<RubricAssignmentRealm> query = realm.where(RubricAssignmentRealm.class);
                                    // The key parts are joined with "_"; for example, rubric 5 and
                                    // user "31" give "5_31".
                                    query.equalTo("rubricIduserId", rubricId + "_" + userKey);
                                    RubricAssignmentRealm copy = query.findFirst();
                                    if (gradeScore.getScore() != null && !gradeScore.getScore().equals("-1")) {
                                        copy.setScoreUpdated(true);
                                    } else {
                                        copy.setScoreUpdated(false);
                                    }
                                    realm.copyToRealmOrUpdate(copy);
                                }
                            });
                            loadLocalAssignmentRubric(null, gradeScore.getScore(), scorePoints);
                            onScoresChanged();
                            populateGrades();
                            watchScoreInput();
                        }
                        loaded = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isFinishing()) return;
                        timber.log.Timber.e(e);
                        Toast.makeText(RubricGradingActivity.this, R.string.message_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Binds the cached rubric for this cell, keyed by status + label, to the adapter with either
     * restored picks or server scores. A missing record shows the help text instead of criteria.
     * Type 2 locks the total box. The grade list is always rebuilt.
     */
    private void loadLocalRubric(Bundle savedInstanceState, HashMap<Integer, Double> scoreMap) {
        RealmQuery<RubricRealm> query = realm.where(RubricRealm.class);
        query.equalTo("rubricIdScoreId", gradeScore.getStatus() + "_" + gradeScore.getLabel());
        RubricRealm copy = query.findFirst();
        if (copy != null) {
            copy = realm.copyFromRealm(copy);
            screenTitle.setText(copy.getTitle());
            criteriaAdapter.bindWithScoreMap(copy.getCriteriaList(), savedInstanceState, scoreMap);
            helpText.setVisibility(View.GONE);
            if (copy.getType() == RubricRealm.TYPE_SCORING){
                totalScoreEdit.setEnabled(false);
                scoreContainer.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            helpText.setVisibility(View.VISIBLE);
        }
        populateGrades();
    }

    /**
     * Works like loadLocalRubric but for the assignment cache, keyed by status + detail. It binds
     * the cell's score as the selection, together with scorePoints.
     */
    private void loadLocalAssignmentRubric(Bundle savedInstanceState, String selectedGrade, double scorePoints) {
        RealmQuery<RubricAssignmentRealm> query = realm.where(RubricAssignmentRealm.class);
        query.equalTo("rubricIduserId", gradeScore.getStatus() + "_" + gradeScore.getDetail());
        RubricAssignmentRealm copy = query.findFirst();
        if (copy != null) {
            copy = realm.copyFromRealm(copy);
            screenTitle.setText(copy.getTitle());
            copy.getCriteriaList();
            criteriaAdapter.bindWithSelection(copy.getCriteriaList(), savedInstanceState, selectedGrade, scorePoints);
            helpText.setVisibility(View.GONE);
            if (copy.getType() == RubricAssignmentRealm.TYPE_SCORING){
                totalScoreEdit.setEnabled(false);
                scoreContainer.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.VISIBLE);
            }
        } else {
            helpText.setVisibility(View.VISIBLE);
        }
        populateGrades();
    }

    /**
     * Rebuilds gradeLabels from the cached grade scheme and selects the position given by
     * KEY_CURRENT_GRADE_POS. The cell score, when present, is written to the total box first.
     * Clearing the labels first keeps repeated calls from duplicating entries.
     */
    private void populateGrades() {
        gradeLabels.clear();
        String score = gradeScore.getScore();
        if (score != null && !score.isEmpty()) {
            totalScoreEdit.setText(CommonUtils.formatDecimal(score));
        }

        swipeRefresh.setOnRefreshListener(this);
        final RealmQuery<GradeSchemeRealm> query = realm.where(GradeSchemeRealm.class);
        query.equalTo("gradeSchemeId", gradeSchemeId);
        GradeSchemeRealm gradeSchemeRealm = query.findFirst();
        if (gradeSchemeRealm != null) {
            gradeSchemeRealm = realm.copyFromRealm(gradeSchemeRealm);
            gradeList = gradeSchemeRealm.getGradeList();
            // Labels are compared as strings, so "A" < "A+" < "A-" < "B". The range lookups rely
            // only on gradeList and gradeLabels sharing this order.
            Collections.sort(gradeList, new Comparator<GradeRealm>() {
                @Override
                public int compare(GradeRealm o1, GradeRealm o2) {
                    return o1.getGrade().compareTo(o2.getGrade());
                }
            });
            for (GradeRealm gradeRealm : gradeList) {
                gradeLabels.add(gradeRealm.getGrade());
            }
            String weightedScore = gradeScore.getWeightedScore();
            // The "-" placeholder is added only when the weighted score is an empty string, not
            // null. It shifts every grade position by one.
            if (weightedScore != null && weightedScore.isEmpty()) {
                gradeLabels.add(0, "-");
            }
            gradeAdapter.notifyDataSetChanged();

            if (!gradeLabels.isEmpty()) {
                // The saved position is applied to the current list, including the placeholder
                // when present.
                gradeSpinner.setSelection(getIntent().getIntExtra("KEY_CURRENT_GRADE_POS", 0));
            } else {
                gradeSpinner.setVisibility(View.GONE);
            }
        } else {
            // With no cached scheme the whole grade row is hidden, and the empty gradeList makes
            // the score-to-grade loops do nothing.
            gradeList = new ArrayList<>(0);
            findViewById(R.id.spinner_container).setVisibility(View.GONE);
            gradeSpinner.setVisibility(View.GONE);
            gradeText.setVisibility(View.GONE);
        }
    }

    /**
     * The subscriber ignores "-" and empty text. A number above maxScore sets an error and leaves
     * the selection as it was. Otherwise the selection resets to 0 and the first grade whose range
     * contains the percentage is chosen. Example: with maxScore 20, input 15 gives 75, so a 70–79
     * grade at index 3 is selected at position 4 when "-" leads the list. Unparsable text selects
     * the placeholder when one exists.
     */
    private void watchScoreInput() {

        // debounced total score input selects the grade whose percentage range contains it
        scoreSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(totalScoreEdit)
                .skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        final String inputText = charSequence.toString();
                        if (!inputText.equalsIgnoreCase("-") && charSequence.length() > 0) {
                            try {
                                final Double score = Double.parseDouble(charSequence.toString());
                                if (score > maxScore) {
                                    String message = getString(R.string.message_score_exceeds_max);
                                    totalScoreEdit.setError(String.format(message, maxScore));
                                    return;
                                }

                                totalScoreEdit.setError(null);
                                gradeSpinner.setSelection(0, true);

                                int i = 0;
                                for (GradeRealm grade : gradeList) {

                                    double calPercent = (score / maxScore) * 100;

                                    // from is compared as a float and to is used as is, both
                                    // inclusively. A percentage on a shared boundary therefore
                                    // goes to the earlier grade in the list.
                                    if (calPercent >= grade.getFromValue().floatValue() && calPercent <= grade.getToValue()) {
                                        if (gradeLabels.contains("-")) {
                                            gradeSpinner.setSelection(i + 1, true);
                                            return;
                                        }
                                        gradeSpinner.setSelection(i, true);
                                        return;
                                    }
                                    i++;


                                }
                            } catch (Exception ex) {
                                if (gradeLabels.contains("-")) {
                                    gradeSpinner.setSelection(0);
                                }
                                timber.log.Timber.e(ex);
                            }
                        }
                    }
                });
    }

    /**
     * Re-runs the same load as a fresh start.
     */
    @Override
    public void onRefresh() {
        loadRubricOrAnswers();
    }

    /**
     * Acts only while the total box is disabled, which covers locked rubrics and loads that have
     * not yet enabled it. It writes the adapter total into the box and selects the matching grade,
     * using the same range check and placeholder offset as watchScoreInput. Totals above maxScore
     * only update the box. The keyboard is then hidden.
     */
    @Override
    public void onScoresChanged() {
        if (!totalScoreEdit.isEnabled()){
            totalScoreEdit.clearFocus();
            totalScoreEdit.setText(CommonUtils.formatDecimal(String.valueOf(criteriaAdapter.getTotalScore())));
            final double score = criteriaAdapter.getTotalScore();
            if (score <= maxScore){

                int i = 0;
                for (GradeRealm grade : gradeList) {

                    double calPercent = (score / maxScore) * 100;

                    if (calPercent >= grade.getFromValue().floatValue() && calPercent <= grade.getToValue()) {
                        // Example: with maxScore 10, a total of 8 gives 80. A grade at index 1
                        // covering 80 to 89 is selected at position 2 when the first label holds
                        // "-".
                        if (gradeLabels.contains("-")) {
                            Log.d("tag grade", gradeLabels.get(i + 1));
                            Log.d("tag position", String.valueOf(i+1));
                            gradeSpinner.setSelection(i + 1);
                            break;
                        }
                        Log.d("tag grade", gradeLabels.get(i));
                        Log.d("tag position", String.valueOf(i));
                        gradeSpinner.setSelection(i);
                        break;
                    }

                    i++;
                }
            }
            ViewUtils.hideKeyboard(this);
        }
    }

    /**
     * Posts the selected label to app/answer-set/{attemptId}/grade-scheme.json. ScoreSubscriber
     * receives the score and the selected position so it can write the cache and the result. With
     * no selection the position is -1 and gradeLabels.get throws; the catch logs it and no request
     * is sent.
     */
    private void saveGradeScheme(String score) {
        try {

            int gradePos = gradeSpinner.getSelectedItemPosition();
            final int attemptId = this.attemptId;

            swipeRefresh.setRefreshing(true);
            apiService.postUserValue(String.format(ApiEndpoints.getApiBaseUrl(RubricGradingActivity.this) + "app/answer-set/%s/grade-scheme.json",
                    attemptId), userId, gradeLabels.get(gradePos))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new ScoreSubscriber(RubricGradingActivity.this, score, gradePos));
        } catch (Exception ex) {
            ViewUtils.logException(ex);
            ex.printStackTrace();
        }
    }

    public void setTruncatedText(final TextView textView, final int maxLines, final String seeMore, final boolean expand) {
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int lineEndIndex;
                String text;
                // maxLines 0 cuts after the first line. A negative value, used to expand, keeps
                // every line and just appends the label.
                if (maxLines == 0) {
                    lineEndIndex = textView.getLayout().getLineEnd(0);
                    text = textView.getText().subSequence(0, lineEndIndex - seeMore.length() + 1) + " " + seeMore;
                } else if (maxLines > 0 && textView.getLineCount() >= maxLines) {
                    lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                    text = textView.getText().subSequence(0, lineEndIndex - seeMore.length() + 1) + " " + seeMore;
                } else {
                    lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                    text = textView.getText().subSequence(0, lineEndIndex) + " " + seeMore;
                }
                textView.setText(text);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // The combined string is parsed as HTML again before the span is added, so markup
                // in the original text is rendered.
                textView.setText(
                        buildSeeMoreSpan(Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, seeMore, expand),
                        TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first occurrence of seeMore clickable. A click restores the full text from the tag
     * and then re-truncates. With expand true it shows all lines with "See Less"; with expand
     * false it collapses back to two lines with "See More", animating parentLayout. Text that
     * doesn't contain seeMore gets no span.
     */
    private SpannableStringBuilder buildSeeMoreSpan(Spanned input, final TextView textView, int lineEnd, String seeMore, final boolean expand) {
        String stringInput = input.toString();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(input);

        if (stringInput.contains(seeMore)) {
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    textView.setLayoutParams(textView.getLayoutParams());
                    textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                    textView.invalidate();
                    textView.requestLayout();
                    if (expand) {
                        // expand description text view
                        setTruncatedText(textView, -1, "See Less", false);
                    } else {
                        // collapse the text
                        setTruncatedText(textView, 2, "See More", true);
                    }
                    TransitionManager.beginDelayedTransition(parentLayout);
                }
            }, stringInput.indexOf(seeMore), stringInput.indexOf(seeMore) + seeMore.length(), 0);
        }
        return spannableStringBuilder;
    }

}
