/*
 * Stand-in for the AWS Android SDK's ObjectMetadata: the headers stored with an uploaded object.
 */
package com.amazonaws.services.s3.model;

public class ObjectMetadata {

    String contentDisposition;
    long contentLength = -1;

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
