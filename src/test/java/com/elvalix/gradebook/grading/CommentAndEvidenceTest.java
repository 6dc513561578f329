/*
 * Tests comment posting and evidence upload on the attempt screen, where the screen hands work to
 * CreatePostService and later hears back. Each test drives the screen, runs the started service by
 * hand with Robolectric, and polls in real time with await until the screen or standIn's server
 * shows the outcome. pick feeds files back as a gallery result. pickEvidence writes two files to
 * the cache and picks them on the evidence screen.
 */
package com.elvalix.gradebook.grading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.activity.ViewAttemptsActivity;
import com.elvalix.gradebook.services.CreatePostService;
import com.elvalix.gradebook.database.model.FileUploadRealm;
import com.fasterxml.jackson.databind.JsonNode;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Comments with recorded audio, and evidence, uploaded by CreatePostService. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndEvidenceTest extends AttemptScreenBase {

    /** Runs the service the screen started, as the system would, until the screen hears back. */
    static void runStartedService(BooleanSupplier done) throws InterruptedException {
        // Robolectric records the started service; it is built from that intent and given the
        // command here.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(CreatePostService.class, started).create().startCommand(0, 1);
        // IntentService handles the command on its own worker thread, so the outcome is polled
        // rather than read at once.
        await(done);
    }

    static void touch(android.view.View view, int action) {
        // Down time and event time are both now, at point 0, 0 with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void aTypedCommentWithARecordedClipIsPostedWithItsAudio() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Reports free space on the external files directory, 50,000 of 100,000 blocks available,
        // for the recorder's storage check.
        ShadowStatFs.registerStats(App.getInstance().getExternalFilesDir(null), 100_000, 50_000, 50_000);
        ViewAttemptsActivity screen = open(2, 2);

        // Press and hold the microphone: recording starts after a second and lasts two.
        touch(screen.findViewById(R.id.ivMic), MotionEvent.ACTION_DOWN);
        // Holding for a second starts the recording; the fragment's static recordingPath then
        // names the clip file.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String clip = ReflectionHelpers.getStaticField(AttemptGradingFragment.class, "recordingPath");
        // Nine bytes are written to the clip so the upload has content whose length can be checked
        // later.
        Files.write(new File(clip).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(screen.findViewById(R.id.ivMic), MotionEvent.ACTION_UP);

        ((EditText) screen.findViewById(R.id.ed_comment)).setText("Listen to this");
        screen.findViewById(R.id.postBtn).performClick();
        // Done once the label reaches three comments.
        runStartedService(() -> text(screen, R.id.txt_comments).equals("Comments (3)"));

        assertEquals("Comments (3)", text(screen, R.id.txt_comments));
        // Index 3 is the newly posted comment in the server's list.
        JsonNode posted = standIn.server.state.get("comments").get(3);
        assertEquals("Listen to this", posted.get("body").asText());
        String stored = posted.at("/audios/0/href").asText();
        assertTrue(stored, stored.startsWith("/s3/school-uploads/uploads/audios/"));
        // The server keeps uploaded objects keyed by path without the leading slash; the stored
        // object must be the nine bytes written above.
        assertEquals(9, ((byte[]) ReflectionHelpers.<java.util.Map<String, byte[]>>getField(standIn.server, "objects")
                .get(stored.substring(1))).length);
    }

    @Test
    public void aCommentThatCannotBePostedEndsThePostAndSaysSo() throws Exception {
        ViewAttemptsActivity screen = open(2, 2);
        EditText input = screen.findViewById(R.id.ed_comment);
        input.setText("Offline note");
        screen.findViewById(R.id.postBtn).performClick();
        // Goes offline after the tap but before the service runs, so the post fails inside the
        // service.
        standIn.offline();
        // The screen hears the post has ended: its posting dialog closes and the field is cleared.
        runStartedService(() -> input.getText().length() == 0);
        assertEquals("", input.getText().toString());
        assertEquals(screen.getString(R.string.message_error), ShadowToast.getTextOfLatestToast());
        // The count stays at two since nothing was posted.
        assertEquals("Comments (2)", text(screen, R.id.txt_comments));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        ViewAttemptsActivity screen = open(2, 2);
        screen.findViewById(R.id.postBtn).performClick();
        assertEquals("Please Add Comment", ShadowToast.getTextOfLatestToast());
        // No service was started for the empty comment.
        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** Opens Jane Doe's lab report evidence and picks two files from the gallery. */
    ViewAttemptsActivity pickEvidence() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewAttemptsActivity screen = openEvidence();
        File photo = new File(App.getInstance().getCacheDir(), "bench2.jpg");
        File sheet = new File(App.getInstance().getCacheDir(), "results.pdf");
        // Small files are enough; their names become the evidence titles checked later.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        Files.write(sheet.toPath(), "%PDF-1.4".getBytes());
        pick(screen, photo, sheet);
        return screen;
    }

    /** Picks files from the gallery on the evidence screen. */
    static void pick(ViewAttemptsActivity screen, File... files) {
        screen.findViewById(R.id.gallery_layout).performClick();
        Intent picked = new Intent();
        // newRawUri takes the first file and each later one is added as an item; at least one file
        // must be given or files[0] throws.
        ClipData clip = ClipData.newRawUri("files", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        // The gallery is opened for a result, so its request intent comes from the shadow and is
        // answered with the picked clip.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
    }

    /** Waits, in real time, until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 polls 100 ms apart, about ten seconds; it returns quietly on timeout and
        // leaves the failure to the assertions that follow. Each poll idles the main looper so
        // replies posted by the service reach the screen.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aSecondUploadByTheSameServicePostsOnlyItsOwnFilesAndSkipsAVanishedOne() throws Exception {
        ViewAttemptsActivity screen = pickEvidence();
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Keeps the controller so the same service instance can take a second command.
        org.robolectric.android.controller.IntentServiceController<CreatePostService> service =
                Robolectric.buildIntentService(CreatePostService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // Two existing evidence items plus the two picked make four.
        await(() -> standIn.server.state.get("evidences").size() == 4);

        File gone = new File(App.getInstance().getCacheDir(), "gone.png");
        File more = new File(App.getInstance().getCacheDir(), "more.png");
        Files.write(gone.toPath(), new byte[]{1});
        Files.write(more.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        pick(screen, gone, more);
        // The first file of the second pick is deleted before the service sees it, so its upload
        // must be skipped.
        gone.delete();
        // Start id 2 marks the second command to the same instance.
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        await(() -> standIn.server.state.get("evidences").size() > 4);
        // Only more.png is added; bench2.jpg and results.pdf are not posted a second time.
        assertEquals(java.util.List.of("bench.jpg", "method.pdf", "bench2.jpg", "results.pdf", "more.png"),
                standIn.server.state.get("evidences").findValuesAsText("title"));
    }

    @Test
    public void pickedFilesUploadAndBecomeEvidence() throws Exception {
        ViewAttemptsActivity screen = pickEvidence();
        runStartedService(() -> text(screen, R.id.txt_evidence).equals("Evidences (4)"));
        assertEquals("Evidences (4)", text(screen, R.id.txt_evidence));
        assertEquals(java.util.List.of("bench.jpg", "method.pdf", "bench2.jpg", "results.pdf"),
                standIn.server.state.get("evidences").findValuesAsText("title"));
        // The upload counts kept for the record: none left pending once the evidence is in.
        FileUploadRealm counts = Realm.getDefaultInstance().where(FileUploadRealm.class).equalTo("offlineTestId", 7001L).findFirst();
        assertEquals(0, counts.getUploadCount());
    }

    @Test
    public void aRefusedUploadEndsTheChainWithoutPostingEvidence() throws Exception {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        // Renames the bucket in the stored preference so the upload is refused; an unset
        // preference stays empty.
        prefs.edit().putString("PREF_AMAZON_S3_BUCKET",
                prefs.getString("PREF_AMAZON_S3_BUCKET", "").replace("school-uploads", "closed-bucket")).commit();
        ViewAttemptsActivity screen = pickEvidence();
        // The condition never holds, so this waits the full ten seconds of await before checking
        // that nothing was posted.
        runStartedService(() -> false);
        // Still only the two existing evidence items, on the server and on the screen.
        assertEquals(2, standIn.server.state.get("evidences").size());
        assertEquals("Evidences (2)", text(screen, R.id.txt_evidence));
    }
}
