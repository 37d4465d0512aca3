/*
 * Watches keyboard visibility for an activity and shows or hides the input method.
 * observeSoftKeyboard registers, on the decor view's ViewTreeObserver, a global layout listener
 * that an OnSoftKeyboardChangeListener builds once and keeps. removeObserveSoftKeyboard must be
 * given that same OnSoftKeyboardChangeListener object to unregister it. On each layout pass the
 * listener compares the decor view height with the visible window frame and calls
 * onSoftKeyBoardChange only when the difference changes; the close and show helpers go through
 * InputMethodManager and log outcomes via CNLog.
 */
package com.milavan.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示隐藏的工具类
 */
public class SoftKeyboardUtils {

    public static final String TAG = SoftKeyboardUtils.class.getSimpleName();

    //----------------------------------------------------
    // 监听键盘显示/隐藏的接口
    //----------------------------------------------------

    /*
    * 监听键盘显示/隐藏
    * @param activity 为需要监听的Activity
    * */
    public static void observeSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener onSoftKeyboardChangeListener){
        if(activity != null && onSoftKeyboardChangeListener != null){
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onSoftKeyboardChangeListener.createOnGlobalLayoutListener(activity));
        }
    }

    /*
     * 移除监听键盘显示/隐藏
     * @param activity 为需要监听的Activity
     * */
    public static void removeObserveSoftKeyboard(Activity activity, OnSoftKeyboardChangeListener onSoftKeyboardChangeListener){
        if(activity != null && onSoftKeyboardChangeListener != null && onSoftKeyboardChangeListener.getOnGlobalLayoutListener() != null){
            View decorView = activity.getWindow().getDecorView();
            // removeOnGlobalLayoutListener only exists from API 16; older devices need the earlier
            // removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onSoftKeyboardChangeListener.getOnGlobalLayoutListener());
            } else {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onSoftKeyboardChangeListener.getOnGlobalLayoutListener());
            }
        }
    }

    /*
    * 键盘显示 - 隐藏监听接口
    * */
    public static abstract class OnSoftKeyboardChangeListener{
        /**
         * Null until createOnGlobalLayoutListener runs; keeping the instance here is what lets
         * removal find the exact object that was registered.
         */
        public ViewTreeObserver.OnGlobalLayoutListener listener;

        public ViewTreeObserver.OnGlobalLayoutListener getOnGlobalLayoutListener(){
            return listener;
        }

        public ViewTreeObserver.OnGlobalLayoutListener createOnGlobalLayoutListener(Activity activity){

            // Built only on the first call, so the decor view it measures is the one from the
            // activity passed that first time.
            if(listener == null){
                final View decorView = activity.getWindow().getDecorView();
                listener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Starts at -1 so the first layout pass reports the initial state to
                    // onSoftKeyBoardChange.
                    int previousKeyboardHeight = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect displayFrame = new Rect();
                        decorView.getWindowVisibleDisplayFrame(displayFrame);
                        int displayHeight = displayFrame.bottom - displayFrame.top;
                        int height = decorView.getHeight();
                        // Worked example: decor height 2000 and visible frame 1200 give
                        // keyboardHeight 800; with no keyboard a visible frame of 1900 still
                        // leaves 100, taken up by system bars.
                        int keyboardHeight = height - displayHeight;
                        if (previousKeyboardHeight != keyboardHeight) {
                            // Ratio above 0.8 means hidden: 1200/2000 = 0.6 reports shown,
                            // 1900/2000 = 0.95 reports hidden, so small gaps such as bars do not
                            // count as a keyboard.
                            boolean hide = (double) displayHeight / height > 0.8;
                            onSoftKeyBoardChange(keyboardHeight, !hide);
                        }
                        // Updated on every pass so repeated layouts with the same height stay
                        // silent.
                        previousKeyboardHeight = keyboardHeight;
                    }
                };
            }
            return listener;
        }

        /*
         * 键盘显示/隐藏
         * @param softKeybardHeight 键盘高度
         * @param isShow true:键盘显示 false:键盘隐藏
         */
        public abstract void onSoftKeyBoardChange(int softKeybardHeight, boolean isShow);
    }

    //----------------------------------------------------
    // 关闭键盘的接口
    //----------------------------------------------------

    public static boolean closeSoftInput(Activity act, IBinder token) {
        if (act == null) {
            CNLog.d(TAG + "_soft:failure:act == null Token" );
            return false;
        }
        if (token == null) {
            CNLog.d(TAG + "_soft:failure:act != null Token == null");
            return false;
        }
        InputMethodManager im = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isActive = im.isActive();
        CNLog.d("closeSoftInput isActive:" + isActive);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen; the boolean
        // result is returned and logged unchanged.
        boolean result = im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        CNLog.d(TAG + "_soft:result:" + result + ":active:" + isActive);
        return result;
    }

    /**
     * 关闭键盘
     */
    public static boolean closeSoftInput(Activity act) {

        if (act == null) {
            CNLog.d(TAG + "_soft:failure:act == null" );
            return false;
        }
        InputMethodManager im = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view; with no focused view the method returns
        // false without asking the input method to hide.
        View v = act.getCurrentFocus();
        if (v == null) {
            CNLog.d(TAG + "_soft:failure:v == null" );
            return false;
        }
        boolean result = false;
        result = im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        CNLog.d(TAG + "_soft:result:"+result);
        return result;
    }

    //----------------------------------------------------
    // 显示键盘的接口
    //----------------------------------------------------

    /*
    * 显示软键盘
    * @param activity 当前界面
    * @param v 当前的焦点的view
    * */
    public static boolean showSoftInput(Activity activity, View v){
        if (activity == null) {
            return false;
        }
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(v == null){
            return false;
        }
        // Returns whatever InputMethodManager reports; per the parameter note, v is expected to be
        // the view holding focus.
        return im.showSoftInput(v, 0);
    }
}
