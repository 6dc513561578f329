/*
 * Drives a grading screen for one student's assignment attempts, with the host activity wired in
 * through callback interfaces in onAttach, which must run before the other handlers. Picking an
 * attempt in the attempts bottom sheet records the chosen answer set, relabels the attempt button
 * and loads that attempt. Attachment and evidence taps open AttachmentViewerActivity with the
 * class, user, student name and material type, so classId, userId, gradeUser and assignment must
 * be set first. Swiping a comment asks for confirmation before removing it, and permission results
 * lead on to recording, file, camera or gallery pickers.
 */
package com.elvalix.gradebook.grading;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.AttachmentViewerActivity;
import com.elvalix.gradebook.adapter.AttemptsAdapter;
import com.elvalix.gradebook.adapter.CommentAdapter;
import com.elvalix.gradebook.database.model2.AssessmentRecord;
import com.elvalix.gradebook.listener.OnAttachmentsListener;
import com.elvalix.gradebook.listener.OnEvidenceListener;
import com.elvalix.gradebook.listener.SwipeDeleteCallback;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet;
import com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary;
import com.elvalix.gradebook.rest.model.AnswerSetAttachment;
import com.elvalix.gradebook.table.model.GradeCellModel;
import com.elvalix.gradebook.table.model.StudentModel;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Serves as its own listener for refresh, attachment, attempt-list, swipe, evidence, MediaRecorder
 * info and error, and comment audio toggle events, so all those callbacks share the state in the
 * fields below.
 */
public class AttemptGradingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        OnAttachmentsListener,
        AttemptsAdapter.OnItemClickListener,
        SwipeDeleteCallback.OnSwipeListener,
        OnEvidenceListener,
        MediaRecorder.OnInfoListener,
        MediaRecorder.OnErrorListener,
        CommentAdapter.AudioToggleListener {
    private ImageView imageAnchor;
    TextView assessmentTitle;
    private OnAttemptSelectedListener attemptListener;
    private UsersAttemptsSummary attemptSummary;
    private RefreshCallback backNavigator;
    TextView attemptLabel2;
    HtmlTextView contentView;
    private LinearLayout contentLayout;
    CountDownTimer autoHideTimer;
    private View assessmentSheet;
    RelativeLayout panelLayout;
    /**
     * The answer set last chosen in onItemClick; attemptSummary and attemptId are set in the same
     * call.
     */
    private AnswerSet selectedAnswerSet;
    private BottomSheetBehavior assessmentSheet2;
    private BottomSheetBehavior attemptsSheet;
    private AttemptsAdapter answerSetAdapter;
    private Context appContext;
    private AssessmentRecord assignment;
    int answerId;
    LinearLayout attachmentContainer;
    private CommentAdapter commentAdapter;
    /**
     * Its text, such as "Attempt 2", is also sent as KEY_ATTEMPT when attachments are opened, so
     * it must be set by onItemClick first.
     */
    TextView attemptButton;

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

    int attemptAsid;
    /**
     * Holds the asid string of the chosen answer set, as a String, while attemptAsid is a separate
     * int field.
     */
    String attemptId;
    private CloseListener completionCallback;

    boolean gradeSubmitted;
    private AttemptSelectionCallback attemptSelectionCallback;
    private int userId;
    private int classId;
    private StudentModel gradeUser;

    @Override
    public void onAttachmentsSelected(ArrayList<AnswerSetAttachment> attachments, int position) {
        // Request code 1001 is distinct from the 1002 used for evidence, so the two viewer results
        // can be told apart.
        Intent intent = new Intent(d(), AttachmentViewerActivity.class);
        intent.putExtra("KEY_CLASS_ID", classId);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_ATTEMPT", attemptButton.getText().toString());
        intent.putExtra("KEY_USER_NAME", gradeUser.getName());
        intent.putExtra("KEY_MATERIAL_TYPE", assignment.getType());
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_ATTACHMENT", attachments);
        startActivityForResult(intent, 1001);
    }

    public void showContent(String title, String attemptLabel, String content, Long id) {
        assessmentTitle.setText(title);
        attemptLabel2.setText(attemptLabel);
        // Trims surrounding whitespace from the content before handing it to the HTML view.
        contentView.a(content.trim(), new org.sufficientlysecure.htmltextview.c_2(contentView));
        assessmentSheet2.e(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onItemClick(UsersAttemptsSummary summary, int position) {
        // The attempts sheet is set to the collapsed state before anything else, then the
        // selection state is recorded.
        attemptsSheet.e(BottomSheetBehavior.STATE_COLLAPSED);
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
        AlertDialog.Builder builder = new AlertDialog.Builder(d(), R.style.AlertDialogStyle);

        builder.b("Delete Comment");
        builder.a(false);
        builder.a("Are you sure you want to delete this comment?");
        builder.b(delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeComment(position);
                dialog.dismiss();

            }
        });
        builder.a(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without restoreItem the cancelled comment would stay hidden in the list even
                // though it was not deleted.
                commentAdapter.restoreItem(position);
            }
        });
        AlertDialog alertDialog = builder.a();
        alertDialog.show();
        // Styling follows show(): both buttons get Roboto Medium from the app assets, the positive
        // button is red and the negative one grey.
        alertDialog.b(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.createFromAsset(d().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.b(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(d().getAssets(), "fonts/Roboto-Medium.ttf"));
        alertDialog.b(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(d(), R.color.red));
        alertDialog.b(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9e9e9e"));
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
        Intent intent = new Intent(d(), AttachmentViewerActivity.class);
        intent.putExtra("KEY_CLASS_ID", classId);
        intent.putExtra("KEY_USER_ID", userId);
        intent.putExtra("KEY_USER_NAME", gradeUser.getName());
        intent.putExtra("KEY_MATERIAL_TYPE", assignment.getType());
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_EVIDENCE", response);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code leads to its own action once every result it checks is granted; any
        // denial shows the same toast instead.
        if (requestCode == 2001) {
            // Reads three results, so the request made with code 2001 must have named at least
            // three permissions, in this order; codes 2004 and 2003 read two, and 2002 reads
            // three.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                showRecordingPanel();
            } else {
                Toast.makeText(d(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2004) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openFilePicker();
            } else {
                Toast.makeText(d(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2002) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(d(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 2003) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openGalleryPicker();
            } else {
                Toast.makeText(d(), "Please grant Permissions", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Declares no methods; the cast in onAttach only requires the host to implement it.
     */
    public interface AttemptHost {
    }

    /**
     * Required of the host, since onAttach casts to it without an instanceof check.
     */
    public interface RefreshCallback {
        void onClose();
    }

    /**
     * Optional; it is used only when the host implements it.
     */
    public interface AttemptSelectionCallback {
        void onAttemptSelected(GradeCellModel model);
    }

    public interface CloseListener {
        void close();
    }

    /**
     * Required of the host; it receives a list position along with an int asid.
     */
    public interface OnAttemptSelectedListener {
        void onAttemptSelected(int position, int asid);
    }

}
