/*
 * Stand-in for the AWS Android SDK's ProgressListener: told of an upload's progress.
 */
package com.amazonaws.event;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);
}
