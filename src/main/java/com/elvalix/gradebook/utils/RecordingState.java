/*
 * Three stages of a recording: not started, in progress, done.
 */
package com.elvalix.gradebook.utils;

public enum RecordingState {
    IDLE,
    RECORDING,
    FINISHED
}
