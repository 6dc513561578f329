/*
 * Drives the attachment viewer from the attempt screen and checks which fragment each page shows,
 * what a document page loads, and how deleting evidence empties the pager and closes the viewer.
 * openFirst lays out the screen's list, taps its first row and builds the viewer from the intent
 * the screen started. page and next read and advance the current page, idling the main looper
 * after each tap so fragment changes land before the checks.
 */
package com.elvalix.gradebook.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.AttachmentViewerActivity;
import com.elvalix.gradebook.activity.RubricGradingTest;
import com.elvalix.gradebook.activity.ViewAttemptsActivity;
import com.elvalix.gradebook.network.model.EvidenceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Paging through an answer's attachments or a record's evidence, and deleting evidence. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentViewerTest extends AttemptScreenBase {

    /** Taps the first item of the screen's attachment or evidence list and opens the viewer. */
    static AttachmentViewerActivity openFirst(ViewAttemptsActivity screen) {
        RecyclerView items = screen.findViewById(R.id.user_attempt_attachment_list_recycler_view);
        RubricGradingTest.layOut(items);
        items.getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the viewer is built
        // from the captured intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        AttachmentViewerActivity viewer = Robolectric.buildActivity(AttachmentViewerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    static Fragment page(AttachmentViewerActivity viewer) {
        // Whatever fragment occupies the frame container is treated as the page currently shown.
        return viewer.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void next(AttachmentViewerActivity viewer) {
        viewer.findViewById(R.id.txt_next).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAnswersAttachmentsPageThroughAPictureAClipAndADocument() {
        // Cell column 2, row 2 opens the essay attempt whose answer has three attachments.
        AttachmentViewerActivity viewer = openFirst(open(2, 2));
        assertTrue(page(viewer) instanceof PictureViewerFragment);
        next(viewer);
        assertTrue(page(viewer) instanceof AudioVideoPlayerFragment);
        next(viewer);
        assertTrue(page(viewer) instanceof WebViewFragment);

        // The document opens through the site's session merge, with the stored cookies.
        WebView web = page(viewer).getView().findViewById(R.id.fragment_web_view_content_web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The redirect target is the file path, percent-encoded, and the access token goes along
        // in the query.
        assertTrue(loaded, loaded.startsWith(standIn.server.url() + "app/merge-session?redirect_url=%2Fcore%2Ffile%2F303"));
        assertTrue(loaded, loaded.contains("access_token="));
        // The cookie store must hold the policy cookie for the site once the document page opens.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie(standIn.site())).contains("CloudFront-Policy=standin-policy"));
    }

    @Test
    public void aClipWithoutAStreamShowsItsPreviewAndLaterPagesKeepTheirItems() {
        // Dropping "playable" from the second attachment sends the clip to its preview; the titles
        // check that the pages after it still show the second and third items.
        standIn.stored("/answer_sets/0/answers/0/attachments/1").remove("playable");
        AttachmentViewerActivity viewer = openFirst(open(2, 2));
        next(viewer);
        assertEquals("reading.mp3", page(viewer).getArguments().getString("KEY_TITLE"));
        next(viewer);
        assertEquals("notes.pdf", page(viewer).getArguments().getString("KEY_TITLE"));
    }

    @Test
    public void deletedEvidenceLeavesTheServerAndThePagerAndAnEmptyListGoesBack() {
        ViewAttemptsActivity screen = openEvidence();
        AttachmentViewerActivity viewer = openFirst(screen);
        assertTrue(page(viewer) instanceof PictureViewerFragment);

        // Two evidence items at the start: each pass deletes the shown item through the menu's
        // first row and its confirm dialog, and the server count drops to 1, then 0.
        for (int left = 1; left >= 0; left--) {
            viewer.findViewById(R.id.iv_menu).performClick();
            tapRow(popup(), R.id.menu_recycler, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(left, standIn.server.state.get("evidences").size());
        }
        // Once the last item goes, the viewer finishes with RESULT_OK and hands back an empty
        // evidence list.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertTrue(((EvidenceResponse) shadowOf(viewer).getResultIntent().getSerializableExtra("KEY_EVIDENCE")).getEvidences().isEmpty());
    }
}
