package com.elvalix.gradebook.listener;

/**
 * Callback invoked when the listener's owner should reload its data.
 */
public interface RefreshCallback {
    void onRefresh();
}
