/*
 * Shows a paged viewer over either a list of answer-set attachments or an evidence response, both
 * taken from the launching intent. A non-null attachment list selects attachment mode everywhere.
 * onCreate reads the extras, looks up the student's name in Realm, builds one fragment per item
 * and shows the one at the start index. The position field, the fragments list and the source list
 * share one index: prev and next move it, and showCurrentPage swaps the page. In evidence mode a
 * popup menu leads to a server delete that also trims the local lists, and Back returns the
 * current list as the result.
 */
package com.elvalix.gradebook.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.adapter.MenuItemAdapter;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.grading.AudioVideoPlayerFragment;
import com.elvalix.gradebook.grading.PictureViewerFragment;
import com.elvalix.gradebook.grading.WebViewFragment;
import com.elvalix.gradebook.network.model.Evidence;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.network.model.MenuItem;
import com.elvalix.gradebook.rest.model.AnswerSetAttachment;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.StyledTypefaceSpan;
import com.elvalix.gradebook.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds both possible sources side by side. The code branches on attachments != null, so when the
 * intent carries both extras the attachment list wins and the evidence is not displayed.
 */
public class AttachmentViewerActivity extends BaseActivity {


    ImageView menuButton;
    ImageView circleView;

    private Realm realm;
    /**
     * Index of the page on screen, shared by the source list, the fragments list and the arrows.
     * Prev and next change it directly and rely on the arrows being hidden and disabled at the
     * ends.
     */
    private int position;
    String attemptTitle;
    private TextView prevButton;
    private Toolbar toolbar;
    private TextView nextButton;
    private TextView userNameView;
    TextView titleView;
    private TextView attemptTitleView;
    private TextView attachmentCountView;


    /**
     * Built in the source list's order by one of the two load methods; showCurrentPage and
     * deleteEvidence read it by position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * When non-null it selects attachment mode; it is also the list handed back from
     * onBackPressed.
     */
    private ArrayList<AnswerSetAttachment> attachments;
    /**
     * Used only when attachments is null. deleteEvidence removes items from its evidence list in
     * place, so the result reflects deletions.
     */
    private EvidenceResponse evidenceResponse;

    /**
     * Every exit goes through here, including the back arrow and deleteEvidence. The progress
     * dialog is dismissed and cleared first so it is not left attached to a finishing window. The
     * result carries the list under the same key it arrived with, in its current state.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Intent intent = new Intent();
        if (attachments != null) intent.putExtra("KEY_ATTACHMENT", attachments);
        else intent.putExtra("KEY_EVIDENCE", evidenceResponse);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_viewer);

        toolbar = findViewById(R.id.mToolbar);

        // Both ids default to 0 when the extra is missing, which gives the key "0_0".
        int USER_ID = getIntent().getIntExtra("KEY_USER_ID", 0);
        int CLASS_ID = getIntent().getIntExtra("KEY_CLASS_ID", 0);

        realm = Realm.getDefaultInstance();

        RealmQuery<StudentGrade> query = realm.where(StudentGrade.class);
        // The key is the class id and the user id joined with "_", e.g. class 12 and user 3 give
        // "12_3".
        query.equalTo("primaryKey", "" + CLASS_ID + "_" + USER_ID);
        // findFirst gives null when no row matches; the name line below then leaves the text
        // unset.
        StudentGrade student = query.findFirst();

        circleView = findViewById(R.id.iv_circle);
        menuButton = findViewById(R.id.iv_menu);
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.attachment_screen_title);
        userNameView = findViewById(R.id.txt_user_name);
        if (student != null) userNameView.setText(CommonUtils.capitalize(student.getFirstName()));
        attemptTitleView = findViewById(R.id.txt_attempt_title);


        // Runs after Realm has been opened, so onDestroy still closes it when the screen bails out
        // here; returning stops the rest of setup from reading absent extras.
        if (!getIntent().hasExtra("KEY_ATTACHMENT") && !getIntent().hasExtra("KEY_EVIDENCE")) {
            Toast.makeText(this, R.string.message_error, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e("Some keys are missing in intent");
            finish();
            return;
        }

        findViewById(R.id.attachment_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getSerializableExtra yields null for an absent key, so which of the two fields ends up
        // set depends on the extras present.
        if (getIntent().getExtras() != null) {
            attemptTitle = getIntent().getStringExtra("KEY_ATTEMPT");
            attachments = (ArrayList<AnswerSetAttachment>) getIntent().getSerializableExtra("KEY_ATTACHMENT");
            evidenceResponse = (EvidenceResponse) getIntent().getSerializableExtra("KEY_EVIDENCE");
        }
        if (attemptTitle != null) attemptTitleView.setText(attemptTitle);

        // Defaults to 0. It is used directly as a list index just below, so the caller must pass
        // an index inside the list.
        position = getIntent().getIntExtra("KEY_POSITION", 0);


        if (attachments != null) titleView.setText(attachments.get(position).getTitle());
        else {
            // Evidence pages have no attempt, so the attempt title and the circle view are hidden.
            attemptTitleView.setVisibility(View.INVISIBLE);
            circleView.setVisibility(View.INVISIBLE);

            titleView.setText(evidenceResponse.getEvidences().get(position).getTitle());
        }


        attachmentCountView = findViewById(R.id.txt_attachment_count);

        prevButton = findViewById(R.id.txt_prev);
        nextButton = findViewById(R.id.txt_next);

        // Relies on the arrow being hidden and disabled on the first page, so position does not go
        // below 0.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position--;
                showCurrentPage();
            }
        });
        // Relies on the arrow being hidden and disabled on the last page, so position stays inside
        // the list.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position++;
                showCurrentPage();
            }
        });

        // Only evidence can be deleted, so the menu is hidden in attachment mode.
        menuButton.setVisibility(attachments != null ? View.INVISIBLE : View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // Fragments must exist before the first page is placed below.
        if (attachments != null) loadAttachmentFragments();
        else loadEvidenceFragments();

        // Guards only against null items leaving fewer fragments than the requested position.
        // When no fragment exists for it, the container stays empty.
        if (position < fragments.size()) {
            FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.frame_container, fragments.get(position));
            tx.commit();
        }
        // Sets the count label and the arrow states for the start position; colors are applied
        // afterwards.
        updateAttachmentCount();
        applyNavigationColors();
    }


    /**
     * Realm instances are reference counted per thread, so the one from getDefaultInstance in
     * onCreate is closed here and the field cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }


    /**
     * Videos use only their HLS entry. For video the playable key is
     * "application/vnd.apple.mpegurl", but for audio it is "vnd.apple.mpegurl". An evidence item
     * whose playable map lacks its key shows its preview page, so each page keeps its item's index.
     * A null item or a null mime type gets no fragment.
     */
    private void loadEvidenceFragments() {
        // Clearing first keeps the list from holding pages of an earlier build.
        fragments.clear();
        for (Evidence evidence : evidenceResponse.getEvidences()) {
            // Size before this item, compared at the end to see whether any branch added a page.
            int before = fragments.size();
            if (evidence != null && evidence.getFilemime() != null) {
                if (evidence.getFilemime().startsWith("video")) {
                    if (evidence.getPlayable().containsKey("application/vnd.apple.mpegurl")) {
                        fragments.add(AudioVideoPlayerFragment.newInstance(evidence.getPlayable().get("application/vnd.apple.mpegurl")));
                    }
                } else if (evidence.getFilemime().startsWith("audio")) {
                    if (evidence.getPlayable().containsKey("vnd.apple.mpegurl")) {
                        fragments.add(AudioVideoPlayerFragment.newInstance(evidence.getPlayable().get("vnd.apple.mpegurl")));
                    }
                } else if (evidence.getFilemime().startsWith("image"))
                    fragments.add(PictureViewerFragment.newInstance(evidence.getHref()));
                else
                    fragments.add(WebViewFragment.newInstance(evidence.getPreview(), evidence.getTitle()));
                // Example: a video whose playable map only has the audio key "vnd.apple.mpegurl"
                // adds nothing above, so the size still equals before and the preview page is
                // added here.
                if (fragments.size() == before)
                    fragments.add(WebViewFragment.newInstance(evidence.getPreview(), evidence.getTitle()));
            }
        }
    }

    /**
     * Attachment streams are not chosen by key. The first entry the HashMap iterates is used, so
     * with several streams the choice follows hash order, not insertion order. A playable that is
     * not a HashMap, or is empty, gives the preview page, so each page keeps its item's index.
     */
    private void loadAttachmentFragments() {
        // Follows the same rebuild rule as the evidence version. Each attachment ends up with
        // exactly one page, since every branch adds at most one and the fallback fills the gap.
        fragments.clear();
        for (AnswerSetAttachment attachment : attachments) {
            int before = fragments.size();

            // The mime type is read without a null check, so each attachment must carry one.
            if (attachment.getFilemime().startsWith("video")) {

                if (attachment.getPlayable() != null && attachment.getPlayable() instanceof HashMap) {

                    HashMap<String, String> videoMap = (HashMap<String, String>) attachment.getPlayable();
                    if (!videoMap.isEmpty() && attachment.getFilemime().startsWith("video")) {
                        // only the first playable stream is used
                        for (Map.Entry<String, String> entry : videoMap.entrySet()) {
                            fragments.add(AudioVideoPlayerFragment.newInstance(entry.getValue()));
                            break;
                        }
                    }
                }

            } else if (attachment.getFilemime().startsWith("audio")) {
                if (attachment.getPlayable() instanceof HashMap) {
                    HashMap<String, String> audioMap = (HashMap<String, String>) attachment.getPlayable();
                    if (!audioMap.isEmpty() && attachment.getFilemime().startsWith("audio")) {
                        for (Map.Entry<String, String> entry : audioMap.entrySet()) {
                            fragments.add(AudioVideoPlayerFragment.newInstance(entry.getValue()));
                            break;
                        }
                    }
                }
            } else if (attachment.getFilemime().startsWith("image")) {
                fragments.add(PictureViewerFragment.newInstance(attachment.getHref()));
            } else {
                fragments.add(WebViewFragment.newInstance(attachment.getPreview(), attachment.getTitle()));
            }
            // Example: an audio attachment with a null playable fails the instanceof test, adds
            // nothing, and gets its preview page here.
            if (fragments.size() == before) {
                fragments.add(WebViewFragment.newInstance(attachment.getPreview(), attachment.getTitle()));
            }
        }
    }

    /**
     * Refreshes the arrows, the title and the fragment for the current position. The fragment is
     * looked up by the same index as the source list.
     */
    private void showCurrentPage() {
        // Prev shows on every page but the first.
        prevButton.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
        prevButton.setEnabled(position != 0);
        if (attachments != null && !attachments.isEmpty()) {
            titleView.setText(attachments.get(position).getTitle());
            // Example: with 3 items, position 2 is the last, so next is disabled and hidden;
            // position 1 keeps it.
            nextButton.setEnabled(position != attachments.size() - 1);
            nextButton.setVisibility(position != attachments.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            // With an empty or missing evidence list, the title and the next arrow keep their
            // earlier state.
            if (evidenceResponse != null && evidenceResponse.getEvidences() != null && !evidenceResponse.getEvidences().isEmpty()) {
                titleView.setText(evidenceResponse.getEvidences().get(position).getTitle());
                nextButton.setEnabled(position != evidenceResponse.getEvidences().size() - 1);
                nextButton.setVisibility(position != evidenceResponse.getEvidences().size() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        // replace removes whatever page fragment the container held, so only the current page is
        // attached; commit applies the change asynchronously.
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.frame_container, fragments.get(position));
        tx.commit();
    }

    /**
     * Writes the two-line count label and resets both arrows for the current position in whichever
     * mode is active. deleteEvidence calls it again after a removal so the count and arrows follow
     * the shorter list.
     */
    private void updateAttachmentCount() {
        String count;
        // White is the fallback when the scheme gives no navigation text color.
        String colorCode = "#ffffff";
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color") != null) {
            colorCode = CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color");
        }
        if (attachments != null) {
            // Only sizes above 1 get the plural, so 0 and 1 read singular; for example, 3 gives
            // "3\n Attachments".
            if (attachments.size() > 1) count = attachments.size() + "\n Attachments";
            else count = attachments.size() + "\n Attachment";
            prevButton.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
            prevButton.setEnabled(position != 0);
            nextButton.setEnabled(position != attachments.size() - 1);
            nextButton.setVisibility(position != attachments.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (evidenceResponse.getEvidences().size() > 1)
                count = evidenceResponse.getEvidences().size() + "\n Evidences";
            else count = evidenceResponse.getEvidences().size() + "\n Evidence";
            prevButton.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
            prevButton.setEnabled(position != 0);
            nextButton.setVisibility(position != evidenceResponse.getEvidences().size() - 1 ? View.VISIBLE : View.INVISIBLE);
            nextButton.setEnabled(position != evidenceResponse.getEvidences().size() - 1);
        }

        // A single item hides both arrows whatever the position.
        if (attachments != null) {
            if (attachments.size() == 1) {
                nextButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.INVISIBLE);
            }
            SpannableString spannableString = new SpannableString(count);
            // Spans split at the digit count. For "12\n Attachments", characters 0 to 2 get 1.2x
            // size and the bold font, and characters 2 to the end get the regular font.
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(attachments.size()).length(), 0);
            // The bold span gets the scheme color and a size from 14 dp converted to pixels; the
            // regular one below uses 12 dp.
            spannableString.setSpan(new StyledTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"),
                    (int) CommonUtils.dpToPixels(this, 14), Color.parseColor(colorCode)), 0, String.valueOf(attachments.size()).length(), 0);
            spannableString.setSpan(new StyledTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"), (int) CommonUtils.dpToPixels(this, 12), Color.parseColor(colorCode)),
                    String.valueOf(attachments.size()).length(), count.length(), 0);

            attachmentCountView.setText(spannableString);
            attachmentCountView.setAllCaps(false);
        } else {
            // Same layout as the attachment branch, counted over the evidence list.
            if (evidenceResponse.getEvidences().size() == 1) {
                nextButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.INVISIBLE);
            }
            SpannableString spannableString = new SpannableString(count);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(evidenceResponse.getEvidences().size()).length(), 0);
            spannableString.setSpan(new StyledTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"),
                    (int) CommonUtils.dpToPixels(this, 14), Color.parseColor(colorCode)), 0, String.valueOf(evidenceResponse.getEvidences().size()).length(), 0);
            spannableString.setSpan(new StyledTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"), (int) CommonUtils.dpToPixels(this, 12), Color.parseColor(colorCode)),
                    String.valueOf(evidenceResponse.getEvidences().size()).length(), count.length(), 0);

            attachmentCountView.setText(spannableString);
            attachmentCountView.setAllCaps(false);
        }

    }

    /**
     * The positive button deletes the evidence at the current position under the response's record
     * id. The negative button has no listener and only closes the dialog.
     */
    private void showDeleteConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alertDialog.setTitle(getString(R.string.delete_evidence));
        alertDialog.setMessage(getString(R.string.delete_evidence_action));
        alertDialog.setPositiveButton(getString(R.string.delete_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteEvidence(String.valueOf(evidenceResponse.getRecordId()), position);

            }
        });
        alertDialog.setNegativeButton(getString(R.string.text_cancel), null);
        AlertDialog alert = alertDialog.create();
        alert.show();
        // AlertDialog buttons exist only once the dialog is shown, so fonts and colors are set
        // after show(); before that, getButton returns null.
        alert.getButton(alert.BUTTON_POSITIVE).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        alert.getButton(alert.BUTTON_NEGATIVE).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        alert.getButton(alert.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.red));
        alert.getButton(alert.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#9e9e9e"));
    }

    /**
     * Opens a popup menu anchored to the menu icon, with a single delete entry built in code
     * rather than from resources.
     */
    public void showPopup(View anchorView) {
        PopupWindow popup = new PopupWindow(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.attempt_recycler_layout, null);
        RecyclerView menuRecycler = layout.findViewById(R.id.menu_recycler);
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem menuItem = new MenuItem();
        menuItem.setId(2);
        menuItem.setName("Delete Evidence");
        menuItems.add(menuItem);

        menuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuRecycler.setAdapter(new MenuItemAdapter(this, menuItems, new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int id) {
                // Any item click closes the popup; the confirmation opens only when the adapter
                // reports id 0.
                popup.dismiss();
                switch (id) {
                    case 0:
                        showDeleteConfirmation();
                }
            }
        }));

        popup.setContentView(layout);
        // Focusable plus outside touchable, with the background set below, lets a tap outside the
        // popup or Back close it.
        popup.setFocusable(true);
        popup.setElevation(ViewUtils.dpToPixels(this, 4));
        popup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white_rounded_drawable));
        popup.setOutsideTouchable(true);
        // setOverlapAnchor only exists from API 23, so older devices skip it and the popup opens
        // below the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setOverlapAnchor(true);
        }
        // The x offset is 145 dp converted to pixels, shifting the popup left of the icon. The y
        // offset is a raw 20 pixels up, not scaled by density.
        popup.showAsDropDown(anchorView, -ViewUtils.dpToPixels(this, 145), -20);
    }


    /**
     * The scheme's background color goes to the toolbar and bottom bar; its text color goes to the
     * texts, icons, divider and arrow drawables. A color the scheme lacks leaves the layout's own
     * color in place. Color.parseColor throws on a malformed string, so scheme values must be
     * valid color strings.
     */
    public void applyNavigationColors() {
        String bgColor;
        String textColor = null;
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color") != null) {
            textColor = CommonUtils.getUiSchemeColor(this, "navigation-bar-text-color");
        }

        bgColor = null;
        if (CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color") != null) {
            bgColor = CommonUtils.getUiSchemeColor(this, "navigation-bar-bg-color");
        }
        if (bgColor != null) {
            findViewById(R.id.bottom_layout).setBackgroundColor(Color.parseColor(bgColor));
            toolbar.setBackgroundColor(Color.parseColor(bgColor));
        }
        if (textColor != null) {
            Drawable circle = ContextCompat.getDrawable(this, R.drawable.white_circle_drawable);
            if (circle != null) {
                // SRC_IN keeps the drawable's shape and replaces its pixels with the text color.
                circle.setColorFilter(new PorterDuffColorFilter(Color.parseColor(textColor), PorterDuff.Mode.SRC_IN));
                circleView.setBackground(circle);
            }


            findViewById(R.id.bottom_layout_view).setBackgroundColor(Color.parseColor(textColor));
            ((ImageView) findViewById(R.id.attachment_screen_back)).setColorFilter(Color.parseColor(textColor));

            titleView.setTextColor(Color.parseColor(textColor));
            attemptTitleView.setTextColor(Color.parseColor(textColor));
            prevButton.setTextColor(Color.parseColor(textColor));
            nextButton.setTextColor(Color.parseColor(textColor));
            userNameView.setTextColor(Color.parseColor(textColor));
            menuButton.setColorFilter(Color.parseColor(textColor));

            // The arrow icons are tinted the same way and set as compound drawables, on the left
            // of prev and the right of next.
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.ic_left_swipe);
            if (leftDrawable != null) {
                leftDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(textColor), PorterDuff.Mode.SRC_IN));
                prevButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
            }
            Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.ic_right_swipe);
            if (rightDrawable != null) {
                rightDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(textColor), PorterDuff.Mode.SRC_IN));
                nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
        }

    }


    /**
     * Shared by deleteEvidence, its callbacks and onBackPressed, which dismisses and clears it.
     */
    ProgressDialog progressDialog;

    /**
     * Shows a progress dialog and sends the removal of one evidence file, identified by its fid,
     * to the record's remove-evidence endpoint; on success it mirrors the removal locally. The
     * request runs on the IO scheduler and its callbacks on the main thread, so views may be
     * touched there. The parameter position is the page at call time and shadows the field.
     */
    public void deleteEvidence(String recordId, int position) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Deleting Evidence...");
        progressDialog.show();
        // %s takes the record id; for example, record 57 gives
        // ".../app/offline-record/57/remove-evidence.json" after the base URL.
        apiService.uploadFile(String.format(ApiEndpoints.getApiBaseUrl(this) + "app/offline-record/%s/remove-evidence.json", recordId), evidenceResponse.getEvidences().get(position).getFid()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                                   @Override
                                   public void onNext(Object o) {
                                       // Skips UI work when the screen is already closing.
                                       if (!isFinishing()) {
                                           try {
                                               Toast.makeText(AttachmentViewerActivity.this, "Evidence Deleted Successfully", Toast.LENGTH_SHORT).show();
                                               if (progressDialog != null && progressDialog.isShowing()) {
                                                   progressDialog.dismiss();
                                               }
                                               // Removing from the response's own list means the
                                               // result from onBackPressed no longer holds this
                                               // item.
                                               evidenceResponse.getEvidences().remove(position);
                                               // Guarded because fragments can be shorter than the
                                               // evidence list when null items got no page.
                                               if (position < fragments.size()) {
                                                   fragments.remove(position);
                                               }
                                               // With nothing left to show, the screen closes and
                                               // returns the now empty list.
                                               if (evidenceResponse.getEvidences().isEmpty()) {
                                                   onBackPressed();
                                                   return;
                                               }
                                               // Moves back one page unless the first was deleted.
                                               // Example: deleting page 2 of 3 shows page 1;
                                               // deleting page 0 keeps index 0, which now holds the
                                               // former second item.
                                               if (position != 0) AttachmentViewerActivity.this.position--;
                                               else AttachmentViewerActivity.this.position = position;
                                               attemptTitleView.setVisibility(View.INVISIBLE);
                                               circleView.setVisibility(View.INVISIBLE);
                                               // Title and fragment are read at the updated field
                                               // index, after both removals above.
                                               titleView.setText(evidenceResponse.getEvidences().get(AttachmentViewerActivity.this.position).getTitle());
                                               // Recounts and resets the arrows for the shorter
                                               // list.
                                               updateAttachmentCount();
                                               FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                                               tx.replace(R.id.frame_container, fragments.get(AttachmentViewerActivity.this.position));
                                               tx.commit();
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                               onBackPressed();
                                           }
                                       }
                                   }

                                   @Override
                                   public void onError(Throwable e) {

                                       if (!isFinishing()) {
                                           if (progressDialog != null && progressDialog.isShowing()) {
                                               progressDialog.dismiss();
                                           }
                                       }
                                   }

                                   @Override
                                   public void onComplete() {


                                   }
                               }

                );
    }


}
