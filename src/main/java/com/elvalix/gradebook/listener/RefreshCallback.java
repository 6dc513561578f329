package com.elvalix.gradebook.listener;

/**
 * Callback invoked when the listener's owner should reload its data. Named apart from
 * SwipeRefreshLayout.OnRefreshListener.onRefresh, which the same screen implements.
 */
public interface RefreshCallback {
    void onScoresChanged();
}
