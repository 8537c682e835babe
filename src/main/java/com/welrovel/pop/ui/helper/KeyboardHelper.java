package com.welrovel.pop.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard and input helpers. Every method accepts a null activity and then does nothing.
 */
public class KeyboardHelper {

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        imm(activity).showSoftInput(focus != null ? focus : activity.getWindow().getDecorView(), InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        hideKeyboard(activity, activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard and keeps it hidden when the window gets focus again.
     */
    public static void dismissKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        setInputState(activity, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        hideKeyboard(activity);
    }

    /**
     * Undoes dismissKeyboard, so a focused field may bring the keyboard up again.
     */
    public static void resetKeyboardState(Activity activity) {
        if (activity == null) {
            return;
        }
        setInputState(activity, WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    /** Changes the window's keyboard state and keeps its adjust mode. */
    private static void setInputState(Activity activity, int state) {
        int mode = activity.getWindow().getAttributes().softInputMode;
        activity.getWindow().setSoftInputMode((mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | state);
    }

    public static void clearFocus(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        activity.getCurrentFocus().clearFocus();
    }

    /**
     * Limits the field to maxLength characters and strips leading spaces; onChange, if any, runs
     * on every change.
     */
    public static void attachLengthWatcher(EditText editText, int maxLength, Runnable onChange) {
        editText.addTextChangedListener(new MaxLengthTextWatcher(onChange, maxLength, editText));
    }
}
