/*
 * Callback receiving the clicked view and its int index.
 */
package com.elvalix.gradebook.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int index);
}
