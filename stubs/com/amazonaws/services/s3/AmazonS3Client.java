/*
 * Stand-in for the AWS Android SDK's S3 client: S3 cannot be reached here, so each object is
 * stored on this machine's stand-in server, at <gradebook.api.url>s3/<bucket>/<key>, the address
 * that the app's own setting gives. Progress is reported as the SDK does: byte counts (code 0),
 * then completed (4) or failed (8).
 */
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.s3.model.PutObjectRequest;

public class AmazonS3Client {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public void putObject(PutObjectRequest request) {
        com.amazonaws.services.s3.model.Upload.send(System.getProperty("gradebook.api.url"), request);
    }
}
