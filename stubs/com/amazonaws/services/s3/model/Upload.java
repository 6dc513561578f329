/*
 * Part of the S3 stand-in: sends a PutObjectRequest's bytes to the stand-in server with an HTTP
 * PUT and reports the progress to the request's listener, one event after another on a thread of
 * its own, as the SDK's listener executor does.
 */
package com.amazonaws.services.s3.model;

import com.amazonaws.event.ProgressEvent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Upload {

    private static final ExecutorService EVENTS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "s3-progress");
        thread.setDaemon(true);
        return thread;
    });

    private Upload() {
    }

    public static void send(String server, PutObjectRequest request) {
        try {
            if (server == null) {
                throw new IOException("No S3 address: set the gradebook.api.url system property");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "s3/" + request.bucketName + "/" + request.key).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            if (request.metadata != null && request.metadata.contentDisposition != null) {
                connection.setRequestProperty("Content-Disposition", request.metadata.contentDisposition);
            }
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                // HttpURLConnection buffers the whole body here until the response is read, so
                // these counts are bytes buffered, not bytes sent as in the SDK.
                for (int read; (read = request.input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    report(request, 0, read);
                }
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                throw new IOException("S3 upload refused with HTTP " + status);
            }
        } catch (IOException e) {
            report(request, ProgressEvent.FAILED_EVENT_CODE, 0);
            // The SDK throws AmazonClientException here; this stub throws IllegalStateException.
            throw new IllegalStateException("Unable to upload " + request.key, e);
        }
        report(request, ProgressEvent.COMPLETED_EVENT_CODE, 0);
    }

    private static void report(PutObjectRequest request, int code, long bytes) {
        if (request.progressListener != null) {
            EVENTS.execute(() -> request.progressListener.progressChanged(new ProgressEvent(code, bytes)));
        }
    }
}
