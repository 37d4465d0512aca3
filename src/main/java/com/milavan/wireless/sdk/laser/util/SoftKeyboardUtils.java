/*
 * Detects the soft keyboard showing and hiding by watching layout changes of an activity's decor
 * view, and shows or hides the input method for a view or window. A subclass of
 * OnSoftKeyboardChangeListener builds and keeps one layout listener; observeSoftKeyboard registers
 * it, and removeObserveSoftKeyboard removes that same stored instance. On each layout, the
 * listener compares the visible frame height with the decor view height and reports only when the
 * difference changes.
 */
package com.milavan.wireless.sdk.laser.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    public static abstract class OnSoftKeyboardChangeListener {

        /**
         * Created lazily by createOnGlobalLayoutListener and kept, so the same object can be
         * removed later.
         */
        public ViewTreeObserver.OnGlobalLayoutListener listener;

        public abstract void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);

        public ViewTreeObserver.OnGlobalLayoutListener getOnGlobalLayoutListener() {
            return listener;
        }

        public ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(Activity activity) {
            // Only the first activity is used; later calls return the listener bound to that first
            // decor view.
            if (listener == null) {
                final View decorView = activity.getWindow().getDecorView();
                listener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Starts at -1, so the first layout reports unless the height difference
                    // happens to be -1.
                    int previousKeyboardHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int displayHeight = rect.bottom - rect.top;
                        int height = decorView.getHeight();
                        int keyboardHeight = height - displayHeight;
                        if (previousKeyboardHeight != keyboardHeight) {
                            // Visible when the frame is at most 80% of the decor height: with
                            // height 2000, a frame of 1200 gives 0.6 and reports visible with 800,
                            // while 1900 gives 0.95 and reports hidden with 100.
                            boolean hide = (double) displayHeight / height > 0.8;
                            onSoftKeyBoardChange(keyboardHeight, !hide);
                        }

                        // Updated on every layout, so a repeated height reports nothing.
                        previousKeyboardHeight = keyboardHeight;
                    }
                };
            }
            return listener;
        }
    }

    /**
     * Null arguments are ignored; registering again after removal reuses the same listener and its
     * last recorded height.
     */
    public static void observeSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener onSoftKeyboardChangeListener) {
        if (activity != null && onSoftKeyboardChangeListener != null) {
            final View decorView = activity.getWindow().getDecorView();

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                    onSoftKeyboardChangeListener.createOnGlobalLayoutListener(activity));
        }
    }

    public static void removeObserveSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener onSoftKeyboardChangeListener) {
        if (activity != null && onSoftKeyboardChangeListener != null) {
            final View decorView = activity.getWindow().getDecorView();

            // Nothing is removed if no listener was ever created; below API 16 the older method
            // name is used.
            if (onSoftKeyboardChangeListener.getOnGlobalLayoutListener() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onSoftKeyboardChangeListener.getOnGlobalLayoutListener());
                } else {
                    decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onSoftKeyboardChangeListener.getOnGlobalLayoutListener());
                }
            }
        }
    }

    /**
     * 隐藏输入法
     * @param windowToken
     * @param context
     * @return
     */
    public static boolean hideSoftInput(IBinder windowToken, Context context) {
        if (context != null && windowToken != null) {
            // Returns the input method manager's result, or false when either argument is null.
            return ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
        }
        return false;
    }

    /**
     * 隐藏输入法
     * @param view
     * @param context
     * @return
     */
    public static boolean hideSoftInput(View view, Context context) {
        if (context != null && view != null) {
            // Uses the view's window token, which is null while the view is detached, and in that
            // case false is returned.
            return hideSoftInput(view.getWindowToken(), context);
        }
        return false;
    }

    /**
     * 显示输入法
     *
     * @param view
     * @param context
     * @return
     */
    public static boolean showSoftInput(View view, Context context) {
        if (context != null && view != null) {
            // Returns the manager's result, or false when either argument is null.
            return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    showSoftInput(view, 0);
        }
        return false;
    }

}
