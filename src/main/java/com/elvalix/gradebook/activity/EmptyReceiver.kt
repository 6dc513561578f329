package com.elvalix.gradebook.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receiver that accepts a broadcast and ignores it.
 */
class EmptyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // Receiving the broadcast requires no action.
    }
}
