/*
 * Stand-in for the AWS Android SDK's PutObjectRequest: an object to store under a bucket and key.
 */
package com.amazonaws.services.s3.model;

import com.amazonaws.event.ProgressListener;

import java.io.InputStream;

public class PutObjectRequest {

    final String bucketName;
    final String key;
    final InputStream input;
    final ObjectMetadata metadata;
    ProgressListener progressListener;

    public PutObjectRequest(String bucketName, String key, InputStream input, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.key = key;
        this.input = input;
        this.metadata = metadata;
    }

    public void setGeneralProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
