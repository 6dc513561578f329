/*
 * View helpers for hiding the soft keyboard, converting dp to whole pixels and coloring a toast
 * from UI-scheme colors read through CommonUtils.getUiSchemeColor. Exceptions from hiding the
 * keyboard go to logException, whose empty body drops them.
 */
package com.elvalix.gradebook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;


public class ViewUtils {

    /**
     * Does nothing when the activity is finishing or has no focused view, because hiding needs the
     * focused view's window token.
     */
    public static void hideKeyboard(Activity activity) {
        try{
            if(!activity.isFinishing()){
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager!=null && activity!=null && activity.getCurrentFocus()!=null ) {
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }catch(NullPointerException e){
            logException(e);
        }catch (Exception e){
            logException(e);
        }
    }

    /**
     * Truncates toward zero. At density 1.5, 10dp gives 15 and 3dp gives 4.5, which becomes 4.
     */
    public static int dpToPixels(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Other resultType values keep the default toast look. Colors apply only when both foreground
     * and background are configured, and the toast is shown in every case.
     */
    public static void styleToast(Context context, Toast toast, int resultType) {
        TextView toastTxt = (TextView) toast.getView().findViewById(android.R.id.message);
        String fgColor = null;
        String bgColor = null;
        // 0 = success, 1 = failure
        if (resultType== 0) {
            fgColor = CommonUtils.getUiSchemeColor(context, "success-text-color");
            bgColor = CommonUtils.getUiSchemeColor(context, "success-color");

        } else if (resultType==1) {
            fgColor = CommonUtils.getUiSchemeColor(context, "danger-text-color");
            bgColor = CommonUtils.getUiSchemeColor(context, "danger-color");

        }

        if (fgColor!=null && bgColor!=null) {
            toastTxt.setTextColor(Color.parseColor(fgColor));
            // SRC_IN tints the existing background drawable with bgColor and keeps its shape.
            toast.getView().getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_IN));
        }

        toast.show();

    }

    /**
     * Empty body, so every exception passed in is discarded.
     */
    public static void logException(Exception e) {
    }
}
