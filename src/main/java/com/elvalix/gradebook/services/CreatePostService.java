/*
 * Uploads the files attached to an evidence or comment request to Amazon S3 one at a time, then
 * posts the uploaded keys to the gradebook API and broadcasts the result. onHandleIntent stores
 * the request's attachments in fields, queueFile sorts each file into a type set and gives it a
 * hashed stored name, and uploadNext starts the chain. uploadFile sends one file with this service
 * as progress listener, and progressChanged calls uploadNext again on completion or failure. Once
 * the queue is empty, uploadNext hands the recorded keys to submitEvidence or postComment.
 * Evidence records accumulate across intents in recordIds, recordKeys, recordAttachments and
 * evidenceUrls until submitEvidence drains them.
 */
package com.elvalix.gradebook.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.Gson;
import com.elvalix.gradebook.App;
import com.elvalix.gradebook.AttachmentType;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.FileUploadRealm;
import com.elvalix.gradebook.grading.AttemptGradingFragment;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.network.model.AmazonS3DataModel;
import com.elvalix.gradebook.network.model.Audios;
import com.elvalix.gradebook.network.model.Comment;
import com.elvalix.gradebook.network.model.CommentData;
import com.elvalix.gradebook.network.model.EvidenceResponse;
import com.elvalix.gradebook.utils.CommonUtils;
import com.elvalix.gradebook.utils.FileUtils;
import com.elvalix.gradebook.utils.ViewUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.UUID;

/**
 * Each intent runs on the IntentService worker thread, one after another, so fields keep their
 * values between the intents handled by the same instance.
 */
public class CreatePostService extends IntentService implements ProgressListener {

    private static String TAG = CreatePostService.class.getSimpleName();
    GradebookApi apiService;
    /**
     * Files compare by pathname, so the queue hands them out in pathname order, not in the order
     * they were attached.
     */
    private PriorityQueue<File> uploadQueue = new PriorityQueue<>();
    /**
     * Membership in one of the four type sets decides a file's S3 directory prefix in uploadFile;
     * both request types create the sets afresh.
     */
    private HashSet<File> imageFiles;
    private HashSet<File> videoFiles;
    private HashSet<File> audioFiles;
    private HashSet<File> otherFiles;
    /**
     * Maps a local path to its generated S3 object name, which is the part of the key after the
     * directory prefix.
     */
    private HashMap<String, String> storedNames;
    private HashMap<String, String> uploadedUrls = new HashMap<>();
    /**
     * Holds evidence attachments keyed by record id with the request time in milliseconds
     * appended, so two requests for one record get separate entries.
     */
    private HashMap<String, ArrayList<Audios>> recordAttachments = new HashMap<>();
    /**
     * Uses the same keys as recordAttachments; each value maps a local path to the S3 key its file
     * was uploaded under.
     */
    private HashMap<String, HashMap<String, String>> evidenceUrls = new HashMap<>();
    /**
     * These are parallel lists: recordIds holds the time-suffixed keys and recordKeys the raw
     * record ids. Entries are added and removed together, so index 0 of each names the same
     * pending record.
     */
    List<String> recordIds = new ArrayList<>();
    List<String> recordKeys = new ArrayList<>();
    /**
     * Set per intent and read by uploadNext and uploadFile to pick the submit call and the map
     * that receives each key.
     */
    private String requestType;
    /**
     * Counts failed uploads; while it is non-zero, uploadNext neither starts another upload nor
     * submits.
     */
    private int completedUploads = 0;
    private ArrayList<Audios> commentAttachments;
    private String commentMessage;
    private String threadId;
    private AmazonS3DataModel amazonS3DataModel;
    private AmazonS3Client amazonS3Client;
    private String recordId;
    /**
     * Echoed back as an extra in the comment broadcast.
     */
    int commentUserId;
    private int materialId;
    /**
     * Action of the local broadcast sent when a comment post ends, whether or not a comment came
     * back.
     */
    public static String COMMENT_ACTION_NAME = "COMMENT_ACTION";

    /**
     * super("") gives the worker thread an empty name; apiService has to be set by this injection
     * before any submit uses it.
     */
    public CreatePostService() {
        super("");
        App.getInstance().appComponent.injectCreatePostService(this);
    }

    /**
     * Queues every comment attachment, so commentAttachments must already be set by a comment
     * intent.
     */
    private void queueAllAttachments(String type) {
        for (Audios attachment : commentAttachments) {
            AttachmentType attach = type.equals("post") ? AttachmentType.detect(attachment.getType()) :
                    AttachmentType.detect(attachment.getType());
            queueFile(attach, attachment);
        }
    }

    /**
     * Queues the attachments of every record still in the map, including records that earlier
     * evidence intents left there.
     */
    private void queueRecordAttachments(String type) {
        Iterator iterator;
        iterator = recordAttachments.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            for (Audios attachment : (ArrayList<Audios>) pair.getValue()) {
                AttachmentType attach = type.equals("post") ? AttachmentType.detect(attachment.getType()) :
                        AttachmentType.detect(attachment.getType());
                queueFile(attach, attachment);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent updateIntent) {

        // The type extra is required, because a switch on a null string throws.
        requestType = updateIntent.getStringExtra("type");
        switch (requestType) {
            case "evidence":
                // With record id "42" and a time of 5000 ms, the entry key is "425000"; date is
                // read once, so recordIds, recordAttachments and evidenceUrls all share that key.
                recordId = updateIntent.getStringExtra("KEY_RECORD_ID");
                Date date = new Date();
                recordIds.add(recordId + date.getTime());
                recordKeys.add(recordId);
                imageFiles = new HashSet<>();
                videoFiles = new HashSet<>();
                audioFiles = new HashSet<>();
                otherFiles = new HashSet<>();
                storedNames = new HashMap<>();
                ArrayList<Audios> recordAttachmentList = new ArrayList<>();
                // KEY_ATTACHMENT must be present, since addAll rejects null; the items are copied
                // into a new list that the maps then hold.
                recordAttachmentList.addAll((ArrayList<Audios>) updateIntent.getSerializableExtra("KEY_ATTACHMENT"));
                recordAttachments.put(recordId + date.getTime(), recordAttachmentList);
                evidenceUrls.put(recordId + date.getTime(), new HashMap<String, String>());
                // The S3 bucket name and directory prefixes come from App and are used by every
                // uploadFile call.
                amazonS3DataModel = App.getInstance().getAmazonS3Data();
                break;

            case "comment":
                // The comment path also replaces uploadedUrls and uploadQueue, so keys and files
                // from an earlier comment are not reused; the evidence path keeps both.
                commentAttachments = (ArrayList<Audios>) updateIntent.getSerializableExtra("KEY_ATTACHMENT");
                commentMessage = updateIntent.getStringExtra("message");
                threadId = updateIntent.getStringExtra("tid");
                // User and material ids default to 0 when absent; materialId later becomes
                // postComment's commentViewMode.
                commentUserId = updateIntent.getIntExtra("KEY_COMMENT_USER_ID", 0);
                materialId = updateIntent.getIntExtra("KEY_MATERIAL_ID", 0);
                imageFiles = new HashSet<>();
                videoFiles = new HashSet<>();
                audioFiles = new HashSet<>();
                otherFiles = new HashSet<>();
                storedNames = new HashMap<>();
                uploadedUrls = new HashMap<>();
                uploadQueue = new PriorityQueue<>();
                amazonS3DataModel = App.getInstance().getAmazonS3Data();
                break;
        }
        // Each intent builds a new S3 client.
        amazonS3Client = CommonUtils.createS3Client();
        // Queueing runs when either the comment list or the record map holds attachments, and the
        // request type picks which of the two is queued.
        if (!(commentAttachments == null || commentAttachments.isEmpty()) ||
                !(recordAttachments == null || recordAttachments.isEmpty())) {
            if (requestType.equalsIgnoreCase("evidence"))
                queueRecordAttachments(requestType);
            else
                queueAllAttachments(requestType);

        }

        try {
            // Starts the upload chain; when nothing was queued, it submits at once.
            uploadNext();
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.logException(e);
        }
    }

    private void uploadNext() {
        // A file is uploaded only while no upload has failed. Once the queue is empty and nothing
        // has failed, the request type chooses the submit call; after a failure, neither happens.
        if (!uploadQueue.isEmpty() && completedUploads == 0)
            uploadFile();
        else if (completedUploads == 0) {

            switch (requestType) {
                case "post":
                    break;
                case "evidence":
                    submitEvidence(recordId, recordAttachments, evidenceUrls);
                    break;

                case "comment":
                    postComment(threadId, commentMessage, commentAttachments, uploadedUrls, materialId, commentUserId);
                    break;

                case "reply":
                    break;
            }
        }
    }

    private void uploadFile() {
        // Takes the next file in pathname order; uploadNext calls this only when the queue is
        // non-empty.
        File file = uploadQueue.poll();

        StringBuilder keyBuffer = new StringBuilder("");
        // The prefix comes from the first type set that holds the file, checked in image, video,
        // audio, other order, and the stored name is appended to it, so a key is prefix plus hash
        // plus extension.
        if (imageFiles.contains(file))
            keyBuffer.append(amazonS3DataModel.getAmazonS3().getDirectories().getThoughtImageAttachment());
        else if (videoFiles.contains(file))
            keyBuffer.append(amazonS3DataModel.getAmazonS3().getDirectories().getThoughtVideoAttachment());
        else if (audioFiles.contains(file))
            keyBuffer.append(amazonS3DataModel.getAmazonS3().getDirectories().getThoughtAudioAttachment());
        else if (otherFiles.contains(file))
            keyBuffer.append(amazonS3DataModel.getAmazonS3().getDirectories().getThoughtFileAttachment());

        keyBuffer.append(storedNames.get(file.getAbsolutePath()));

        ObjectMetadata meta = new ObjectMetadata();
        // Gives downloads the local file name, and sets the length so the size of the stream is
        // known before sending.
        meta.setContentDisposition("attachment; filename*=UTF-8''" + file.getName());
        meta.setContentLength(file.length());

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
            // The request targets the configured bucket under the key built above and reports its
            // progress to progressChanged.
            PutObjectRequest putObjectRequest = new PutObjectRequest(amazonS3DataModel.getAmazonS3().getBucketName(),
                    keyBuffer.toString(), inputStream, meta);
            putObjectRequest.setGeneralProgressListener(this);
            // The key is recorded before the upload starts, because its progress events, which
            // drive the next upload and the final submit, may arrive on another thread.
            if (requestType.equalsIgnoreCase("evidence")) {
                // Every evidence key goes into the URL map of the record at the front of
                // recordIds, whichever record the file came from.
                if (!recordIds.isEmpty()) {
                    HashMap<String, String> recordUrls = evidenceUrls.get(recordIds.get(0));
                    recordUrls.put(file.getAbsolutePath(), keyBuffer.toString());
                    evidenceUrls.put(recordIds.get(0), recordUrls);
                    Log.d("evidence file upload", recordIds.get(0) + "  recordId " + file.getAbsolutePath() + " path  " + keyBuffer.toString());
                }
            } else
                uploadedUrls.put(file.getAbsolutePath(), keyBuffer.toString());
            amazonS3Client.putObject(putObjectRequest);
            // When the file cannot be opened no URL is recorded, so buildCommentData skips that
            // file, and the chain goes on with the next one.
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            uploadNext();
        } catch (IOException e) {
            // A failure to close the stream is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Collects uploaded evidence keys into typed groups, sends them for recordId and stores the
     * server's counts in Realm. Each map entry's files are looked up in the URL map of the record
     * at the front of recordIds at that moment, and files with no recorded key are left out.
     */
    private void submitEvidence(String recordId, HashMap<String, ArrayList<Audios>> attachments,
                                final HashMap<String, HashMap<String, String>> evidenceUrl) {

        // There is one group per type, and groups left empty are dropped before sending.
        Audios image = new Audios();
        image.setType("image");
        image.setData(new ArrayList<CommentData>());

        Audios video = new Audios();
        video.setType("video");
        video.setData(new ArrayList<CommentData>());

        Audios audio = new Audios();
        audio.setType("audio");
        audio.setData(new ArrayList<CommentData>());

        Audios file = new Audios();
        file.setType("file");
        file.setData(new ArrayList<CommentData>());

        Log.d("tag evidences", new Gson().toJson(attachments));

        if (!recordIds.isEmpty()) {

            Iterator iterator = attachments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                for (Audios attachment : (ArrayList<Audios>) pair.getValue()) {
                    // Only the part of the MIME type before the slash goes to detect, so
                    // "image/png" passes "image".
                    AttachmentType attachType = AttachmentType.detect(attachment.getType().split("/")[0]);

                    switch (attachType) {
                        case IMAGE:
                            CommentData imageComment = buildCommentData(attachment, evidenceUrl.get(recordIds.get(0)));
                            if (imageComment != null)
                                image.getData().add(imageComment);
                            break;
                        case VIDEO:
                            CommentData videoComment = buildCommentData(attachment, evidenceUrl.get(recordIds.get(0)));
                            if (videoComment != null)
                                video.getData().add(videoComment);
                            break;
                        case FILE:
                            CommentData fileComment = buildCommentData(attachment, evidenceUrl.get(recordIds.get(0)));
                            if (fileComment != null)
                                file.getData().add(fileComment);
                            break;
                        case AUDIO:
                            CommentData audioComment = buildCommentData(attachment, evidenceUrl.get(recordIds.get(0)));
                            if (audioComment != null)
                                audio.getData().add(audioComment);
                            break;

                        default:
                            break;
                    }
                }

                // Each map entry takes one record off the front, keeping the two lists in step, and
                // leaves the map, so a later request neither uploads nor submits it again.
                recordIds.remove(0);
                recordKeys.remove(0);
                iterator.remove();
            }
        }

        // Groups are listed in image, video, audio, file order; with nothing uploaded, the array
        // is empty.
        ArrayList<Audios> allAttachments = new ArrayList<>();
        if (!image.getData().isEmpty())
            allAttachments.add(image);
        if (!video.getData().isEmpty())
            allAttachments.add(video);
        if (!audio.getData().isEmpty())
            allAttachments.add(audio);
        if (!file.getData().isEmpty())
            allAttachments.add(file);

        // If serialization fails, the request still goes out with an empty evidences string.
        String evidences = "";
        try {
            Log.d("tag request", App.jsonMapper.writeValueAsString(allAttachments));
            evidences = App.jsonMapper.writeValueAsString(allAttachments);
        } catch (Exception e) {
            e.printStackTrace();
            ViewUtils.logException(e);
        }

        // The POST goes to the base URL plus app/offline-record/{recordId}/evidence.json, using
        // the recordId of the latest intent; the call runs on the IO scheduler and the callbacks
        // on the main thread.
        apiService.postEvidence(String.format(ApiEndpoints.getApiBaseUrl(this)
                        + "app/offline-record/%s/evidence.json", recordId), evidences).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new io.reactivex.observers.DisposableObserver<EvidenceResponse>() {
                    @Override
                    public void onNext(EvidenceResponse value) {
                        // The record id returned by the server selects the matching local
                        // FileUploadRealm row.
                        int recordId = value.getRecordId();

                        Realm realm = Realm.getDefaultInstance();
                        RealmQuery<FileUploadRealm> realmQuery = realm.where(FileUploadRealm.class);
                        realmQuery.equalTo("offlineTestId", recordId);
                        FileUploadRealm uploadEvidence = realmQuery.findFirst();
                        realm.beginTransaction();

                        if (uploadEvidence != null) {
                            // When an upload count is pending, the new count is evidenceCount plus
                            // uploadCount minus the evidences the server now holds: 2 stored, 3
                            // pending and 4 returned gives 1 still pending. When no evidence list
                            // comes back, the count drops by one.
                            if (uploadEvidence.getUploadCount() > 0) {
                                int uploadCount = uploadEvidence.getUploadCount();
                                Log.d("upload count", String.valueOf(uploadCount));

                                if (value != null && value.getEvidences() != null)
                                    uploadEvidence.setUploadCount(-(value.getEvidences().size() -
                                            (uploadEvidence.getEvidenceCount() + uploadCount)));
                                else if (value != null && value.getEvidences() == null)
                                    uploadEvidence.setUploadCount(uploadEvidence.getUploadCount() - 1);
                                else
                                    uploadEvidence.setUploadCount(0);
                            } else
                                uploadEvidence.setUploadCount(0);

                            // The stored evidence count becomes the server's current total.
                            if (value != null && value.getEvidences() != null)
                                uploadEvidence.setEvidenceCount(value.getEvidences().size());

                            realm.copyToRealmOrUpdate(uploadEvidence);

                            // When no record is pending any more, the counts of every row are
                            // reset to zero, not only this row's.
                            if (recordIds.isEmpty()) {
                                uploadEvidence.setEvidenceCount(0);
                                uploadEvidence.setUploadCount(0);

                                RealmResults<FileUploadRealm> list = realm.where(FileUploadRealm.class).findAll();
                                for (FileUploadRealm upload : list) {
                                    upload.setEvidenceCount(0);
                                    upload.setUploadCount(0);
                                }
                                realm.copyToRealmOrUpdate(list);
                            }

                            realm.commitTransaction();
                        }
                        realm.close();
                        // Receivers get the full response, plus the record id as a Long under
                        // EVIDENCE_KEY, the same extras that broadcastEvidenceKey sends.
                        Intent evidenceIntent = new Intent("KEY_EVIDENCE_ACTION");
                        evidenceIntent.putExtra("KEY_EVIDENCE", value);
                        evidenceIntent.putExtra("EVIDENCE_KEY", Long.valueOf(value.getRecordId()));
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CreatePostService.this).sendBroadcast(evidenceIntent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed submit is only logged, and no broadcast is sent.
                        Log.d("tag error", String.valueOf(t.getLocalizedMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds a file to its type set and to the upload queue, and gives it a stored name. Callers
     * must pass one of the four handled types, since files is otherwise left null.
     */
    private void queueFile(AttachmentType attachment, Audios attachmentModel) {
        HashSet<File> files = null;

        switch (attachment) {
            case IMAGE:
                files = imageFiles;
                break;
            case VIDEO:
                files = videoFiles;
                break;
            case AUDIO:
                files = audioFiles;
                break;
            case FILE:
                files = otherFiles;
                break;
        }

        // A path queued twice is uploaded twice, and storedNames keeps only the second name, so
        // both uploads use one key.
        String filePath = attachmentModel.getmPath();
        File file = new File(filePath);

        files.add(file);
        generateStoredName(file, filePath);
        Log.d("file upload queue", new Gson().toJson(file));
        uploadQueue.add(file);
    }

    /**
     * Names the S3 object by hashing the user uid, the current milliseconds and five UUID
     * characters with SHA-256, then keeping the file's extension.
     */
    private void generateStoredName(File file, final String filePath) {
        String id = App.getInstance().getUserUid()
                + "|"
                + Calendar.getInstance().getTimeInMillis()
                + "|"
                + UUID.randomUUID().toString().substring(0, 5);

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(id.getBytes("UTF-8"));
            // Written as unsigned hex; BigInteger drops leading zeros, so the name can be shorter
            // than 64 characters. If hashing fails, the unhashed id with its | separators is used.
            id = new BigInteger(1, bytes).toString(16);
        } catch (Exception e) {
            Log.e(TAG, "Error in generating filename = " + e.getMessage());
            ViewUtils.logException(e);
        }

        // The file name's extension with its dot, so "photo.jpg" gives ".jpg"; a name with no dot
        // gives none.
        String ext = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
        // The extension starts at the last dot, so "archive.tar.gz" keeps only ".gz", and
        // ".profile" counts wholly as extension.
        String name = id + ext;
        storedNames.put(filePath, name);
    }

    /**
     * Posts a comment's text with one group of its uploaded attachments and broadcasts the
     * outcome. When commentViewMode is 2, the post goes to app/offline-record/{tid}/comment.json;
     * any other value sends it to app/answer/{tid}/comment.json.
     */
    public void postComment(String tid, String message, ArrayList<Audios> attachments,
                            HashMap<String, String> uploadedKeys, final int commentViewMode, final int userId) {

        Audios image = new Audios();
        image.setType("image");
        image.setData(new ArrayList<CommentData>());

        Audios video = new Audios();
        video.setType("video");
        video.setData(new ArrayList<CommentData>());

        Audios audio = new Audios();
        audio.setType("audio");
        audio.setData(new ArrayList<CommentData>());

        Audios file = new Audios();
        file.setType("file");
        file.setData(new ArrayList<CommentData>());

        // Here the full type string goes to detect, while submitEvidence passes only the part
        // before the slash.
        for (Audios attachment : attachments) {
            AttachmentType attachType = AttachmentType.detect(attachment.getType());
            switch (attachType) {
                case IMAGE:
                    image.getData().add(buildCommentData(attachment, uploadedKeys));
                    break;
                case VIDEO:
                    video.getData().add(buildCommentData(attachment, uploadedKeys));
                    break;
                case FILE:
                    file.getData().add(buildCommentData(attachment, uploadedKeys));
                    break;
                case AUDIO:
                    audio.getData().add(buildCommentData(attachment, uploadedKeys));
                    break;
            }
        }

        List<Audios> allAttachments = new ArrayList<>();

        if (!image.getData().isEmpty())
            allAttachments.add(image);
        if (!video.getData().isEmpty())
            allAttachments.add(video);
        if (!audio.getData().isEmpty())
            allAttachments.add(audio);
        if (!file.getData().isEmpty())
            allAttachments.add(file);

        // Only the first non-empty group is sent, in image, video, audio, file order. With no
        // attachments, get(0) throws, the empty catch keeps comments as "", and the text is posted
        // on its own.
        String comments = "";
        try {
            comments = App.jsonMapper.writeValueAsString(allAttachments.get(0));
        } catch (Exception e) {
        }

        (commentViewMode == 2
                ? apiService.postThreadComment(String.format(ApiEndpoints.getApiBaseUrl(this)
                        + "app/offline-record/%s/comment.json", tid), message, comments)
                : apiService.postComment(String.format(ApiEndpoints.getApiBaseUrl(this)
                        + "app/answer/%s/comment.json", tid), message, comments)).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribeWith(new io.reactivex.observers.DisposableObserver<Comment>() {
                    @Override
                    public void onNext(Comment comment) {
                        // Carries the user id and the posted comment to whatever is listening for
                        // COMMENT_ACTION.
                        Intent commentIntent = new Intent(COMMENT_ACTION_NAME);
                        commentIntent.putExtra("KEY_COMMENT_USER_ID", userId);
                        commentIntent.putExtra(AttemptGradingFragment.commentExtraKey, comment);
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CreatePostService.this).sendBroadcast(commentIntent);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The screen is told the post has ended, with no comment for it to add,
                        // and the user that it failed.
                        android.widget.Toast.makeText(CreatePostService.this, com.elvalix.gradebook.R.string.message_error, android.widget.Toast.LENGTH_SHORT).show();
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CreatePostService.this).sendBroadcast(new Intent(COMMENT_ACTION_NAME));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private CommentData buildCommentData(Audios attachment, HashMap<String, String> uploadedKeys) {
        String filePath = attachment.getmPath();
        File file = new File(filePath);

        CommentData commentData = new CommentData();
        commentData.setFilemime(FileUtils.getMimeType(file));
        commentData.setName(file.getName());
        if (uploadedKeys.get(filePath) != null) {
            commentData.setUrl("s3://" + uploadedKeys.get(filePath));
            Log.d("comment data", new Gson().toJson(commentData));
            return commentData;
        } else return null;
    }

    @Override
    public void progressChanged(ProgressEvent event) {
        try {
            switch (event.getEventCode()) {
                case 0:
                    Log.v("AWS", "**** PROGRESS EVENT (IN_PROGRESS) ****");
                    Log.v("AWS", "Bytes transferred = " + event.getBytesTransferred());
                    break;

                case ProgressEvent.COMPLETED_EVENT_CODE:
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****");
                    // An interrupt during either pause skips uploadNext and leaves the remaining
                    // files queued.
                    Thread.sleep(1000);
                    uploadNext();
                    break;

                // codes 8 and 16 count towards completedUploads, which ends the upload chain
                case ProgressEvent.FAILED_EVENT_CODE:
                case 16:
                    completedUploads++;
                    if (!recordKeys.isEmpty()) {
                        // recordKeys holds the raw KEY_RECORD_ID strings, which must parse as a
                        // long here, because only InterruptedException is caught.
                        broadcastEvidenceKey(Long.parseLong(recordKeys.get(0)));
                    }
                    Log.v("AWS", "**** PROGRESS EVENT (FINISHED) ****");
                    Thread.sleep(1000);
                    uploadNext();
                    break;

                default:
                    Log.v("AWS", "**** EVENT CODE: " + event.getEventCode() + " ****");
            }
        } catch (InterruptedException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        Log.v("AWS", "**** END OF PROGRESS EVENT ****");
    }

    /**
     * Sends the evidence action with an empty EvidenceResponse, so receivers learn the record key
     * without any server data.
     */
    private void broadcastEvidenceKey(Long evidenceKey) {

        Intent evidenceIntent = new Intent("KEY_EVIDENCE_ACTION");
        evidenceIntent.putExtra("KEY_EVIDENCE", new EvidenceResponse());
        evidenceIntent.putExtra("EVIDENCE_KEY", evidenceKey);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CreatePostService.this).sendBroadcast(evidenceIntent);
    }
}
