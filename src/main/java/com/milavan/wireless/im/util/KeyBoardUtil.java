/*
 * Wraps InputMethodManager calls that show or hide the soft keyboard and set a window's soft input
 * mode, and detects whether the keyboard is up by watching layout changes.
 * setOnOnKeyBoardChangeListener attaches a global layout listener to the activity's first content
 * child. On every layout pass that listener measures the visible window height. When that height
 * differs from the last one seen, it decides whether the keyboard is showing and tells the
 * registered listener.
 */
package com.milavan.wireless.im.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always counts as a change and reports to the listener.
     */
    private int usableHeightPrevious;
    private Rect visibleDisplayFrame = new Rect();
    private OnKeyBoardChangeListener listener;

    public static void hideKeyBoard(View edittext) {
        if (edittext != null) {
            InputMethodManager manager = (InputMethodManager) edittext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        }
    }

    /**
     * Returns InputMethodManager.isActive for the view, which tells whether the view is the input
     * method's current target, not whether the keyboard is on screen.
     */
    public static boolean isKeyBoardShow(Context context, View editText) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.isActive(editText);
    }

    public static void showKeyBoard(View edittext) {
        InputMethodManager manager = (InputMethodManager) edittext.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(edittext, 0);
    }

    /**
     * 设置 主 Activity软键盘不会把拓扑布局顶上去
     */
    public static void setSoftInputAdjust(Activity activity,
                                          boolean isConversation) {
        activity.getWindow().setSoftInputMode(
                isConversation ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                        : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnOnKeyBoardChangeListener(Activity activity,
                                              OnKeyBoardChangeListener listener) {
        this.listener = listener;
        ViewGroup content = (ViewGroup) activity
                .findViewById(android.R.id.content);
        // Child 0 of android.R.id.content exists only once the activity's content view is set; if
        // called earlier it is null and the next line throws. Each call adds one more layout
        // listener.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                possiblyResizeChildOfContent();
                            }
                        });

    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView()
                    .getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            boolean isShow = false;
            // The keyboard counts as shown when it hides more than a quarter of the root view. For
            // example, a root of 1920 px and a visible frame of 1000 px give 920 > 480, so it is
            // shown.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                isShow = true;
            } else {
                isShow = false;
            }

            if (listener != null) {
                listener.onChange(isShow);
            }
            mChildOfContent.requestLayout();
            // Stored only after a change, so repeated layouts at the same height do not notify
            // again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        mChildOfContent.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
    }

    public interface OnKeyBoardChangeListener {
        public void onChange(boolean isShow);
    }
}
