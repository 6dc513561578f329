package com.elvalix.gradebook.utils;

import android.content.Context;

/**
 * ContextProvider implementation; the application context is looked up but not retained.
 */
public class AppContextProvider implements ContextProvider {
    /**
     * The application context is requested and dropped; nothing is stored.
     */
    public AppContextProvider(Context context) {
        context.getApplicationContext();
    }
}
