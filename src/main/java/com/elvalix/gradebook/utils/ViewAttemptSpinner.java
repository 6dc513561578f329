/*
 * AppCompatSpinner subclass that forwards each constructor unchanged and adds no behaviour of its
 * own.
 */
package com.elvalix.gradebook.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class ViewAttemptSpinner extends AppCompatSpinner {

    public ViewAttemptSpinner(Context context) {


        super(context);
    }


    /**
     * Overrides detaching without adding any work, so the spinner detaches exactly as
     * AppCompatSpinner does.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * mode picks a dialog or dropdown popup, as AppCompatSpinner defines it.
     */
    public ViewAttemptSpinner(Context context, int mode) {


        super(context, mode);
    }

    public ViewAttemptSpinner(Context context, AttributeSet attrs) {


        super(context, attrs);
    }

    public ViewAttemptSpinner(Context context, AttributeSet attrs, int defStyleAttr) {


        super(context, attrs, defStyleAttr);
    }

    public ViewAttemptSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {


        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * popupTheme is handed to AppCompatSpinner, which uses it to style the popup.
     */
    public ViewAttemptSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {

        super(context, attrs, defStyleAttr, mode, popupTheme);
    }
}
