/*
 * Shows one classroom's gradebook as a table with one row per student and one column per
 * assessment, and lets the teacher score single cells. loadGradebook stores the class header
 * (sections, assessments, grading components and the class final score) in Realm. It then chains
 * into loadScores, which pages through the student scores; after the last page, refreshTable
 * rebuilds the table from Realm with buildUnfilteredTable or buildFilteredTable, chosen by the
 * filter fields. A tap on a cell stores the selection in shared fields and goes through
 * openGradeEntry, which prepares the score bottom sheet and usually starts the attempts screen;
 * the rubric and attempts results return through onActivityResult. The filter spinners only write
 * the filter fields, and the table changes when Apply or Clear rebuilds it.
 */
package com.elvalix.gradebook.activity;

import androidx.core.view.ViewCompat;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.ClassroomAdapter;
import com.elvalix.gradebook.adapter.ColoredSpinnerAdapter;
import com.elvalix.gradebook.adapter.GradebookSpinnerAdapter;
import com.elvalix.gradebook.adapter.GradingComponentAdapter;
import com.elvalix.gradebook.adapter.SelectableSpinnerAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.ClassroomRealm;
import com.elvalix.gradebook.database.model.GradeRealm;
import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model.MaterialRealm;
import com.elvalix.gradebook.database.model.RubricRealm;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.database.model2.GradeRecord;
import com.elvalix.gradebook.database.model2.ScoreEntry;
import com.elvalix.gradebook.database.model2.Section2;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.network.model.GradebookIdName;
import com.elvalix.gradebook.network.model.GradesTableCellHeaderRest;
import com.elvalix.gradebook.network.model.GradingComponent;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.rest.model.AssessmentModel;
import com.elvalix.gradebook.rest.model.GradebookHeaderModel;
import com.elvalix.gradebook.rest.model.GradebookScoreModel;
import com.elvalix.gradebook.rest.model.SectionModel;
import com.elvalix.gradebook.grades.GradesTableAdapter;
import com.elvalix.gradebook.table.holder.GradeHeaderViewHolder;
import com.elvalix.gradebook.table.model.BaseCell;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.GradeHeaderModel;
import com.elvalix.gradebook.table.model.StudentModel;
import com.elvalix.gradebook.utils.AssessmentType;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.GradebookViewMode;
import com.elvalix.gradebook.utils.GradingCategory;
import com.elvalix.gradebook.utils.StatusFilter;
import com.elvalix.gradebook.utils.ViewAttemptSpinner;
import com.elvalix.gradebook.utils.ViewUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import rx.Subscription;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Receives cell and header events from the TableView and pull-to-refresh events. Most of its state
 * lives in fields shared by the filter spinners, the two table builders and the score bottom
 * sheet, so the order in which those methods run matters.
 */
public class GradebookTableActivty extends BaseActivity
        implements ITableViewListener, SwipeRefreshLayout.OnRefreshListener {

    private GradebookSpinnerAdapter typeAdapter;

    View overlayView;

    private GradebookSpinnerAdapter weightageAdapter;

    TextView clearFilterText;

    private GradebookSpinnerAdapter statusAdapter;

    TextInputLayout gradeInputLayout;

    private GradebookSpinnerAdapter viewByAdapter;

    TableView tableView;

    private ColoredSpinnerAdapter sectionAdapter;

    AppCompatSpinner classSpinner;

    private GradingComponentAdapter gradingComponentAdapter;

    SmoothProgressBar progressBar;

    private TextView assessmentText;

    LinearLayout scoreBottomSheet;

    private LinearLayout filterLayout;

    TextView helpText;

    private TextView filterTableText;

    TextView gradingComponentLabel;

    private TextView filterCountText;

    TextView maxScoreText;

    ImageView lockIcon;

    TextView selectRubricText;

    private RelativeLayout personalisedContainer;

    View scoreContainer;

    private TextView dismissText;

    private LinearLayout gradingComponentLayout;

    /**
     * Grading component filter, or null for no component filter. addStudentRows also builds the
     * ScoreEntry key from it, so the component total column can only find scores while it is set.
     */
    String gradingComponentId;

    private LinearLayout sectionContainer;

    /**
     * Section filter. 0 matches the synthetic "All" entry that setupClassroomSpinner and
     * buildUnfilteredTable put at index 0, so any other value limits the columns to that one
     * section.
     */
    int sectionId;

    /**
     * Header, student and cell of the last tapped grade cell, set in onCellClicked. The evidence
     * and rubric result paths read these fields later, after the user comes back from another
     * screen.
     */
    GradeHeaderModel selectedHeader;

    /**
     * Weightage filter. 0 means all. The summative id keeps assessments whose weightage string is
     * non-null and not "0". The formative id keeps those whose weightage is exactly "0". A null
     * weightage fails both tests.
     */
    int weightageId;

    StudentModel selectedUser;

    /**
     * Assessment type filter. Unlike the other filter ids, the no-filter value here is -1. Both
     * builders and refreshTable test against -1, and Clear resets the field to it.
     */
    int materialTypeId;

    GradeCellModel selectedScore;

    /**
     * Student status filter. 0 means all students. In buildFilteredTable the active id queries
     * status 1, and any other nonzero id queries status 0.
     */
    int statusId;

    TextInputLayout scoreInputLayout;

    /**
     * View mode chosen in the filter sheet. 1 shows the section picker and any other value shows
     * the component picker. The value 2 also makes createAssessmentColumn group columns under
     * grading component titles instead of section names.
     */
    int viewById;

    TextView materialNameText;

    private AppCompatSpinner statusSpinner;

    TextView userNameText;

    private AppCompatSpinner viewBySpinner;

    TextView rubricButtonText;

    private LinearLayout swipeLayout;

    ViewAttemptSpinner gradeSpinner;

    private TextView statusTitle;

    AppCompatButton saveButton;

    private TextView assessmentTitle;

    AppCompatButton viewAttemptsButton;

    private TextView viewByLabel;

    LinearLayout cameraLayout;

    private LinearLayout viewByContainer;

    LinearLayout galleryLayout;

    /**
     * Number of refreshes in flight. loadGradebook increments it. It is decremented when the score
     * pages end or when either request fails. loadScores hides the indicators only when it drops
     * back to 0, so overlapping refreshes keep the spinner showing.
     */
    private int refreshCount;

    LinearLayout attachmentLayout;

    TextInputEditText scoreInput;

    private LinearLayout evidenceUploadLayout;

    TextView gradeLabel;

    ImageView userImage;

    LinearLayout progressLayout;

    TextView progressText;

    /**
     * Opened in setupBottomSheets and closed in onDestroy. setupClassroomSpinner and
     * loadGradeScheme open a new default instance if they find it closed.
     */
    Realm realm;

    /**
     * A "file:" URI string for the temp file handed to the camera. createImageFile sets it, and
     * the handler for request 1002 reads it and then clears it, whatever the result code.
     */
    String pendingCameraPath;

    /**
     * Text-change watcher on the score input, created by setupScoreWatcher. It is unsubscribed
     * when either sheet collapses and before a rubric result re-arms it, so at most one watcher
     * drives the save button.
     */
    private Subscription scoreSubscription;

    /**
     * Labels behind the grade spinner. A leading "-" entry stands for no grade. setupScoreWatcher
     * allows for it by shifting the chosen index by one, because the sorted scheme list it matches
     * against has no "-".
     */
    ArrayList<String> gradeOptions;

    ArrayAdapter<String> gradeAdapter;

    /**
     * Maximum score of the opened column, set in openGradeEntry from the header. The score watcher
     * rejects input above it and divides by it to get the percentage used for grade ranges.
     */
    double maxScore;

    private View rubricView;

    private View gradeView;

    private ProgressDialog progressDialog;

    BottomSheetBehavior gradeSheet;

    private BottomSheetBehavior filterSheet;

    /**
     * Column headers. Index 0 is always the student name column built by the table builders, so
     * header i lines up with cell i in each row of tableRows.
     */
    private List<GradeHeaderModel> tableHeaders;

    /**
     * Table rows. Element 0 of each row is a StudentModel (an empty one in placeholder rows) and
     * the others are GradeCellModel cells, one for each header after the name column.
     */
    private List<List<BaseCell>> tableRows;

    private List<ClassroomRealm> classrooms;

    GradesTableAdapter tableAdapter;

    private SwipeRefreshLayout swipeRefresh;

    private AppCompatSpinner sectionSpinner;

    private AppCompatSpinner weightageSpinner;

    int classroomId;

    private AppCompatSpinner assessmentSpinner;

    /**
     * Column of the tapped cell. The attempts and rubric results use it, together with
     * rowPosition, to replace that cell in the adapter.
     */
    private int columnPosition;

    private AppCompatSpinner gradingComponentSpinner;

    private int rowPosition;

    private AppCompatButton applyFilterButton;

    /**
     * Editable flags indexed like tableHeaders. Index 0 is false for the name column, and
     * createAssessmentColumn appends one flag per assessment header. Assessment headers are always
     * added before total, final and filler headers, so the indices stay in step for every
     * assessment column that addStudentRows reads.
     */
    List<Boolean> rowEditable = new ArrayList<>();

    /**
     * Registered on the local "KEY_EVIDENCE_ACTION" broadcast in onCreate and unregistered in
     * onDestroy. When it fires, it closes progressDialog if one is showing and reports the upload
     * with a toast.
     */
    private BroadcastReceiver evidenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(GradebookTableActivty.this, "Evidence Uploaded",
                    Toast.LENGTH_LONG).show();

        }
    };

    /**
     * Backing lists that the spinner adapters built in initViews hold by reference. The populate
     * methods and loadGradebook clear and refill these same lists, so calling notifyDataSetChanged
     * is enough to update the spinners.
     */
    private List<GradingComponent> gradingComponents = new ArrayList<>();
    private List<Section2> sections = new ArrayList<>();
    private List<GradebookIdName> weightageOptions = new ArrayList<>();
    private List<GradebookIdName> typeOptions = new ArrayList<>();
    private List<GradebookIdName> statusOptions = new ArrayList<>();
    private List<GradebookIdName> viewByOptions = new ArrayList<>();

    /**
     * Storage permissions requested under code 100 (file picker) or 102 (gallery).
     * onRequestPermissionsResult checks grantResults 0 and 1 in this order.
     */
    private String[] storagePermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permissions requested under code 101 before opening the camera. Index 2 of grantResults is
     * the camera permission.
     */
    private String[] cameraPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Binds the views of the score sheet, the filter sheet and the table, and wires their
     * listeners and spinner adapters. setupBottomSheets calls it first. It uses statusSpinner and
     * viewBySpinner, which onCreate binds before setupBottomSheets runs, so moving those lookups
     * later would leave the adapters set on null views.
     */
    private void initViews() {
        dismissText = findViewById(R.id.txt_dismiss);
        personalisedContainer = findViewById(R.id.personalised_assessment_container);
        TextView personalisedText = findViewById(R.id.txt_personalised_assessment);

        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns off the personalised-assessment notice for this classroom and hides it.
                // Both table builders hide the container on every rebuild as well.
                CommonUtils.disablePersonalizedAssessment(realm, classroomId);
                personalisedContainer.setVisibility(View.GONE);
            }
        });

        galleryLayout = findViewById(R.id.gallery_layout);
        cameraLayout = findViewById(R.id.camera_layout);
        attachmentLayout = findViewById(R.id.attachment_layout);

        scoreContainer = findViewById(R.id.score_container_view);
        // This container is shown over the score input only when openGradeEntry locks the input
        // for a scoring rubric. Taps on it, or on the lock icon, show the cannot-edit toast
        // instead of focusing the field.
        scoreContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showCannotEditToast(GradebookTableActivty.this);
            }
        });

        lockIcon = findViewById(R.id.iv_lock);
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showCannotEditToast(GradebookTableActivty.this);
            }
        });

        ImageView errorIcon = findViewById(R.id.iv_error);

        rubricView = findViewById(R.id.rubric_view);
        gradeView = findViewById(R.id.grade_view);
        findViewById(R.id.score_view);

        selectRubricText = findViewById(R.id.txt_select_rubric);
        maxScoreText = findViewById(R.id.txt_max_score);
        assessmentText = findViewById(R.id.txt_assessment);
        filterCountText = findViewById(R.id.txt_filter_count);

        gradingComponentLayout = findViewById(R.id.grading_component_layout);
        sectionContainer = findViewById(R.id.section_container);
        sectionContainer.setVisibility(View.VISIBLE);
        gradingComponentLayout.setVisibility(View.GONE);
        progressLayout = findViewById(R.id.progress_layout);
        progressText = findViewById(R.id.txt_progress);

        gradeLabel = findViewById(R.id.txt_grade);

        // Each white-label lookup replaces the default text only when the key has a value, so a
        // missing key keeps the layout's own label.
        if (CommonUtils.getWhiteLabelValue(this, "!Grade_singular") != null) {
            gradeLabel.setText(CommonUtils.getWhiteLabelValue(this, "!Grade_singular"));
        }

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        gradeLabel.setTypeface(tf);

        gradeInputLayout = findViewById(R.id.text_input);
        if (CommonUtils.getWhiteLabelValue(this, "!Score_singular") != null) {
            gradeInputLayout.setHint(CommonUtils.getWhiteLabelValue(this, "!Score_singular"));
        }
        userImage = findViewById(R.id.grades_table_bottom_sheet_user_image);
        scoreInput = findViewById(R.id.grades_table_bottom_sheet_score_input);
        // Uses "-" as the shown value of an empty score. Focus clears a "-" so typing starts
        // fresh, and losing focus with empty text puts the "-" back. The score watcher cannot
        // parse "-" as a number, so that text goes down its exception path.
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

        evidenceUploadLayout = findViewById(R.id.evidence_upload_layout);
        materialNameText = findViewById(R.id.grades_table_bottom_sheet_material_name);
        userNameText = findViewById(R.id.grades_table_bottom_sheet_user_name);
        rubricButtonText = findViewById(R.id.grades_table_bottom_sheet_select_rubric_text);
        gradeSpinner = findViewById(R.id.grades_table_bottom_sheet_grade_input);
        saveButton = findViewById(R.id.grades_table_bottom_sheet_save_button);
        saveButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        viewAttemptsButton = findViewById(R.id.grades_table_bottom_sheet_view_attempts_button);
        viewAttemptsButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));

        // All three media rows pass their own view id to onMediaOptionSelected, which picks
        // camera, gallery or file picker and asks for any missing permissions first.
        attachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMediaOptionSelected(view.getId());
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMediaOptionSelected(view.getId());
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMediaOptionSelected(view.getId());
            }
        });

        clearFilterText = findViewById(R.id.txt_clear_filter);
        // Resets every filter field to its no-filter value: 0, -1 for type, 1 for view mode and
        // null for component. It then rebuilds through buildFilteredTable, which with no filters
        // takes every assessment of every section and hides the count badge. The spinners are set
        // back to entry 0 afterwards, and their listeners then write that entry's id into the same
        // fields.
        clearFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightageId = 0;
                materialTypeId = -1;
                sectionId = 0;
                statusId = 0;
                viewById = 1;
                gradingComponentId = null;
                buildFilteredTable(null);
                weightageSpinner.setSelection(0);
                statusSpinner.setSelection(0);
                assessmentSpinner.setSelection(0);
                gradingComponentSpinner.setSelection(0);
                viewBySpinner.setSelection(0);
                sectionSpinner.setSelection(0);

            }
        });
        filterTableText = findViewById(R.id.txt_filter_table);
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        filterTableText.setTypeface(tf2);
        filterLayout = findViewById(R.id.filter_layout);
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter sheet. Its callback in setupBottomSheets then shows the overlay
                // and syncs the spinners with the fields.
                filterSheet.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });
        gradingComponentSpinner = findViewById(R.id.grading_component_spinner);
        sectionSpinner = findViewById(R.id.section_spinner);
        assessmentSpinner = findViewById(R.id.assessment_spinner);
        weightageSpinner = findViewById(R.id.weightage_spinner);
        applyFilterButton = findViewById(R.id.btn_apply_filter);
        // Collapses the sheet and rebuilds from the values the spinner listeners have already
        // stored. Passing null makes the builder query the students from Realm.
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                buildFilteredTable(null);
            }
        });

        // The adapters wrap the shared option lists (sections, type, weightage, status,
        // components, view mode), so later refills only need notifyDataSetChanged.
        sectionAdapter = new ColoredSpinnerAdapter(this, R.layout.spinner_item_row,
                sections);
        typeAdapter = new GradebookSpinnerAdapter(this, R.layout.spinner_item_row,
                typeOptions);
        weightageAdapter = new GradebookSpinnerAdapter(this, R.layout.spinner_item_row,
                weightageOptions);
        statusAdapter = new GradebookSpinnerAdapter(this, R.layout.spinner_item_row,
                statusOptions);

        gradingComponentAdapter = new GradingComponentAdapter(this, R.layout.spinner_item_row,
                gradingComponents);
        viewByAdapter = new GradebookSpinnerAdapter(this, R.layout.spinner_item_row, viewByOptions);

        gradingComponentSpinner.setAdapter(gradingComponentAdapter);
        viewBySpinner.setAdapter(viewByAdapter);

        sectionSpinner.setAdapter(sectionAdapter);
        assessmentSpinner.setAdapter(typeAdapter);
        weightageSpinner.setAdapter(weightageAdapter);
        statusSpinner.setAdapter(statusAdapter);

        // Stores the chosen component's nid. An entry whose nid is null, such as the "All" entry
        // loadGradebook builds first, leaves the component filter off.
        gradingComponentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gradingComponentId = gradingComponents.get(i).getNid();
                if (gradingComponentId != null) {
                    Log.d("grading tag", gradingComponentId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shows exactly one picker: both are hidden first, then mode 1 shows the section picker
        // and any other mode shows the component picker.
        viewBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                viewById = viewByOptions.get(i).getId();
                sectionContainer.setVisibility(View.GONE);
                gradingComponentLayout.setVisibility(View.GONE);
                if (viewById == 1) {
                    sectionContainer.setVisibility(View.VISIBLE);
                } else {
                    gradingComponentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Entry 0 is the synthetic "All" section with nid 0, so choosing it clears the section
        // filter.
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sectionId = sections.get(i).getNid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        assessmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                materialTypeId = typeOptions.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        weightageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                weightageId = weightageOptions.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                statusId = statusOptions.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        applyFilterButton = findViewById(R.id.btn_apply_filter);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        overlayView = findViewById(R.id.grades_table_overlay_view);
        tableView = findViewById(R.id.grades_table_view);
        classSpinner = findViewById(R.id.grades_table_class_spinner);
        progressBar = findViewById(R.id.grades_table_progress_bar);
        scoreBottomSheet = findViewById(R.id.grade_score_bottom_sheet);
        helpText = findViewById(R.id.grades_table_help_text);
        // The toolbar refresh icon starts the same two-stage load as pull-to-refresh.
        findViewById(R.id.grades_table_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGradebook();
            }
        });
        findViewById(R.id.grades_table_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Runs last because it tints classSpinner, which is bound only a few lines above.
        applyToolbarColors();
    }

    /**
     * Starts the camera only if some app can handle the capture intent. It hands the camera a
     * FileProvider URI for a new temp file, and the result arrives under request 1002, where
     * pendingCameraPath from createImageFile locates the photo. If the file cannot be created, a
     * toast is shown and nothing is launched.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Toast.makeText(GradebookTableActivty.this, "Unable to access Camera",
                        Toast.LENGTH_SHORT).show();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException if no matching FileProvider path covers the file.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 1002);
            }
        }
    }

    /**
     * Lets the user pick one or more images. The result comes back under request 1003, with one
     * pick in getData or several in the clip data.
     */
    private void openGallery() {
        Intent i = new Intent();
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        i.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(i, "Select Image"),
                1003);

    }

    /**
     * Opens a chooser for any file type with multiple selection. The result is handled under
     * request 1001 the same way as the gallery result.
     */
    private void openFilePicker() {
        Intent i = FileUtils.createFilePickerIntent();
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(i,
                getString(R.string.create_post_choose_attachment)), 1001);
    }

    /**
     * Unsubscribes only a live watcher and clears the reference, so calling it twice is harmless.
     */
    private void disposeScoreSubscription() {
        if (scoreSubscription != null && !scoreSubscription.isUnsubscribed()) {
            scoreSubscription.unsubscribe();
            scoreSubscription = null;
        }
    }

    /**
     * Returns the score sheet to its defaults before openGradeEntry sets it up: the rubric, lock,
     * evidence and attempts parts are hidden, the inputs are enabled and empty, and the grade row
     * is visible. Anything hidden here reappears only when openGradeEntry turns it back on for the
     * cell at hand.
     */
    private void resetScoreInputs() {
        scoreContainer.setVisibility(View.GONE);

        lockIcon.setVisibility(View.GONE);
        rubricView.setVisibility(View.GONE);
        gradeView.setVisibility(View.GONE);
        rubricButtonText.setText("");
        selectRubricText.setVisibility(View.GONE);
        maxScoreText.setText("");
        evidenceUploadLayout.setVisibility(View.GONE);
        gradeSpinner.setEnabled(true);
        scoreInput.setEnabled(true);
        scoreInput.setFocusable(true);
        scoreInput.setFocusableInTouchMode(true);
        gradeSpinner.setEnabled(true);
        gradeLabel.setVisibility(View.VISIBLE);
        gradeSpinner.setVisibility(View.VISIBLE);
        gradeView.setVisibility(View.VISIBLE);
        scoreInput.setText("");
        scoreInput.setError(null);
        viewAttemptsButton.setVisibility(View.GONE);
        rubricButtonText.setVisibility(View.GONE);
    }


    /**
     * Applies UI scheme colors to the toolbar background and tints the class spinner, back icon
     * and refresh icon. Each color is applied only when the scheme has it. The values go through
     * Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
     */
    private void applyToolbarColors() {
        String headerTextColor = null;
        if (CommonUtils.getUiSchemeColor(GradebookTableActivty.this,
                "navigation-bar-text-color") != null) {
            headerTextColor = CommonUtils.getUiSchemeColor(GradebookTableActivty.this,
                    "navigation-bar-text-color");
        }

        String headerBackgroundColor = null;
        if (CommonUtils.getUiSchemeColor(GradebookTableActivty.this,
                "navigation-bar-bg-color") != null) {
            headerBackgroundColor =
                    CommonUtils.getUiSchemeColor(GradebookTableActivty.this,
                            "navigation-bar-bg-color");
        }

        Toolbar toolbar = findViewById(R.id.mToolbar);
        if (headerBackgroundColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(headerBackgroundColor));
        }

        if (headerTextColor != null) {
            ViewCompat.setBackgroundTintList(classSpinner,
                    ColorStateList.valueOf(Color.parseColor(headerTextColor)));
            ImageView backImage = findViewById(R.id.grades_table_back);
            ImageView refreshImage = findViewById(R.id.grades_table_refresh);
            backImage.setColorFilter(Color.parseColor(headerTextColor));
            refreshImage.setColorFilter(Color.parseColor(headerTextColor));
        }
    }

    /**
     * Shown by openGradeEntry for material type 0, whose attempts cannot be opened here. The label
     * defaults to "Online-Quiz" unless the "!Assignment" white-label value exists, and OK also
     * clears the table selection.
     */
    private void showViewAttemptsUnsupportedDialog() {
        String assignment = "Online-Quiz";
        if (CommonUtils.getWhiteLabelValue(this, "!Assignment") != null) {
            assignment = CommonUtils.getWhiteLabelValue(this, "!Assignment");
        }
        AlertDialog.Builder builder = new
                AlertDialog.Builder(GradebookTableActivty.this,
                R.style.AlertDialogStyle);
        builder.setMessage("Sorry, we do not yet support " +
                "viewing attempts for " + assignment + "!");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        clearSelection();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                setTextColor(androidx.core.content.ContextCompat.getColor(GradebookTableActivty.this,
                        R.color.theme_color_accent));
        Typeface tf1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf1);
    }

    /**
     * Shown for SCORM columns (the header's visible flag) and for excused cells without a grade.
     * Its OK only dismisses the dialog and leaves the table selection as it is.
     */
    private void showScormAttemptsDialog() {
        String assignmentStr = "Assignment";
        if (CommonUtils.getWhiteLabelValue(this, "@Assignment") != null) {
            assignmentStr = CommonUtils.getWhiteLabelValue(this, "@Assignment");
        }
        AlertDialog.Builder builder = new
                AlertDialog.Builder(GradebookTableActivty.this,
                R.style.AlertDialogStyle);
        builder.setMessage("Attempts for SCORM " + assignmentStr + " cannot be viewed");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                setTextColor(androidx.core.content.ContextCompat.getColor(GradebookTableActivty.this,
                        R.color.theme_color_accent));
        Typeface tf1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf1);
    }


    /**
     * Dispatches on request code: 1 is the attempts screen, 0 the rubric grading screen, and 1001,
     * 1002 and 1003 are the file picker, camera and gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        switch (requestCode) {
            // Attempts result. The returned cell is marked scored and replaces the cell at the
            // stored position, and the sheet collapses. The gradebook is then reloaded, even when
            // the result is not OK.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    final GradeCellModel grade = (GradeCellModel)
                            data.getSerializableExtra("KEY_GRADE_SCORE");

                    if (grade != null) {
                        grade.setScored(true);
                        tableAdapter.changeCellItem(columnPosition, rowPosition,
                                grade);
                    }
                    gradeSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                loadGradebook();
                break;
            // Rubric result. Refreshes the open sheet from the rubric, score and grade scheme
            // records now in Realm, replaces the cell and sets up a new score watcher for the
            // returned scheme.
            case 0:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The old watcher is dropped first so the setupScoreWatcher call at the end
                    // does not leave two subscriptions on the same input.
                    disposeScoreSubscription();

                    final int rubricId = data.getIntExtra("KEY_RUBRIC_ID", 0);
                    final String scoreId = data.getStringExtra("KEY_SCORE_ID");
                    final int gradeSchemeId = data.getIntExtra("KEY_GRADE_SCHEME_ID", 0);
                    final GradeCellModel grade =
                            (GradeCellModel) data.getSerializableExtra("KEY_GRADE_SCORE");

                    RealmQuery<RubricRealm> rubricQuery = realm.where(RubricRealm.class);
                    // Rubric records are keyed by rubric id and score id, joined with "_".
                    rubricQuery.equalTo("rubricIdScoreId", rubricId + "_" + scoreId);
                    RubricRealm rubric = rubricQuery.findFirst();
                    if (rubric != null) {
                        rubricButtonText.setText(getString(R.string.graded));
                    }

                    // Uses the same key shape as addStudentRows: uid, class id and the cell's
                    // column index (the assessment id) joined with "_". grade is dereferenced
                    // here, so the result has to carry KEY_GRADE_SCORE.
                    RealmQuery<AssessmentScore> scoreQuery = realm.where(AssessmentScore.class);
                    scoreQuery.equalTo("userIdClassIdQid", "" + selectedUser.getId() + "_" +
                            classroomId + "_" + String.valueOf(grade.getColumnIndex()));
                    AssessmentScore score = scoreQuery.findFirst();
                    if (score != null) {
                        if (score.getScore() != null) {
                            saveButton.setVisibility(View.VISIBLE);
                            scoreInput.setText(score.getScore());
                        }
                    }

                    RealmQuery<GradeSchemeRealm> gradeSchemeQuery = realm.where(GradeSchemeRealm.class);
                    gradeSchemeQuery.equalTo("gradeSchemeId", gradeSchemeId);
                    GradeSchemeRealm gradeScheme = gradeSchemeQuery.findFirst();
                    if (gradeScheme != null) {
                        // copyFromRealm gives a detached list that can be sorted in memory. The
                        // sort compares grade labels as strings, so for example "A", "A+", "B"
                        // come out in that order.
                        List<GradeRealm> gradeList = realm.copyFromRealm(gradeScheme).getGradeList();
                        Collections.sort(gradeList, new Comparator<GradeRealm>() {
                            @Override
                            public int compare(GradeRealm gradeRealm, GradeRealm t1) {
                                return gradeRealm.getGrade().compareTo(t1.getGrade());
                            }
                        });

                        List<String> options = new ArrayList<>(gradeList.size());
                        for (GradeRealm item : gradeList) {
                            options.add(item.getGrade());
                        }
                        // A leading "-" is offered only when the stored score is empty or "-", and
                        // only if there are real grades to follow it.
                        if (score != null && score.getScore() != null &&
                                (score.getScore().isEmpty() || score.getScore().equalsIgnoreCase("-"))) {
                            if (!options.isEmpty()) {
                                options.add(0, "-");
                            }
                        }
                        // gradeOptions is refilled in place because gradeAdapter holds the same
                        // list. With no options the old list is kept.
                        if (!options.isEmpty()) {
                            gradeOptions.clear();
                            gradeOptions.addAll(options);
                            gradeAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < options.size(); i++) {
                            if (score != null && score.getGrade() != null) {
                                if (options.get(i).equalsIgnoreCase(score.getGrade())) {
                                    gradeSpinner.setSelection(i);
                                    break;
                                }
                            }

                        }
                    }
                    // The returned cell replaces the tapped one, and selectedScore points to it so
                    // a later rubric launch passes the updated cell.
                    tableAdapter.changeCellItem(columnPosition, rowPosition, grade);
                    tableAdapter.notifyDataSetChanged();
                    selectedScore = grade;
                    loadGradebook();
                    setupScoreWatcher(gradeSchemeId);
                }
                break;
            // File picker result. A single pick arrives in getData and several arrive as clip
            // data. Any exception while collecting the URIs shows a styled toast instead of
            // opening the attempts screen.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        ArrayList<Uri> selectedFileUris = new ArrayList<>();
                        if (data != null) {
                            Uri uri = data.getData();
                            FileUtils.persistUriPermission(this, uri);
                            if (uri == null) {
                                selectedFileUris.addAll(getClipUris(data));
                            } else {
                                selectedFileUris.add(uri);
                            }
                            deliverAttachments(selectedFileUris);
                        }
                    } catch (Exception ex) {
                        Toast file = Toast.makeText(this, getString(R.string.unable_to_access_file),
                                Toast.LENGTH_LONG);
                        ViewUtils.styleToast(this, file, Toast.LENGTH_LONG);
                    }
                }
                break;
            // The camera returns no data. The photo is at pendingCameraPath, parsed back into a
            // file: URI and sent as the only attachment.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Uri> selectedFileUris = new ArrayList<>();
                    if (pendingCameraPath != null) {
                        Uri uri = Uri.parse(pendingCameraPath);
                        if (uri != null) {
                            selectedFileUris.add(uri);
                        }
                        deliverAttachments(selectedFileUris);
                    }
                }
                pendingCameraPath = null;
                break;
            case 1003:
                // Gallery result, handled the same way as the file picker result.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        ArrayList<Uri> selectedFileUris = new ArrayList<>();
                        if (data != null) {
                            Uri uri = data.getData();
                            FileUtils.persistUriPermission(this, uri);
                            if (uri == null) {
                                selectedFileUris.addAll(getClipUris(data));
                            } else {
                                selectedFileUris.add(uri);
                            }
                            deliverAttachments(selectedFileUris);
                        }
                    } catch (Exception ex) {
                        Toast file = Toast.makeText(this, getString(R.string.unable_to_access_file),
                                Toast.LENGTH_LONG);
                        ViewUtils.styleToast(this, file, Toast.LENGTH_LONG);
                    }
                }
                break;
        }
    }

    /**
     * Back first collapses whichever sheet is expanded and hides the overlay. Only when neither
     * sheet is expanded does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (gradeSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            overlayView.setVisibility(View.GONE);
            gradeSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (filterSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            overlayView.setVisibility(View.GONE);
            gradeSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order of these steps matters. Spinners that initViews uses are bound before
     * setupBottomSheets, which opens Realm and reads the classroom id that setupClassroomSpinner
     * and the builders need. The option lists are filled after their adapters exist, and the first
     * table is drawn at once from whatever Realm already holds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradebook_table);
        ViewUtils.hideKeyboard(GradebookTableActivty.this);
        viewByContainer = findViewById(R.id.view_by_container);
        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGradebook();
            }
        });
        viewBySpinner = findViewById(R.id.view_by_spinner);
        viewByLabel = findViewById(R.id.txt_view_by);
        viewByLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewBySpinner.performClick();
            }
        });

        assessmentTitle = findViewById(R.id.txt_assessment_title);
        assessmentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assessmentSpinner.performClick();
            }
        });

        statusTitle = findViewById(R.id.txt_active_status_title);
        statusTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusSpinner.performClick();
            }
        });

        statusSpinner = findViewById(R.id.active_inactive_spinner);
        viewBySpinner = findViewById(R.id.view_by_spinner);

        // Summative/Formative
        String summative = "Summative";
        if (CommonUtils.getWhiteLabelValue(this, "!Summative") != null) {
            summative = CommonUtils.getWhiteLabelValue(this, "!Summative");
        }
        summative = summative + "/";
        String formative = "Formative";
        if (CommonUtils.getWhiteLabelValue(this, "!Formative") != null) {
            formative = CommonUtils.getWhiteLabelValue(this, "!Formative");
        }
        summative = summative + formative;

        TextView weightageTitle = findViewById(R.id.txt_weightage_title);
        weightageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightageSpinner.performClick();
            }
        });
        weightageTitle.setText(summative);
        setupBottomSheets();
        setupClassroomSpinner();
        // A network load starts only on a fresh start. After recreation the table comes only from
        // Realm through buildUnfilteredTable below.
        if (savedInstanceState == null) {
            loadGradebook();
        }
        populateMaterialTypeOptions();
        populateWeightageOptions();
        populateStatusOptions();
        // The receiver lives from here until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("KEY_EVIDENCE_ACTION");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(evidenceReceiver, filter);
        buildUnfilteredTable(null);
    }

    /**
     * Closes the Realm opened in setupBottomSheets. The network callbacks check isFinishing before
     * they write to it.
     */
    @Override
    protected void onDestroy() {
        realm.close();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(evidenceReceiver);
        super.onDestroy();
    }

    /**
     * Codes match onMediaOptionSelected: 100 file picker, 101 camera, 102 gallery. The action runs
     * only when every requested permission is granted, and grantResults follow the order of the
     * permission arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // have storage and read permissions
                openFilePicker();
            }
        } else if (requestCode == 101) {
            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)) {
                // have storage and camera permissions
                openCamera();
            }
        } else if (requestCode == 102) {

            if ((grantResults[0] == PackageManager.PERMISSION_GRANTED) &&
                    (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // have storage and read permissions
                openGallery();
            }
        }
    }

    /**
     * Fills the weightage picker in the order All, Summative, Formative. The ids come from
     * GradingCategory and are what buildFilteredTable compares weightageId with. The white-label
     * values only change the labels.
     */
    private void populateWeightageOptions() {
        weightageOptions.clear();
        weightageOptions.add(new GradebookIdName(GradingCategory.ALL.getId(), GradingCategory.ALL.getLabel()));

        String summative = "Summative";
        if (CommonUtils.getWhiteLabelValue(this, "!Summative") != null) {
            summative = CommonUtils.getWhiteLabelValue(this, "!Summative");
        }
        weightageOptions.add(new GradebookIdName(GradingCategory.SUMMATIVE.getId(), summative));
        String formative = "Formative";
        if (CommonUtils.getWhiteLabelValue(this, "!Formative") != null) {
            formative = CommonUtils.getWhiteLabelValue(this, "!Formative");
        }
        weightageOptions.add(new GradebookIdName(GradingCategory.FORMATIVE.getId(), formative));
        weightageAdapter.notifyDataSetChanged();
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. Its name begins with
     * "JPEG_", a timestamp in yyyyMMdd_HHmmss form and "_", and createTempFile adds a random part.
     * The file's URI string is kept for the camera result.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").
                format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName,
                ".jpg",
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        );
        pendingCameraPath = "file:" + image.getAbsolutePath();
        return image;
    }

    /**
     * Guarded because dialogs can call it before the table or its selection handler exists.
     */
    private void clearSelection() {
        if (tableView != null && tableView.getSelectionHandler() != null) {
            tableView.getSelectionHandler().clearSelection();
        }
    }

    /**
     * Runs initViews, opens the Realm and reads KEY_CLASSROOM_ID, so any code that uses realm or
     * classroomId must run after it. Without the extra it calls finish, but the rest of the setup
     * still runs with classroomId -1. It also attaches both sheet behaviours, the overlay and the
     * table adapter.
     */
    private void setupBottomSheets() {
        initViews();
        realm = Realm.getDefaultInstance();
        if (!getIntent().hasExtra("KEY_CLASSROOM_ID")) {
            finish();
        }
        classroomId = getIntent().getIntExtra("KEY_CLASSROOM_ID", -1);
        gradeSheet = BottomSheetBehavior.from(scoreBottomSheet);
        gradingComponentLabel = findViewById(R.id.txt_grading_component);
        gradingComponentLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gradingComponentSpinner.performClick();
            }
        });

        TextView sectionText = findViewById(R.id.txt_section);
        sectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sectionSpinner.performClick();
            }
        });


        if (CommonUtils.getWhiteLabelValue(this, "!Grade_present_continuous_verb") != null) {
            gradingComponentLabel.setText(CommonUtils.getWhiteLabelValue(this, "!Grade_present_continuous_verb") + " Component(s)");
        } else {
            gradingComponentLabel.setText(getString(R.string.grading_component_s));
        }

        filterSheet = BottomSheetBehavior.from(findViewById(R.id.filter_bottom_sheet));
        // The header view holder listener passes no overrides.
        tableAdapter = new GradesTableAdapter(GradebookTableActivty.this, new GradeHeaderViewHolder.Listener() {
        });
        // The overlay shows only while the filter sheet is expanded. Collapsing hides the keyboard
        // and stops the score watcher. On expand, each filter field still at its no-filter value
        // sets its spinner back to entry 0, so the sheet matches the fields.
        filterSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                overlayView.setVisibility(i == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    ViewUtils.hideKeyboard(GradebookTableActivty.this);
                    if (scoreSubscription != null && !scoreSubscription.isUnsubscribed()) {
                        scoreSubscription.unsubscribe();
                        scoreSubscription = null;
                    }
                } else if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    if (gradingComponentId == null) {
                        gradingComponentSpinner.setSelection(0);
                    }
                    if (statusId == 0) {
                        statusSpinner.setSelection(0);
                    }
                    if (weightageId == 0) {
                        weightageSpinner.setSelection(0);
                    }
                    if (sectionId == 0) {
                        sectionSpinner.setSelection(0);
                    }
                    if (materialTypeId == -1) {
                        assessmentSpinner.setSelection(0);
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });
        // Collapsing the score sheet hides the keyboard and stops the score watcher, so typing
        // after the sheet closes has no effect.
        gradeSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                overlayView.setVisibility(i == BottomSheetBehavior.STATE_EXPANDED ? View.VISIBLE : View.GONE);
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    ViewUtils.hideKeyboard(GradebookTableActivty.this);

                    if (scoreSubscription != null && !scoreSubscription.isUnsubscribed()) {
                        scoreSubscription.unsubscribe();
                        scoreSubscription = null;
                    }
                }
            }

            @Override
            public void onSlide(View view, float v) {
            }
        });
        // A touch on the dim overlay closes both sheets and hides it. Returning true consumes the
        // touch so the table underneath does not react.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cancel touch events for background
                ViewUtils.hideKeyboard(GradebookTableActivty.this);
                gradeSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                filterSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                view.setVisibility(View.GONE);
                return true;
            }
        });
        scoreInputLayout = findViewById(R.id.text_input);

        tableView.setAdapter(tableAdapter);
        tableView.setTableViewListener(this);
    }

    /**
     * Lists only classrooms with isGradeQuizAnswers set, sorted by name, and selects the current
     * one without animation. It then refills the section picker with the synthetic "All" entry
     * first.
     */
    private void setupClassroomSpinner() {
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        List<ClassroomRealm> realmClassrooms =
                realm.where(ClassroomRealm.class).findAll().sort("name");
        classrooms = new ArrayList<>();
        for (ClassroomRealm classroom : realmClassrooms) {
            if (classroom.isGradeQuizAnswers()) {
                classrooms.add(classroom);
            }
        }
        List<String> classroomTitles = new ArrayList<>();

        for (ClassroomRealm classroom : classrooms) {
            classroomTitles.add(classroom.getName());
        }
        ArrayAdapter<ClassroomRealm> spinnerAdapter = new ClassroomAdapter(this,
                R.layout.classroom_spinner_row, classrooms);
        spinnerAdapter.setDropDownViewResource(R.layout.classroom_spinner_row);

        classSpinner.setAdapter(spinnerAdapter);
        RealmQuery<ClassroomRealm> classroomQuery =
                realm.where(ClassroomRealm.class);
        classroomQuery.equalTo("id", classroomId);
        ClassroomRealm classroom = classroomQuery.findFirst();
        if (classroom != null) {
            int selectedClassroomIndex = classrooms.indexOf(classroom);
            classSpinner.setSelection(selectedClassroomIndex, false);
        }


        sections.clear();
        RealmQuery<Section2> sectionQuery = realm.where(Section2.class);
        sectionQuery.equalTo("classId", classroomId);
        List<Section2> result = sectionQuery.findAll();

        Section2 all = new Section2();
        all.setTitle("All");
        all.setNid(0);

        for (Section2 section : result) {
            // Sections titled "!Projects", in any letter case, are left out of the picker.
            if (!section.getTitle().equalsIgnoreCase("!Projects")) {
                sections.add(section);
            }
        }
        // Both branches put "All" at index 0, so entry 0 always clears the section filter.
        if (sections.isEmpty()) {
            sections.add(all);
        } else {
            sections.add(0, all);
        }

        sectionAdapter.notifyDataSetChanged();
        // The classroom listener is attached 1000 ms later. Attached at once, the spinner's
        // initial selection callback would call switchClassroom and restart the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        switchClassroom(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }, 1000);

    }

    /**
     * Builds the table while filters are active. Students come from the argument (a list already
     * ordered by the header sort) or from Realm by class and optional status, sorted by name. The
     * columns are the assessments that pass every filter, in section order, then a component total
     * column when a component is chosen, then the final score and grade columns when the class
     * score is published.
     */
    private void buildFilteredTable(List<StudentGrade> students) {
        rowEditable.clear();

        // Counts the active filters for the badge. For example, a section, the summative weightage
        // and the active status together give 3.
        int filterCount = 0;
        if (sectionId != 0) {
            filterCount = 1;
        }
        if (weightageId != 0) {
            filterCount++;
        }
        if (materialTypeId != -1) {
            filterCount++;
        }
        if (gradingComponentId != null) {
            filterCount++;
        }
        if (statusId != 0) {
            filterCount++;
        }

        if (filterCount == 0) {
            filterCountText.setVisibility(View.GONE);
            clearFilterText.setVisibility(View.GONE);
        } else {
            filterCountText.setText(String.valueOf(filterCount));
            filterCountText.setVisibility(View.VISIBLE);
            clearFilterText.setVisibility(View.VISIBLE);
        }

        List<StudentGrade> items = null;
        if (students != null) {
            items = students;
        } else {
            if (statusId != 0) {
                RealmQuery<StudentGrade> query = realm.where(StudentGrade.class);
                query.equalTo("classId", classroomId);
                // The active id queries status 1, and any other nonzero status id queries status
                // 0.
                query.equalTo("status", statusId == StatusFilter.ACTIVE.getId() ? 1 : 0);
                items = query.findAll().sort("realName");
            } else {
                RealmQuery<StudentGrade> query = realm.where(StudentGrade.class);
                query.equalTo("classId", classroomId);
                items = query.findAll().sort("realName");
            }

        }
        if (items != null) {
            // With no students it returns before the headers and rows are replaced, so the badge
            // updates but the table keeps its earlier content.
            if (items.isEmpty()) {
                return;
            }
            tableRows = new ArrayList<>();
            tableHeaders = new ArrayList<>();
            String student = "Student";
            if (CommonUtils.getWhiteLabelValue(this, "!Student") != null) {
                student = CommonUtils.getWhiteLabelValue(this, "!Student");
            }
            GradeHeaderModel nameHeader = new GradeHeaderModel(0);
            nameHeader.setLabel(student + " Name");
            tableHeaders.add(nameHeader);
            personalisedContainer.setVisibility(View.GONE);
            rowEditable.add(false);

            // With one section chosen only its assessments are scanned. Otherwise every section of
            // the class is scanned in Realm order.
            if (sectionId != 0) {
                RealmQuery<Section2> sectionQuery = realm.where(Section2.class);
                sectionQuery.equalTo("nid", sectionId);
                Section2 section = sectionQuery.findFirst();

                RealmQuery<AssessmentRecord> assessmentQuery = realm.where(AssessmentRecord.class);
                assessmentQuery.equalTo("sectionNid", section.getNid());
                assessmentQuery.equalTo("classId", classroomId);
                RealmResults<AssessmentRecord> assessmentRecords = assessmentQuery.findAll();
                // Each assessment passes up to three tests in turn. Type: assignment also covers
                // the scoring and non-scoring rubric kinds; then offline test, then online quiz.
                // Component: its nid as a string, compared without case. Weightage: summative
                // needs a value other than "0", formative exactly "0". For example, with quiz and
                // formative chosen, a quiz weighted "0" gets a column and one weighted "10" does
                // not.
                for (AssessmentRecord assessment : assessmentRecords) {
                    if (materialTypeId != -1) {
                        if (materialTypeId == AssessmentType.ASSIGNMENT.getId()) {
                            if (assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT || assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT_NON_SCORING_RUBRIC ||
                                    assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT_SCORING_RUBRIC) {
                                if (gradingComponentId != null) {
                                    if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                } else {
                                    if (weightageId != 0) {
                                        if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (!assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        }
                                    } else {
                                        createAssessmentColumn(assessment);
                                    }
                                }

                            }
                        } else if (materialTypeId == AssessmentType.OFFLINE_TEST.getId()) {
                            if (assessment.getType() == MaterialRealm.TYPE_OFFLINE) {
                                if (gradingComponentId != null) {
                                    if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                } else {
                                    if (weightageId != 0) {
                                        if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (!assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        }
                                    } else {
                                        createAssessmentColumn(assessment);
                                    }
                                }
                            }
                        } else if (materialTypeId == AssessmentType.QUIZ.getId()) {
                            if (assessment.getType() == MaterialRealm.TYPE_ONLINE_QUIZ) {
                                if (gradingComponentId != null) {
                                    if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                } else {
                                    if (weightageId != 0) {
                                        if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (!assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        }
                                    } else {
                                        createAssessmentColumn(assessment);
                                    }
                                }
                            }
                        }
                    } else {
                        // No type filter: only the component and weightage tests apply.
                        if (gradingComponentId != null) {
                            if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                if (weightageId != 0) {
                                    if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                        if (assessment.getWeightage() != null) {
                                            if (!assessment.getWeightage().equals("0")) {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                        if (assessment.getWeightage() != null) {
                                            if (assessment.getWeightage().equals("0")) {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    }
                                } else {
                                    createAssessmentColumn(assessment);
                                }
                            }
                        } else {
                            if (weightageId != 0) {
                                if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                    if (assessment.getWeightage() != null) {
                                        if (!assessment.getWeightage().equals("0")) {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                    if (assessment.getWeightage() != null) {
                                        if (assessment.getWeightage().equals("0")) {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                }
                            } else {
                                createAssessmentColumn(assessment);
                            }
                        }
                    }
                }
            } else {
                // Same tests as above, applied to the assessments of every section in the class.
                RealmQuery<Section2> sectionQuery = realm.where(Section2.class);
                sectionQuery.equalTo("classId", classroomId);
                RealmResults<Section2> sectionList = sectionQuery.findAll();
                for (Section2 section : sectionList) {
                    RealmQuery<AssessmentRecord> assessmentQuery = realm.where(AssessmentRecord.class);
                    assessmentQuery.equalTo("sectionNid", section.getNid());
                    assessmentQuery.equalTo("classId", classroomId);

                    RealmResults<AssessmentRecord> assessmentRecords = assessmentQuery.findAll();
                    for (AssessmentRecord assessment : assessmentRecords) {
                        if (materialTypeId != -1) {
                            if (materialTypeId == AssessmentType.ASSIGNMENT.getId()) {
                                if (assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT || assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT_NON_SCORING_RUBRIC ||
                                        assessment.getType() == MaterialRealm.TYPE_ASSIGNMENT_SCORING_RUBRIC) {
                                    if (gradingComponentId != null) {
                                        if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                            if (weightageId != 0) {
                                                if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (!assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                }
                                            } else {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    } else {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }

                                }
                            } else if (materialTypeId == AssessmentType.OFFLINE_TEST.getId()) {
                                if (assessment.getType() == MaterialRealm.TYPE_OFFLINE) {
                                    if (gradingComponentId != null) {
                                        if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                            if (weightageId != 0) {
                                                if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (!assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                }
                                            } else {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    } else {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                }
                            } else if (materialTypeId == AssessmentType.QUIZ.getId()) {
                                if (assessment.getType() == MaterialRealm.TYPE_ONLINE_QUIZ) {
                                    if (gradingComponentId != null) {
                                        if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                            if (weightageId != 0) {
                                                if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (!assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                    if (assessment.getWeightage() != null) {
                                                        if (assessment.getWeightage().equals("0")) {
                                                            createAssessmentColumn(assessment);
                                                        }
                                                    }
                                                }
                                            } else {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    } else {
                                        if (weightageId != 0) {
                                            if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (!assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                                if (assessment.getWeightage() != null) {
                                                    if (assessment.getWeightage().equals("0")) {
                                                        createAssessmentColumn(assessment);
                                                    }
                                                }
                                            }
                                        } else {
                                            createAssessmentColumn(assessment);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (gradingComponentId != null) {
                                if (gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
                                    if (weightageId != 0) {
                                        if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (!assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                            if (assessment.getWeightage() != null) {
                                                if (assessment.getWeightage().equals("0")) {
                                                    createAssessmentColumn(assessment);
                                                }
                                            }
                                        }
                                    } else {
                                        createAssessmentColumn(assessment);
                                    }
                                }
                            } else {
                                if (weightageId != 0) {
                                    if (weightageId == GradingCategory.SUMMATIVE.getId()) {
                                        if (assessment.getWeightage() != null) {
                                            if (!assessment.getWeightage().equals("0")) {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    } else if (weightageId == GradingCategory.FORMATIVE.getId()) {
                                        if (assessment.getWeightage() != null) {
                                            if (assessment.getWeightage().equals("0")) {
                                                createAssessmentColumn(assessment);
                                            }
                                        }
                                    }
                                } else {
                                    createAssessmentColumn(assessment);
                                }
                            }
                        }
                    }
                }

            }

            // A read-only total column for the chosen component. addStudentRows fills it from
            // ScoreEntry and onCellClicked ignores taps on it. The component is found through
            // indexOf with a probe that carries only the nid; without a match the header has no
            // component score or weightage.
            if (gradingComponentId != null) {
                GradeHeaderModel selectedGradingComponent = new GradeHeaderModel(1);
                selectedGradingComponent.setTotal(true);
                selectedGradingComponent.setReadOnly(true);

                GradingComponent dummy = new GradingComponent();
                dummy.setNid(gradingComponentId);
                int index = gradingComponents.indexOf(dummy);
                if (index != -1) {
                    GradingComponent gradingComponent = gradingComponents.get(index);
                    selectedGradingComponent.setComponentScore(gradingComponent.getScore());
                    selectedGradingComponent.setComponentWeightage(String.valueOf(gradingComponent.getWeightage()));

                }
                tableHeaders.add(selectedGradingComponent);
            }

            RealmQuery<GradeRecord> finalScoreQuery = realm.where(GradeRecord.class);
            // The class-level final-score record is keyed by the class id alone. This is the key
            // written in loadGradebook. Per-student records use uid, "_" and class id.
            finalScoreQuery.equalTo("userIdClassId", String.valueOf(classroomId));
            GradeRecord finalScore = finalScoreQuery.findFirst();

            // The final score and final grade columns appear only when the class-level record
            // exists and is passed, which loadGradebook copies from the published flag.
            if (finalScore != null && finalScore.getPassed()) {
                GradeHeaderModel finalGradeHeader =
                        new GradeHeaderModel(1);
                finalGradeHeader.setFinalScore(true);
                finalGradeHeader.setReadOnly(true);
                finalGradeHeader.setFinalScoreText(finalScore.getScore());
                tableHeaders.add(finalGradeHeader);

                GradeHeaderModel gradeHeader = new GradeHeaderModel(1);
                gradeHeader.setFinalGrade(true);
                gradeHeader.setReadOnly(true);
                tableHeaders.add(gradeHeader);
            }

            // Rows are built against the headers added so far. When the headers number fewer than
            // 3 (the name column plus at most one more), four read-only filler headers are
            // appended after the rows.
            addStudentRows(items);
            if (tableHeaders.size() < 3) {
                GradeHeaderModel filler1 = new GradeHeaderModel(1);
                filler1.setReadOnly(true);
                tableHeaders.add(filler1);
                GradeHeaderModel filler2 = new GradeHeaderModel(1);
                filler2.setReadOnly(true);
                tableHeaders.add(filler2);
                GradeHeaderModel filler3 = new GradeHeaderModel(1);
                filler3.setReadOnly(true);
                tableHeaders.add(filler3);
                GradeHeaderModel filler4 = new GradeHeaderModel(1);
                filler4.setReadOnly(true);
                tableHeaders.add(filler4);
            }

            // Pads the table to 25 rows with placeholders: an empty StudentModel and one
            // placeholder cell per header after the name column. For example, 7 students give 18
            // placeholder rows, and 25 or more give none because the loop does not start.
            for (int i = 25 - tableRows.size(); i > 0; i--) {
                List<BaseCell> rows = new ArrayList<>();
                rows.add(new StudentModel(2));
                for (int n = 1; n < tableHeaders.size(); n++) {
                    GradeCellModel gradeModel = new GradeCellModel(3);
                    gradeModel.setPlaceholder(true);
                    rows.add(gradeModel);
                }
                tableRows.add(rows);
            }

            tableAdapter.setColumnHeaderItems(tableHeaders);
            tableAdapter.setCellItems(tableRows);
            tableView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the full table: every assessment of every section in Realm order, then the final
     * score and grade columns when published. It also refills the section picker. When the class
     * has no assessments or no students, it shows a help text and hides the table and filter sheet
     * instead.
     */
    private void buildUnfilteredTable(List<StudentGrade> items) {
        if (items == null) {
            RealmQuery<StudentGrade> query = realm.where(StudentGrade.class);
            query.equalTo("classId", classroomId);
            items = query.findAll().sort("realName");
        }
        // retrieve sections and iterate assessments via sectionNid equal to nid in section

        RealmQuery<Section2> sectionQuery = realm.where(Section2.class);
        sectionQuery.equalTo("classId", classroomId);
        RealmResults<Section2> sectionList = sectionQuery.findAll();
        RealmQuery<AssessmentRecord> assessmentQuery = realm.where(AssessmentRecord.class);
        assessmentQuery.equalTo("classId", classroomId);
        List<AssessmentRecord> assessmentRecords = assessmentQuery.findAll();

        String classroom = "classroom";
        if (CommonUtils.getWhiteLabelValue(this, "!classroom") != null) {
            classroom = CommonUtils.getWhiteLabelValue(this, "!classroom");
        }

        String assessments = "assessments";
        if (CommonUtils.getWhiteLabelValue(this, "!assessments") != null) {
            assessments = CommonUtils.getWhiteLabelValue(this, "!assessments");
        }

        sections.clear();
        RealmQuery<Section2> sectionForListQuery = realm.where(Section2.class);
        sectionForListQuery.equalTo("classId", classroomId);
        List<Section2> result = sectionForListQuery.findAll();

        Section2 all = new Section2();
        all.setTitle("All");
        all.setNid(0);

        for (Section2 section : result) {
            if (!section.getTitle().equalsIgnoreCase("!Projects")) {
                sections.add(section);
            }
        }
        if (sections.isEmpty()) {
            sections.add(all);
        } else {
            sections.add(0, all);
        }

        sectionAdapter.notifyDataSetChanged();
        // The empty-state text appears only while no load is running. During a load, an empty
        // Realm leaves the screen as it is until the scores arrive and this runs again.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (assessmentRecords == null || assessmentRecords.isEmpty()) {
                helpText.setText("No " + assessments + " in this " + classroom);
                helpText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tableView.setVisibility(View.GONE);
                findViewById(R.id.filter_bottom_sheet).setVisibility(View.GONE);
                return;
            } else if (items == null || items.isEmpty()) {
                helpText.setText("No users in this " + classroom);
                helpText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tableView.setVisibility(View.GONE);
                findViewById(R.id.filter_bottom_sheet).setVisibility(View.GONE);
                return;
            }
        }
        // Also stops here during a load with empty data, without changing what is shown.
        if (items == null || items.isEmpty() || assessmentRecords == null ||
                assessmentRecords.isEmpty()) {
            return;
        }
        helpText.setVisibility(View.GONE);
        tableView.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);
        tableRows = new ArrayList<>();
        tableHeaders = new ArrayList<>();
        // rowEditable is reset together with the headers so that its index 0 stays the name
        // column.
        rowEditable.clear();

        String student = "Student";
        if (CommonUtils.getWhiteLabelValue(this, "!Student") != null) {
            student = CommonUtils.getWhiteLabelValue(this, "!Student");
        }

        GradeHeaderModel nameHeader = new GradeHeaderModel(0);
        nameHeader.setLabel(student + " Name");
        tableHeaders.add(nameHeader);
        rowEditable.add(false);


        personalisedContainer.setVisibility(View.GONE);
        // Each section's assessments are added in query order, so columns are grouped by section.
        for (Section2 section : sectionList) {
            RealmQuery<AssessmentRecord> assessmentInSectionQuery = realm.where(AssessmentRecord.class);
            assessmentInSectionQuery.equalTo("sectionNid", section.getNid());
            assessmentInSectionQuery.equalTo("classId", classroomId);
            RealmResults<AssessmentRecord> assessmentList = assessmentInSectionQuery.findAll();
            for (AssessmentRecord assessment : assessmentList) {
                createAssessmentColumn(assessment);
            }
        }

        // setting final score column and final grade

        RealmQuery<GradeRecord> finalScoreQuery = realm.where(GradeRecord.class);
        finalScoreQuery.equalTo("userIdClassId", String.valueOf(classroomId));
        GradeRecord finalScore = finalScoreQuery.findFirst();

        if (finalScore != null && finalScore.getPassed()) {
            GradeHeaderModel finalGradeHeader =
                    new GradeHeaderModel(1);
            finalGradeHeader.setFinalScore(true);
            finalGradeHeader.setReadOnly(true);
            finalGradeHeader.setFinalScoreText(finalScore.getScore());
            tableHeaders.add(finalGradeHeader);


            GradeHeaderModel gradeHeader = new GradeHeaderModel(1);
            gradeHeader.setFinalGrade(true);
            gradeHeader.setReadOnly(true);

            tableHeaders.add(gradeHeader);
        }

        addStudentRows(items);
        // Same padding to 25 rows as in buildFilteredTable.
        for (int i = 25 - tableRows.size(); i > 0; i--) {
            List<BaseCell> rows = new ArrayList<>();
            rows.add(new StudentModel(2));
            for (int n = 1; n < tableHeaders.size(); n++) {
                GradeCellModel gradeModel = new GradeCellModel(3);
                gradeModel.setPlaceholder(true);
                rows.add(gradeModel);
            }
            tableRows.add(rows);
        }
        tableAdapter.setColumnHeaderItems(tableHeaders);
        tableAdapter.setCellItems(tableRows);
        tableView.setVisibility(View.VISIBLE);

        // When the activity was opened with this action, it scrolls once to the column whose id
        // (the answer set nid) equals ENTITY_ID. The action is then cleared so later rebuilds do
        // not scroll again.
        String action = getIntent().getAction();
        if (action != null && action.equalsIgnoreCase("OPEN_VIEW_ATTEMPT_ACTION_KEY")) {
            int scoreId = getIntent().getIntExtra("ENTITY_ID", 0);
            if (scoreId != 0) {
                for (int i = 0; i < tableHeaders.size(); i++) {
                    if (tableHeaders.get(i).getId() == scoreId) {
                        tableView.scrollToColumnPosition(i);
                        break;
                    }
                }
            }
            getIntent().setAction(null);
        }
    }

    /**
     * Keeps the save button and grade spinner in step with the typed score. With the grade scheme
     * in Realm, each debounced value is checked against 0 to maxScore and mapped to the grade
     * whose from/to range holds its percentage. Without the scheme, the save button only follows
     * whether the text is empty. The subscription is stored so the sheet callbacks can cancel it.
     */
    private void setupScoreWatcher(int gradeSchemeId) {
        RealmQuery<GradeSchemeRealm> gradeSchemeQuery = realm.where(GradeSchemeRealm.class);
        gradeSchemeQuery.equalTo("gradeSchemeId", gradeSchemeId);
        GradeSchemeRealm schemeRealm = gradeSchemeQuery.findFirst();
        if (schemeRealm != null) {
            final List<GradeRealm> gradeList = realm.copyFromRealm(schemeRealm).getGradeList();
            Collections.sort(gradeList, new Comparator<GradeRealm>() {
                @Override
                public int compare(GradeRealm gradeRealm, GradeRealm t1) {
                    return gradeRealm.getGrade().compareTo(t1.getGrade());
                }
            });
            // textChanges emits the current text on subscribe, and skip(1) drops it so opening the
            // sheet does not count as an edit. debounce then waits 500 ms after the last keystroke
            // before acting.
            scoreSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(scoreInput)
                    .skip(1)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence charSequence) {
                            if (charSequence.length() > 0) {
                                saveButton.setVisibility(View.VISIBLE);
                                scoreInputLayout.setError(null);
                                scoreInputLayout.setErrorEnabled(false);
                                try {
                                    Double value = Double.parseDouble(charSequence.toString());
                                    // In range, for example 30 with maxScore 40, saving is enabled
                                    // and the grade is looked up. The search stops at the first
                                    // range that holds the value.
                                    if (value <= maxScore && value >= 0.0) {
                                        saveButton.setEnabled(true);
                                        for (int index = 0; index < gradeList.size(); index++) {
                                            GradeRealm item = gradeList.get(index);
                                            // Percentage of the maximum. For example, 30 out of 40
                                            // gives 75.0, which matches a grade with from 70 and
                                            // to 79. When the options start with "-", the index is
                                            // shifted by one because gradeList has no "-" entry.
                                            double totalPercentage = value / maxScore * 100.0;
                                            if (totalPercentage >= item.getFromValue() && totalPercentage <= item.getToValue()) {
                                                if (gradeOptions.get(0).contains("-")) {
                                                    gradeSpinner.setSelection(index + 1);
                                                } else {
                                                    gradeSpinner.setSelection(gradeOptions.indexOf(gradeList.get(index).getGrade()));
                                                }
                                                return;
                                            }
                                        }
                                        // Returns even when no range matches, so the spinner keeps
                                        // its previous selection.
                                        return;
                                    }
                                    // Above maxScore or negative: the error shows the maximum
                                    // formatted into the message, saving is disabled and the
                                    // spinner goes back to entry 0.
                                    String errorMessage = getString(R.string.message_score_exceeds_max);
                                    scoreInputLayout.setError(String.format(errorMessage,
                                            maxScore));
                                    scoreInputLayout.setErrorEnabled(true);
                                    saveButton.setEnabled(false);
                                    gradeSpinner.setSelection(0);

                                } catch (Exception ex) {
                                    // Text that is not a number, such as "-", or an index error on
                                    // an empty option list, ends here. Saving is disabled, and the
                                    // spinner goes to entry 0 only if a "-" entry exists.
                                    if (gradeOptions.contains("-")) {
                                        gradeSpinner.setSelection(0);
                                    }
                                    saveButton.setEnabled(false);
                                }

                            } else {
                                saveButton.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // No scheme stored: the save button is shown only while the input has text. Here
            // debounce comes before skip, so the first value that settles after 500 ms is the one
            // dropped.
            scoreSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(scoreInput)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .skip(1)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence charSequence) {
                            if (charSequence.length() > 0) {
                                saveButton.setVisibility(View.VISIBLE);
                            } else {
                                saveButton.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Rank 0 gets the short message. Any other rank gets the one that also says no score can be
     * added. OK clears the table selection.
     */
    private void showNoSubmissionDialog(int rank) {
        String student = "student";
        if (CommonUtils.getWhiteLabelValue(this, "!student") != null) {
            student = CommonUtils.getWhiteLabelValue(this, "!student");
        }
        String noSubmissionMessage = "No Submission was made by the " + student + ".";
        String cannotScoreMessage = "No Submission was made by the " + student + ". So, you cannot add a score.";

        AlertDialog.Builder builder = new AlertDialog.Builder(GradebookTableActivty.this,
                R.style.AlertDialogStyle);
        if (rank == 0) {
            builder.setMessage(noSubmissionMessage);
        } else {
            builder.setMessage(cannotScoreMessage);
        }
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        clearSelection();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Typeface tf1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf1);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                setTextColor(androidx.core.content.ContextCompat.getColor(GradebookTableActivty.this,
                        R.color.theme_color_accent));

    }

    /**
     * Switches classroom by restarting this activity with the new id and position rather than
     * rebuilding in place. finish comes before startActivity, and the no-animation flag hides the
     * swap.
     */
    private void switchClassroom(int position) {
        Intent gradesIntent =
                new Intent(GradebookTableActivty.this, GradebookTableActivty.class);
        gradesIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        gradesIntent.putExtra("KEY_CLASSROOM_ID", classrooms.get(position).getId());
        gradesIntent.putExtra("KEY_CLASSROOM_POSITION", position);
        finish();
        startActivity(gradesIntent);
    }

    /**
     * Order All, Active, Inactive. statusId takes these ids, and buildFilteredTable and the sort
     * methods compare against ACTIVE and INACTIVE.
     */
    private void populateStatusOptions() {
        statusOptions.clear();
        statusOptions.add(new GradebookIdName(StatusFilter.ALL.getId(), StatusFilter.ALL.getLabel()));
        statusOptions.add(new GradebookIdName(StatusFilter.ACTIVE.getId(), StatusFilter.ACTIVE.getLabel()));
        statusOptions.add(new GradebookIdName(StatusFilter.INACTIVE.getId(), StatusFilter.INACTIVE.getLabel()));
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the type picker in the order All, Offline test, Assignment, Quiz, each label
     * replaceable by a white-label value. The ids are what buildFilteredTable compares
     * materialTypeId against.
     */
    private void populateMaterialTypeOptions() {
        typeOptions.clear();
        typeOptions.add(new GradebookIdName(AssessmentType.ALL.getId(), AssessmentType.ALL.getLabel()));
        String offline = AssessmentType.OFFLINE_TEST.getLabel();
        if (CommonUtils.getWhiteLabelValue(this, "!Offline") != null) {
            offline = CommonUtils.getWhiteLabelValue(this, "!Offline");
        }
        typeOptions.add(new GradebookIdName(AssessmentType.OFFLINE_TEST.getId(), offline));

        String assignment = AssessmentType.ASSIGNMENT.getLabel();
        if (CommonUtils.getWhiteLabelValue(this, "@Assignment") != null) {
            assignment = CommonUtils.getWhiteLabelValue(this, "@Assignment");
        }
        typeOptions.add(new GradebookIdName(AssessmentType.ASSIGNMENT.getId(), assignment));


        // The quiz label uses the "!Assignment" key, the same key the header popup uses for rank 0
        // columns.
        String onlineQuiz = AssessmentType.QUIZ.getLabel();
        if (CommonUtils.getWhiteLabelValue(this, "!Assignment") != null) {
            onlineQuiz = CommonUtils.getWhiteLabelValue(this, "!Assignment");
        }
        typeOptions.add(new GradebookIdName(AssessmentType.QUIZ.getId(), onlineQuiz));
        typeAdapter.notifyDataSetChanged();
    }

    /**
     * The section view is always offered, and the component view only when gradingComponents is
     * not empty. loadGradebook calls this only when the list holds more than its "All" entry.
     */
    private void populateViewByOptions() {
        viewByOptions.clear();
        viewByOptions.add(new GradebookIdName(GradebookViewMode.VIEW_BY_SECTION.getId(),
                GradebookViewMode.VIEW_BY_SECTION.getLabel()));

        if (!gradingComponents.isEmpty()) {
            viewByOptions.add(new GradebookIdName(GradebookViewMode.VIEW_BY_GRADING_COMPONENT.getId(),
                    GradebookViewMode.VIEW_BY_GRADING_COMPONENT.getLabel()));
        }

        viewByAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-to-refresh runs the same two-stage load as the refresh icon.
     */
    @Override
    public void onRefresh() {
        loadGradebook();
    }

    /**
     * First stage of a refresh. It raises the in-flight count, shows the indicators and fetches
     * the class header. On success, one Realm transaction stores the sections, the assessments and
     * the class final score; the component list is rebuilt; and paging of scores starts at page 1.
     * The classroom id in the URL is read from the intent again.
     */
    public void loadGradebook() {
        refreshCount++;
        progressBar.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        apiService.getGradebookHeader(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/classroom/%s/quizzes.json",
                getIntent().getIntExtra("KEY_CLASSROOM_ID", -1)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<GradebookHeaderModel>() {
                    @Override
                    public void onNext(GradebookHeaderModel result) {
                        if (!isFinishing()) {
                            // The transaction covers every insert below up to commitTransaction,
                            // so the stored sections and assessments change together.
                            realm.beginTransaction();
                            gradingComponents.clear();
                            // An "All" entry is always first in the component list, ahead of the
                            // server's components.
                            GradingComponent all = new GradingComponent(null);
                            all.setTitle("All");
                            gradingComponents.add(all);
                            if (result.getGradingComponents() != null && !result.getGradingComponents().isEmpty()) {
                                gradingComponents.addAll(result.getGradingComponents());
                            }

                            gradingComponentAdapter.notifyDataSetChanged();

                            // More than one entry means the server sent at least one real
                            // component. Only then is the view-by choice shown.
                            if (!gradingComponents.isEmpty() && gradingComponents.size() > 1) {
                                viewByContainer.setVisibility(View.VISIBLE);
                                populateViewByOptions();
                                viewByContainer.setVisibility(View.VISIBLE);
                                gradingComponentLayout.setVisibility(View.VISIBLE);
                            } else {
                                viewByContainer.setVisibility(View.GONE);
                                gradingComponentLayout.setVisibility(View.GONE);
                                sectionContainer.setVisibility(View.VISIBLE);
                            }

                            // Sections are written first so that each assessment's section lookup
                            // inside the same transaction finds them.
                            for (SectionModel sectionModel : result.getSections()) {
                                Section2 section = Section2.fromModel(sectionModel, classroomId);
                                realm.insertOrUpdate(section);
                            }
                            for (AssessmentModel quiz : result.getQuizzes()) {
                                RealmQuery<Section2> sectionQuery =
                                        realm.where(Section2.class);
                                sectionQuery.equalTo("nid", quiz.getSectionNid());
                                sectionQuery.equalTo("classId", classroomId);
                                AssessmentRecord record = AssessmentRecord.fromAssessmentModel(sectionQuery.findFirst(),
                                        quiz,
                                        classroomId);
                                realm.insertOrUpdate(record);
                            }

                            // The class-level record is keyed by the class id alone, which keeps
                            // it apart from per-student keys of the form uid, "_", class id.
                            // passed comes from the published flag.
                            if (result.getFinalScore() != null) {
                                GradeRecord finalScoreRecord = new GradeRecord();
                                finalScoreRecord.setUserIdClassId(String.valueOf(classroomId));
                                finalScoreRecord.setScore(result.getFinalScore().getScore());
                                finalScoreRecord.setPassed(result.getFinalScore().getPublished());
                                realm.insertOrUpdate(finalScoreRecord);
                            }
                            realm.commitTransaction();
                            // The second stage starts only after the commit, so the scores are
                            // added to a complete header.
                            loadScores(String.valueOf(1));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the count drops and the indicators hide at once, even if
                        // another load is still running.
                        if (!isFinishing()) {
                            refreshCount--;
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Appends one row per student: the StudentModel, then one cell per header after the name
     * column. The cell's content depends on the header kind. The component total reads ScoreEntry,
     * the final score and grade read the per-student GradeRecord, and assessment columns read
     * AssessmentScore. A personalised assessment with no score for the student becomes a missing
     * cell.
     */
    private void addStudentRows(List<StudentGrade> students) {
        for (final StudentGrade student : students) {
            List<BaseCell> rowItems = new ArrayList<>();
            StudentModel studentCell = new StudentModel(2);
            studentCell.setId(student.getUid());
            studentCell.setImageUrl(student.getProfileImagePath());
            studentCell.setName(student.getRealName());
            rowItems.add(studentCell);
            for (int i = 1; i < tableHeaders.size(); i++) {
                GradeCellModel scoreCell = new GradeCellModel(3);
                // The cell keeps the column's assessment id. The rubric result handler later uses
                // it to rebuild the score key.
                scoreCell.setColumnIndex(tableHeaders.get(i).getId());
                RealmQuery<AssessmentScore> scoreQuery = realm.where(AssessmentScore.class);
                // The lookup key is uid, class id and assessment id joined with "_". For
                // example, uid 12, class 3 and id 45 give "12_3_45".
                scoreQuery.equalTo("userIdClassIdQid", "" +
                        student.getUid() + "_" + classroomId + "_" + tableHeaders.get(i).getId());
                AssessmentScore score = scoreQuery.findFirst();
                if (tableHeaders.get(i).isTotal()) {
                    RealmQuery<ScoreEntry> scoreEntryQuery =
                            realm.where(ScoreEntry.class);
                    // This key is component id, uid and class id joined with no separator. For
                    // example, component "7", uid 12 and class 3 give "7123".
                    scoreEntryQuery.equalTo("uniqueKey", gradingComponentId
                            + student.getUid() + classroomId);
                    ScoreEntry componentScore = scoreEntryQuery.findFirst();
                    if (componentScore != null) {
                        scoreCell.setScore(componentScore.getScore());
                    }
                    // Total and final score cells are locked, so onCellClicked ignores them.
                    scoreCell.setLocked(true);
                    scoreCell.setPending(false);
                    rowItems.add(scoreCell);
                } else if (tableHeaders.get(i).isFinalScore()) {
                    RealmQuery<GradeRecord> finalScoreQuery =
                            realm.where(GradeRecord.class);
                    // Per-student final scores are keyed by uid and class id joined with "_". For
                    // example, uid 12 in class 3 gives "12_3".
                    finalScoreQuery.equalTo("userIdClassId", "" +
                            student.getUid() + "_" + classroomId);
                    GradeRecord finalScore = finalScoreQuery.findFirst();
                    scoreCell.setScore(finalScore.getScore());
                    scoreCell.setLocked(true);
                    scoreCell.setPending(false);
                    rowItems.add(scoreCell);
                } else if (tableHeaders.get(i).isFinalGrade()) {
                    RealmQuery<GradeRecord> finalScoreQuery =
                            realm.where(GradeRecord.class);
                    finalScoreQuery.equalTo("userIdClassId", "" +
                            student.getUid() + "_" + classroomId);
                    GradeRecord finalScore = finalScoreQuery.findFirst();
                    // The final grade column shows the record's grade in the weighted score slot
                    // and marks the cell as having a grade.
                    scoreCell.setWeightedScore(finalScore.getGrade());
                    scoreCell.setHasGrade(true);
                    scoreCell.setPending(false);
                    rowItems.add(scoreCell);
                } else if (!tableHeaders.get(i).isPersonalised() || score != null) {

                    // Non-personalised columns always get a cell, and personalised ones only for
                    // students with a score record. The cell is locked unless the assessment is
                    // editable.
                    if (rowEditable != null) {
                        scoreCell.setLocked(!rowEditable.get(i));
                    }
                    // Status takes the column's rubric nid, and showWeight marks rubric columns
                    // (nid above 0). openGradeEntry joins status and label (the score id) to find
                    // the rubric record.
                    scoreCell.setStatus(tableHeaders.get(i).getSortOrder());
                    scoreCell.setShowWeight(tableHeaders.get(i).getSortOrder() > 0);
                    if (score != null) {
                        if (score.getScoreId() != null) {
                            scoreCell.setLabel(score.getScoreId());
                        }
                        if (score.getUserId() != 0) {
                            scoreCell.setDetail(String.valueOf(score.getUserId()));
                        }
                        // Pending means submitted but not yet scored: a submission date with a
                        // null score or "-1".
                        if (score.getSubmissionDate() != null &&
                                (score.getScore() == null || score.getScore().equalsIgnoreCase("-1"))) {
                            scoreCell.setPending(true);
                        } else {
                            scoreCell.setPending(false);
                        }
                        // The cell's percent slot holds the column's maximum score.
                        scoreCell.setPercent(tableHeaders.get(i).getScore());
                        // Rank 2 columns (offline tests) are never marked scored here. For other
                        // types, scored means the record has no submission date.
                        if (tableHeaders.get(i).getRank() == 2) {
                            scoreCell.setScored(false);
                        } else {
                            scoreCell.setScored(score.getSubmissionDate() == null);
                        }
                        scoreCell.setScore(score.getScore());
                        scoreCell.setWeightedScore(score.getGrade());
                        scoreCell.setLocked(!rowEditable.get(i));
                        scoreCell.setStatus(tableHeaders.get(i).getSortOrder());
                    } else {
                        // No score record in a non-personalised column: the cell is marked scored
                        // with empty content.
                        scoreCell.setScored(true);
                    }
                    rowItems.add(scoreCell);
                } else {
                    // Missing cells make onCellClicked show the not-shared dialog.
                    scoreCell.setMissing(true);
                    scoreCell.setPending(false);
                    rowItems.add(scoreCell);
                }
            }
            tableRows.add(rowItems);
        }
    }

    /**
     * Turns an assessment record into a column header and appends it with its editable flag,
     * keeping tableHeaders and rowEditable in step. Several header fields hold assessment data
     * under other names: id is the answer set nid, weight the grade scheme nid, sortOrder the
     * rubric nid, rank the material type and visible the SCORM flag.
     */
    private GradeHeaderModel createAssessmentColumn(AssessmentRecord assessment) {
        GradeHeaderModel header = new GradeHeaderModel(1);
        header.setId(assessment.getAnswerSetNid());
        header.setWeight(assessment.getGradeSchemeNid());
        header.setPersonalised(assessment.isPersonalised());
        header.setLabel(assessment.getTitle());
        header.setSortOrder(assessment.getRubricNid());
                header.setSectionName(assessment.getSectionName());
        header.setWeightage(assessment.getWeightage());
        header.setMaterialName(assessment.getTitle());
        // The maximum score is stored as text. A value that is not a number throws
        // NumberFormatException and stops the table build.
        header.setScore(Double.parseDouble(assessment.getMaxScore()));
        header.setSortOrder(assessment.getRubricNid());
        header.setRank(assessment.getType());
        header.setEditable(assessment.getEditable());
        header.setVisible(assessment.isScorm());
        header.setComponentId(assessment.getGradingComponentNid());
        // grouped by grading component: the column's group shows the component title
        if (viewById == 2) {
            GradingComponent component = new GradingComponent();
            component.setNid(String.valueOf(assessment.getGradingComponentNid()));
            int index = gradingComponents.indexOf(component);
            if (index != -1) {
                header.setSectionName(gradingComponents.get(index).getTitle());
            } else {
                header.setSectionName("Others");
            }
        }
        // When the component filter matches this assessment, the group title becomes that
        // component's name, even in section view.
        if (gradingComponentId != null
                && gradingComponentId.equalsIgnoreCase(String.valueOf(assessment.getGradingComponentNid()))) {
            GradingComponent component = new GradingComponent();
            component.setNid(gradingComponentId);
            int index = gradingComponents.indexOf(component);
            if (index != -1) {
                header.setSectionName(gradingComponents.get(index).getTitle());
            }
        }
        tableHeaders.add(header);
        rowEditable.add(assessment.getEditable() != 0);
        return header;
    }

    /**
     * Fetches one page of 10 score entries and saves it with StudentGrade.saveAll, then asks for
     * the next page when this one is full. A short page ends the chain: the count drops, the
     * indicators hide if no other load remains, and the table is rebuilt from Realm. For example,
     * 23 entries take three requests, pages of 10, 10 and 3.
     */
    public void loadScores(final String page) {
        progressBar.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(true);
        apiService.getGradebookScores(String.format(ApiEndpoints.getApiBaseUrl(this)
                        + "app/classroom/%s/scores.json?items_per_page=10&page=%s",
                getIntent().getIntExtra("KEY_CLASSROOM_ID", -1), page))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<List<GradebookScoreModel>>() {
                    @Override
                    public void onNext(List<GradebookScoreModel> scores) {
                        if (!isFinishing()) {
                            StudentGrade.saveAll(realm, scores, classroomId);
                            // The page number arrives as a string and is parsed back here to
                            // compute the next page.
                            int pageNumber = Integer.parseInt(page);
                            // a full page means more scores may follow
                            if (scores.size() == 10) {
                                pageNumber++;
                                loadScores(String.valueOf(pageNumber));
                            } else {
                                refreshCount--;
                                if (refreshCount == 0) {
                                    progressBar.setVisibility(View.GONE);
                                    swipeRefresh.setRefreshing(false);
                                }
                                refreshTable(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isFinishing()) {
                            refreshCount--;
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the offline rubric scores for one score id. It marks the stored rubric record as
     * updated when any value is non-null and not -1, and sets the rubric button text to match. The
     * record must already exist in Realm, since it is changed without a null check.
     */
    void loadOfflineRubric(final int rubricId, final String sid) {
        apiService.getStatus(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/rubric/%s/offline.json?sid=%s", rubricId, sid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (!isFinishing()) {
                            progressLayout.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            if (result instanceof HashMap) {
                                // The response map is written to JSON and read back as a HashMap
                                // of String to Double, so each value can be compared with -1.
                                final HashMap<String, Double> scores = (HashMap) new Gson()
                                        .fromJson(new Gson().toJson((HashMap) result),
                                                new TypeToken<HashMap<String, Double>>() {
                                                }.getType());

                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm r) {
                                        RealmQuery<RubricRealm> scoreQuery = r.where(RubricRealm.class);
                                        scoreQuery.equalTo("rubricIdScoreId", rubricId + "_" + sid);
                                        RubricRealm offlineRubric = scoreQuery.findFirst();
                                        // Reset first, then set at the first usable value. For
                                        // example, {a: -1, b: 3.0} is updated, and {a: -1} is not.
                                        offlineRubric.setScoreUpdated(false);
                                        for (Map.Entry<String, Double> score : scores.entrySet()) {
                                            if (score.getValue() != null && score.getValue() != -1) {
                                                offlineRubric.setScoreUpdated(true);
                                                break;
                                            }
                                        }
                                        if (offlineRubric.isScoreUpdated()) {
                                            rubricButtonText.setText(getString(R.string.graded));
                                        } else {
                                            rubricButtonText.setText("");
                                        }
                                        r.copyToRealmOrUpdate(offlineRubric);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isFinishing()) {
                            progressLayout.setVisibility(View.GONE);
                            timber.log.Timber.e(t);
                            swipeRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the loading row and fetches the rubric. RubricFetchObserver receives the score id and
     * rubric id to handle the response.
     */
    private void loadRubric(final int rubricId, final String sid) {
        progressLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.loading));
        apiService.getRubric(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/rubric/%s.json", rubricId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RubricFetchObserver(this, sid, rubricId));
    }

    /**
     * Prepares the score sheet for a tapped cell and decides what to show. A cell with a grade
     * gets the no-submission dialog, a SCORM column its dialog and material type 0 the unsupported
     * dialog, while a pending cell shows nothing. Otherwise it fills in the names, score, rubric
     * state and grade options, sets up the watcher and the save button, and then opens the
     * attempts screen for every type but offline tests. For offline tests it expands the sheet.
     */
    public void openGradeEntry(final GradeCellModel gradeCell, final GradeHeaderModel header,
                               final StudentModel user, final int columnPosition, final int rowPosition) {
        resetScoreInputs();
        gradeOptions = new ArrayList<>();

        // Grade options come only for rank 2 columns with a grade scheme. They come from Realm if
        // stored; otherwise loadGradeScheme fetches them and fills gradeOptions later.
        if (header.getRank() == 2) {
            if (header.getWeight() != 0) {
                RealmQuery<GradeSchemeRealm> gradeSchemeQuery =
                        realm.where(GradeSchemeRealm.class);
                gradeSchemeQuery.equalTo("gradeSchemeId", header.getWeight());
                GradeSchemeRealm gradeScheme = gradeSchemeQuery.findFirst();
                if (gradeScheme != null) {
                    for (GradeRealm item : gradeScheme.getGradeList()) {
                        gradeOptions.add(item.getGrade());
                    }
                } else {
                    loadGradeScheme(header.getWeight(), gradeCell.getWeightedScore());
                }
            }
        }

        String score = gradeCell.getWeightedScore();

        maxScore = header.getScore();
        maxScoreText.setText("( out of " + CommonUtils.formatDecimal(String.valueOf(maxScore)) + " )");

        final int materialType = header.getRank();
        String materialName = AssessmentRecord.getMaterialTypeDisplayName(materialType,
                GradebookTableActivty.this);


        assessmentText.setText("( " + materialName + " )");
        if (gradeCell.hasGrade()) {
            showNoSubmissionDialog(header.getRank());
        } else {
            if (!gradeCell.hasGrade() && !gradeCell.isPending()) {
                if (header.isVisible()) {
                    showScormAttemptsDialog();
                } else {
                    if (materialType != 0) {

                        materialNameText.setText(header.getLabel());
                        userNameText.setText(user.getName());
                        Glide.with(this).load(CommonUtils.buildAuthenticatedGlideUrl(user.getImageUrl())).into(userImage);

                        // Sorted as strings, the same order the watcher and the rubric result
                        // handler use, so the indices agree.
                        Collections.sort(gradeOptions);
                        if (gradeCell.showWeight()) {// grade is of rubric type
                            RealmQuery<RubricRealm> rubricQuery = realm.where(RubricRealm.class);
                            // The rubric key is the rubric id held in status, "_" and the score
                            // id held in label.
                            rubricQuery.equalTo("rubricIdScoreId", gradeCell.getStatus() + "_" + gradeCell.getLabel());
                            RubricRealm offlineRubric = rubricQuery.findFirst();
                            if (offlineRubric != null) {
                                if (offlineRubric.getType() == RubricRealm.TYPE_SCORING) {
                                    scoreInput.setEnabled(false);
                                    scoreInput.setFocusable(false);
                                    scoreInput.setFocusableInTouchMode(false);
                                }
                            }

                        }
                        // A real score is shown and saving is offered. An empty score, "N/A" or
                        // "-" leaves the input empty and hides the save button.
                        if (gradeCell.getScore() != null && !gradeCell.getScore().isEmpty()
                                && !gradeCell.getScore().equalsIgnoreCase("N/A")
                                && !gradeCell.getScore().equalsIgnoreCase("-")) {
                            scoreInput.setText(gradeCell.getScore());
                            saveButton.setVisibility(View.VISIBLE);
                        } else {
                            saveButton.setVisibility(View.GONE);
                        }

                        if (materialType == 0) {
                            scoreInput.setEnabled(false);
                        }
                        // Types 1, 3 and 4 show the attempts button, and type 3 also makes the
                        // score input read-only.
                        if (materialType == 1 || materialType == 3 || materialType == 4) {

                            scoreInput.setEnabled(materialType != 3);

                            viewAttemptsButton.setVisibility(View.VISIBLE);
                            viewAttemptsButton.setText(getString(R.string.view_attempt));
                        }

                        viewAttemptsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openViewAttempts(header, columnPosition, rowPosition, user, gradeCell);
                            }
                        });

                        // For rubric columns the stored rubric record decides the input. A scoring
                        // rubric locks it and shows the lock overlay, any other type keeps it
                        // editable. With no stored record the input stays locked while loadRubric
                        // fetches the rubric.
                        if (gradeCell.showWeight()) {
                            rubricButtonText.setVisibility(View.VISIBLE);
                            rubricView.setVisibility(View.VISIBLE);
                            rubricButtonText.setText(null);
                            if (gradeCell.getStatus() != 0) {
                                RealmQuery<RubricRealm> rubricQuery = realm.where(RubricRealm.class);
                                rubricQuery.equalTo("rubricIdScoreId", gradeCell.getStatus() + "_" + gradeCell.getLabel());
                                RubricRealm offlineRubric = rubricQuery.findFirst();
                                if (offlineRubric != null) {

                                    if (offlineRubric.getType() == RubricRealm.TYPE_SCORING) {
                                        scoreInput.setEnabled(false);
                                        scoreInput.setFocusableInTouchMode(false);
                                        scoreInput.setFocusable(false);
                                        lockIcon.setVisibility(View.VISIBLE);
                                        scoreContainer.setVisibility(View.VISIBLE);
                                    } else {
                                        gradeSpinner.setEnabled(true);
                                        scoreInput.setEnabled(true);
                                        scoreInput.setFocusableInTouchMode(true);
                                        scoreInput.setFocusable(true);
                                    }
                                    maxScoreText.setVisibility(View.VISIBLE);
                                    if (offlineRubric.isScoreUpdated()) {
                                        rubricButtonText.setText(getString(R.string.graded));
                                    } else {
                                        rubricButtonText.setText("");
                                    }
                                    selectRubricText.setVisibility(View.VISIBLE);

                                } else {
                                    scoreInput.setEnabled(false);
                                    scoreInput.setFocusableInTouchMode(false);
                                    scoreInput.setFocusable(false);
                                    loadRubric(header.getSortOrder(), gradeCell.getLabel());
                                }
                            }
                        }

                        if (materialType == 2) {  // offline test
                            evidenceUploadLayout.setVisibility(View.VISIBLE);
                            viewAttemptsButton.setText("View Evidence");
                            viewAttemptsButton.setVisibility(View.VISIBLE);
                            if (gradeCell.showWeight()) {
                                rubricButtonText.setVisibility(View.VISIBLE);
                            }
                        }

                        // A new adapter is built on each opening over the new gradeOptions list.
                        // Picking an option sets the spinner selection.
                        gradeAdapter = new SelectableSpinnerAdapter<>(this,
                                android.R.layout.simple_dropdown_item_1line,
                                gradeOptions, new SelectableSpinnerAdapter.OnOptionSelectedListener() {
                            @Override
                            public void onOptionSelected(int position) {
                                gradeSpinner.setSelection(position);
                                gradeSpinner.onDetachedFromWindow();
                            }
                        });
                        gradeSpinner.setAdapter(gradeAdapter);
                        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                                // Shows the chosen label in the selected view. The cast and lookup
                                // sit in a try block, so a missing view is only logged.
                                try {
                                    ((TextView) selected).setText(gradeOptions.get(position));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // With no options the grade row is hidden. An empty stored grade adds a
                        // leading "-". A "-" grade adds one only if it is missing, so the loop
                        // below can select it.
                        if (gradeOptions.isEmpty()) {
                            gradeLabel.setVisibility(View.GONE);
                            gradeSpinner.setVisibility(View.GONE);
                            gradeView.setVisibility(View.GONE);
                            gradeOptions.clear();
                            gradeAdapter.notifyDataSetChanged();
                        } else if (score != null && score.isEmpty()) {
                            gradeOptions.add(0, "-");
                            gradeAdapter.notifyDataSetChanged();
                        }
                        if (score != null && score.equalsIgnoreCase("-")) {
                            if (!gradeOptions.isEmpty() && !gradeOptions.contains("-")) {
                                gradeOptions.add(0, "-");
                            }
                        }
                        // Selects the stored grade, ignoring case. With no match the spinner keeps
                        // its default selection.
                        for (int i = 0; i < gradeOptions.size(); i++) {
                            if (gradeOptions.get(i).equalsIgnoreCase(score)) {
                                gradeSpinner.setSelection(i);
                                break;
                            }
                        }

                        // Uses the column's grade scheme nid, so typed scores map onto that
                        // scheme's ranges.
                        setupScoreWatcher(header.getWeight());
                        scoreInput.clearFocus();
                        // Opens the rubric grading screen under request 0. It passes
                        // selectedScore, which onCellClicked set to this cell, and the current
                        // grade position.
                        rubricButtonText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Load the activity that shows rubric ratings
                                GradesTableCellHeaderRest gradeHeader = new GradesTableCellHeaderRest();
                                gradeHeader.getInstance(header);
                                Intent gradeIntent =
                                        new Intent(GradebookTableActivty.this, RubricGradingActivity.class);
                                gradeIntent.putExtra("KEY_GRADE_USER", user);
                                gradeIntent.putExtra("KEY_GRADE_HEADER", gradeHeader);
                                gradeIntent.putExtra("KEY_GRADE_SCORE", selectedScore);
                                gradeIntent.putExtra("KEY_RUBRIC_ID",
                                        header.getSortOrder());
                                gradeIntent.putExtra("KEY_CURRENT_GRADE_POS",
                                        gradeSpinner.getSelectedItemPosition());
                                gradeIntent.putExtra("KEY_CLASS_ID", classroomId);
                                gradeIntent.putExtra("KEY_MATERIAL_TYPE",
                                        AssessmentRecord.getMaterialTypeName(header.getRank()));
                                startActivityForResult(gradeIntent, 0);
                            }
                        });

                        // Saving goes through GradeClickListener with the cell, the material type
                        // and the cell's position.
                        saveButton.setOnClickListener(new GradeClickListener(GradebookTableActivty.this,
                                gradeCell, materialType, columnPosition, rowPosition));

                        // Every type except offline tests goes straight to the attempts screen
                        // under request 1. Offline tests open the score sheet instead.
                        if (materialType != 2) {
                            openViewAttempts(header, columnPosition, rowPosition, user, gradeCell);
                        } else if (!gradeCell.hasGrade()) {
                            gradeSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            showNoSubmissionDialog(header.getRank());
                        }
                    } else {
                        showViewAttemptsUnsupportedDialog();
                    }
                }
            }
        }
    }

    /**
     * Tells the teacher that the assessment in the tapped column is not shared with this student.
     * OK clears the table selection.
     */
    private void showNotSharedDialog(String studentName) {
        String assessment = "assessment";
        if (CommonUtils.getWhiteLabelValue(this, "!assessment") != null) {
            assessment = CommonUtils.getWhiteLabelValue(this, "!assessment");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(GradebookTableActivty.this, R.style.AlertDialogStyle);
        builder.setMessage("This " + assessment + " is not shared with " + studentName);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearSelection();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(GradebookTableActivty.this,
                R.color.theme_color_accent));

        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tf1);

    }

    /**
     * Sends the same extras as openViewAttempts plus EVIDENCE_ATTACHMENT_KEY, but takes the
     * header, student and cell from the selection fields. An attachment therefore goes to the last
     * cell that was tapped, and those fields must already be set.
     */
    private void openViewAttemptsWithEvidence(ArrayList<Uri> selectedFileUris) {
        final GradesTableCellHeaderRest gradeHeader =
                new GradesTableCellHeaderRest();
        gradeHeader.getInstance(selectedHeader);
        Intent attemptsIntent = new Intent(GradebookTableActivty.this, ViewAttemptsActivity.class);
        attemptsIntent.putExtra("EVIDENCE_ATTACHMENT_KEY", selectedFileUris);
        attemptsIntent.putExtra("KEY_CLASS_ID", classroomId);
        attemptsIntent.putExtra("KEY_COLUMN_POSITION", columnPosition);
        attemptsIntent.putExtra("KEY_MATERIAL_ID",
                gradeHeader.getMaterialId());
        attemptsIntent.putExtra("KEY_USER_ID", selectedUser.getId());
        attemptsIntent.putExtra("KEY_USER_NAME", selectedUser.getName());
        attemptsIntent.putExtra("KEY_USER_IMAGE", selectedUser.getImageUrl());
        attemptsIntent.putExtra("KEY_USER_GRADE_SCHEME", gradeHeader.getGradeSchemeId());
        attemptsIntent.putExtra("KEY_GRADE_USER", selectedUser);
        attemptsIntent.putExtra("KEY_GRADE_HEADER", gradeHeader);
        attemptsIntent.putExtra("KEY_GRADE_SCORE", selectedScore);
        attemptsIntent.putExtra("KEY_CURRENT_GRADE_POS", gradeSpinner.getSelectedItemPosition());
        attemptsIntent.putExtra("KEY_CLASS_ID", classroomId);
        attemptsIntent.putExtra("KEY_MATERIAL_TYPE",
                AssessmentRecord.getMaterialTypeName(gradeHeader.getMaterialType()));
        // The rubric id is sent only for rubric cells (showWeight true).
        if (selectedScore.showWeight()) {
            attemptsIntent.putExtra("KEY_RUBRIC_ID",
                    gradeHeader.getRubricId());
        }
        startActivityForResult(attemptsIntent, 1);
    }

    /**
     * Orders students by scoreSort for one assessment, highest first, keeping only those that
     * match the status filter, and rebuilds the table with that list. Students without a score
     * record for the assessment are left out. The order lasts until the next rebuild that queries
     * Realm.
     */
    private void loadScoresSortedDesc(String qid) {
        RealmQuery<AssessmentScore> scoreQuery = realm.where(AssessmentScore.class);
        scoreQuery.equalTo("qid", Integer.parseInt(qid));
        RealmResults<AssessmentScore> scores = scoreQuery.findAll().sort("scoreSort", Sort.DESCENDING);

        List<StudentGrade> items = new ArrayList<>();
        for (AssessmentScore score : scores) {
            RealmQuery<StudentGrade> studentQuery = realm.where(StudentGrade.class);
            studentQuery.equalTo(StudentGrade.FIELD_CLASS_ID, classroomId);
            studentQuery.equalTo(StudentGrade.FIELD_UID, score.getUserId());
            StudentGrade student = studentQuery.findFirst();
            // The active id keeps status 1 and the inactive id keeps status 0. Any other nonzero
            // id keeps no one.
            if (statusId != 0) {
                if (statusId == StatusFilter.ACTIVE.getId() && student.getStatus() == 1) {
                    items.add(student);
                    continue;
                }
                if (statusId == StatusFilter.INACTIVE.getId() && student.getStatus() == 0) {
                    items.add(student);
                }
                continue;
            }
            items.add(student);
        }

        refreshTable(items);
    }

    /**
     * Fetches a grade scheme, stores it, and appends its grades in label order to gradeOptions,
     * which the open sheet's adapter holds. It shows the grade row and selects the given grade.
     * Errors are ignored, and the grade row stays as it was.
     */
    private void loadGradeScheme(final int gradeScheme, final String grade) {
        apiService.getGradeScheme(String.format(ApiEndpoints.getApiBaseUrl(GradebookTableActivty.this) +
                        "app/grade_scheme/%s.json",
                gradeScheme))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<GradeScheme>() {
                    @Override
                    public void onNext(GradeScheme scheme) {
                        if (realm.isClosed()) {
                            realm = Realm.getDefaultInstance();
                        }

                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(scheme));
                        realm.commitTransaction();
                        RealmQuery<GradeSchemeRealm> gradeSchemeQuery =
                                realm.where(GradeSchemeRealm.class);
                        gradeSchemeQuery.equalTo("gradeSchemeId", gradeScheme);
                        GradeSchemeRealm gradeSchemeRealm = gradeSchemeQuery.findFirst();
                        List<GradeRealm> grades = new ArrayList<>();
                        if (gradeSchemeRealm != null) {
                            grades.addAll(realm.copyFromRealm(gradeSchemeRealm).getGradeList());
                            Collections.sort(grades, new Comparator<GradeRealm>() {
                                @Override
                                public int compare(GradeRealm gradeRealm, GradeRealm t1) {
                                    return gradeRealm.getGrade().compareTo(t1.getGrade());
                                }
                            });
                            for (GradeRealm item : grades) {
                                gradeOptions.add(item.getGrade());
                                // The "-" entry is inserted once while the options are built, for an
                                // empty or "-" grade, before the spinner selection is made.
                                if (grade != null && (grade.isEmpty() || grade.equalsIgnoreCase("-")) && !gradeOptions.contains("-")) {
                                    gradeOptions.add(0, "-");
                                }
                                gradeAdapter.notifyDataSetChanged();
                                gradeLabel.setVisibility(View.VISIBLE);
                                gradeSpinner.setVisibility(View.VISIBLE);
                                // The selection search runs after each grade is added, so the last
                                // pass, with every grade present, decides the final selection.
                                for (int i = 0; i < gradeOptions.size(); i++) {
                                    if (gradeOptions.get(i).equalsIgnoreCase(grade)) {
                                        gradeSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }

    /**
     * The camera needs both storage permissions and the camera permission. The gallery and file
     * picker need both storage permissions. Anything missing is requested under 101, 102 or 100,
     * and onRequestPermissionsResult resumes the same action once all of them are granted.
     */
    public void onMediaOptionSelected(int id) {
        if (id == R.id.camera_layout) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ActivityCompat.requestPermissions(this, cameraPermissions, 101);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (R.id.gallery_layout == id) {
                    openGallery();
                } else {
                    openFilePicker();
                }
            } else {
                if (id == R.id.gallery_layout) {
                    ActivityCompat.requestPermissions(this, storagePermissions, 102);
                } else {
                    ActivityCompat.requestPermissions(this, storagePermissions, 100);
                }
            }
        }
    }

    /**
     * Starts the attempts screen for one cell under request 1. The header is converted to
     * GradesTableCellHeaderRest for the extras. On return, the result handler puts the returned
     * cell back at columnPosition and rowPosition and reloads the gradebook.
     */
    private void openViewAttempts(GradeHeaderModel header, int columnPosition, int rowPosition,
                                  StudentModel user, GradeCellModel gradeCell) {
        GradesTableCellHeaderRest gradeHeader = new GradesTableCellHeaderRest();
        gradeHeader.getInstance(header);
        Intent attemptsIntent = new Intent(GradebookTableActivty.this, ViewAttemptsActivity.class);
        attemptsIntent.putExtra("KEY_CLASS_ID", classroomId);
        attemptsIntent.putExtra("KEY_COLUMN_POSITION", columnPosition);
        attemptsIntent.putExtra("KEY_MATERIAL_ID",
                gradeHeader.getMaterialId());
        attemptsIntent.putExtra("KEY_USER_ID", user.getId());
        attemptsIntent.putExtra("KEY_USER_NAME", user.getName());
        attemptsIntent.putExtra("KEY_USER_IMAGE", user.getImageUrl());
        attemptsIntent.putExtra("KEY_USER_GRADE_SCHEME", gradeHeader.getGradeSchemeId());
        attemptsIntent.putExtra("KEY_GRADE_USER", user);
        attemptsIntent.putExtra("KEY_GRADE_HEADER", gradeHeader);
        attemptsIntent.putExtra("KEY_GRADE_SCORE", gradeCell);
        attemptsIntent.putExtra("KEY_CURRENT_GRADE_POS", gradeSpinner.getSelectedItemPosition());
        attemptsIntent.putExtra("KEY_CLASS_ID", classroomId);
        attemptsIntent.putExtra("KEY_MATERIAL_TYPE",
                AssessmentRecord.getMaterialTypeName(gradeHeader.getMaterialType()));
        // The rubric id is added only for rubric cells, as in openViewAttemptsWithEvidence.
        if (gradeCell.showWeight()) {
            attemptsIntent.putExtra("KEY_RUBRIC_ID",
                    gradeHeader.getRubricId());
        }
        startActivityForResult(attemptsIntent, 1);
    }

    /**
     * Opens the attempts screen with the selected attachments after a short delay.
     *
     * @param selectedAttachments Selected attachment uris.
     */
    private void deliverAttachments(final ArrayList<Uri> selectedAttachments) {
        // The Handler posts to the current thread's looper. The selection fields are read when the
        // runnable runs, not when it is posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openViewAttemptsWithEvidence(selectedAttachments);
            }
        }, 500);
    }

    /**
     * Any filter field away from its no-filter value selects the filtered builder, and otherwise
     * the full builder runs. null makes the builder query students itself, while a given list
     * keeps the order the sort actions need.
     */
    public void refreshTable(List<StudentGrade> items) {
        if (sectionId != 0 || materialTypeId != -1 || statusId != 0 ||
                gradingComponentId != null || weightageId != 0) {
            buildFilteredTable(items);
        } else {
            buildUnfilteredTable(items);
        }
    }

    /**
     * Acts only on grade cells, and locked or disabled cells are ignored. The selection fields are
     * set before the column checks, so a tap on a component total still updates them. Excused
     * cells get a dialog chosen by hasGrade, missing cells the not-shared dialog, and the rest go
     * to openGradeEntry.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCellClicked(RecyclerView.ViewHolder holder, int columnPosition, int rowPosition) {
        if (tableRows.get(rowPosition).get(columnPosition) instanceof GradeCellModel) {
            final GradeCellModel gradeCell = (GradeCellModel) tableRows.get(rowPosition)
                    .get(columnPosition);
            if (gradeCell.isLocked() || gradeCell.isDisabled()) {
                return;
            }
            // A pending cell drops the table highlight but still goes on to openGradeEntry.
            if (gradeCell.isPending()) {
                clearSelection();
            }
            final GradeHeaderModel header = tableHeaders.get(columnPosition);
            final StudentModel user = (StudentModel) tableRows.get(rowPosition)
                    .get(0);
            selectedHeader = header;
            selectedUser = user;
            selectedScore = gradeCell;
            this.columnPosition = columnPosition;
            this.rowPosition = rowPosition;
            if (header.isTotal()) { // grading component column
                return;
            }
            if (gradeCell.isExcused()) {
                if (gradeCell.hasGrade()) {
                    showNoSubmissionDialog(0);
                } else {
                    showScormAttemptsDialog();
                }
                return;
            }
            if (gradeCell.isMissing()) { // material is not shared with user
                showNotSharedDialog(user.getName());
                return;
            }
            openGradeEntry(gradeCell, header, user, columnPosition, rowPosition);
        }
    }

    /**
     * Collects the URIs of a multi-select result. It returns an empty list when there is no clip
     * data.
     */
    private ArrayList<Uri> getClipUris(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                Uri uri = item.getUri();
                uris.add(uri);
            }
        }
        return uris;
    }

    /**
     * Offers sorting by score for assessment columns only. The name, component total, final score
     * and final grade columns are ignored. The popup names the material type by rank: 2 offline
     * test, 0 online quiz and any other rank assignment, each with a white-label override.
     */
    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder holder, int columnPosition) {
        if (!(tableHeaders.get(columnPosition) instanceof GradeHeaderModel) || columnPosition == 0) {
            return;
        }
        final GradeHeaderModel header = tableHeaders.get(columnPosition);
        if (header.isTotal() || header.isFinalScore() || header.isFinalGrade()) {
            return;
        }
        final AlertDialog alertDialog;
        View layout = LayoutInflater.from(this).inflate(R.layout.header_layout_popup, null);
        TextView materialType = layout.findViewById(R.id.txt_material_type);


        if (header.getRank() == 2) {
            if (CommonUtils.getWhiteLabelValue(this, "!Offline") != null) {
                materialType.setText(CommonUtils.getWhiteLabelValue(this, "!Offline"));
            } else {
                materialType.setText("Offline Test");
            }
        } else if (header.getRank() == 0) {
            if (CommonUtils.getWhiteLabelValue(this, "!Assignment") != null) {
                materialType.setText(CommonUtils.getWhiteLabelValue(this, "!Assignment"));
            } else {
                materialType.setText("Online-Quiz");
            }
        } else {
            if (CommonUtils.getWhiteLabelValue(this, "@Assignment") != null) {
                materialType.setText(CommonUtils.getWhiteLabelValue(this, "@Assignment"));
            } else {
                materialType.setText("Assignment");
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(GradebookTableActivty.this);
        builder.setView(layout);

        TextView materialName = layout.findViewById(R.id.txt_material_name);
        materialName.setText(header.getLabel());

        TextView scoreHighSort = layout.findViewById(R.id.txt_score_high_sort);
        TextView scoreLowSort = layout.findViewById(R.id.txt_score_low_sort);
        alertDialog = builder.create();
        alertDialog.show();

        scoreHighSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                loadScoresSortedDesc(String.valueOf(header.getId()));
                clearSelection();

            }
        });

        scoreLowSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                loadScoresSortedAsc(String.valueOf(header.getId()));
                clearSelection();
            }
        });
    }

    /**
     * Same as loadScoresSortedDesc but with the lowest scoreSort first.
     */
    private void loadScoresSortedAsc(String qid) {
        RealmQuery<AssessmentScore> scoreQuery = realm.where(AssessmentScore.class);
        scoreQuery.equalTo("qid", Integer.parseInt(qid));
        RealmResults<AssessmentScore> scores = scoreQuery.findAll().sort("scoreSort", Sort.ASCENDING);

        List<StudentGrade> items = new ArrayList<>();
        for (AssessmentScore score : scores) {
            RealmQuery<StudentGrade> studentQuery = realm.where(StudentGrade.class);
            studentQuery.equalTo(StudentGrade.FIELD_CLASS_ID, classroomId);
            studentQuery.equalTo(StudentGrade.FIELD_UID, score.getUserId());
            StudentGrade student = studentQuery.findFirst();
            if (statusId != 0) {
                if (statusId == StatusFilter.ACTIVE.getId() && student.getStatus() == 1) {
                    items.add(student);
                    continue;
                }
                if (statusId == StatusFilter.INACTIVE.getId() && student.getStatus() == 0) {
                    items.add(student);
                }
                continue;
            }
            items.add(student);
        }

        refreshTable(items);
    }

    /**
     * The remaining ITableViewListener callbacks are required by the interface and do nothing.
     */
    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder holder, int columnPosition, int rowPosition) {

    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder holder, int position) {

    }
}
