/*
 * Turns typed-in text into scan results. Text arriving in this single-line field is gathered until
 * input pauses, then it is trimmed, wrapped in a LaserScanResult with a timestamp and passed to
 * the callback, and the field is cleared. init() installs the text watcher, key filter and focus
 * handling, and setCallback must be called before text arrives because the callback is invoked
 * without a null check. A global layout listener on the inherited activity's decor view watches
 * the visible window height: it takes focus when the soft keyboard looks hidden and drops focus
 * when it looks shown. That listener is added on attach or when auto-seize is enabled, and removed
 * on detach or when it is disabled.
 */
package com.milavan.wireless.sdk.laser.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.lifecycle.LifeCycleEditText;
import com.milavan.wireless.sdk.laser.util.SoftKeyboardUtils;

import java.lang.reflect.Method;

public class LaserScanEditText extends LifeCycleEditText {

    private LaserScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the time of the latest text change and is reported as the stage-1 end timestamp. A
     * delayed callback therefore carries the time of the last keystroke, not the time it was
     * delivered.
     */
    private long callbackTimeMillis;
    private AutoSeizeFocusListener autoSeizeFocusListener;
    /**
     * Gates both the layout listener registration and the requestFocus call in focus().
     */
    private boolean autoSeizeFocus = true;

    public LaserScanEditText(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LaserScanEditText(Context context) {
        this(context, null);
    }

    public LaserScanEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCallback(LaserScanCallback callback) {
        this.callback = callback;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With the flag off, this call removes any existing listener instead of adding one.
        registerGlobalLayoutListener(autoSeizeFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the layout listener; it is added again on the next attach.
        registerGlobalLayoutListener(false);
        super.onDetachedFromWindow();
    }

    /**
     * Focusability starts off here and is turned on later by focus(). Pointing next-focus-down at
     * its own id keeps focus on this view. Removing the watcher before adding it stops repeated
     * init calls from registering it twice.
     */
    public void init() {
        setFocusable(false);
        setSingleLine(true);
        toggleSystemInput(this, false);
        setNextFocusDownId(getId());
        removeTextChangedListener(watcher);
        addTextChangedListener(watcher);
        setOnKeyListener(onKeyListener);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SoftKeyboardUtils.hideSoftInput(v, getContext());
                }
            }
        });
    }

    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        this.autoSeizeFocus = autoSeizeFocus;
        registerGlobalLayoutListener(autoSeizeFocus);
    }

    /**
     * At most one listener is held at a time. Adding when one is present does nothing, while
     * removal nulls the field, so a later add creates a fresh listener with its tracked heights
     * reset.
     */
    private void registerGlobalLayoutListener(boolean autoSeizeFocus) {

        if (activity == null) {
            // 没有目标，无法获取焦点，也不需要
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        if (autoSeizeFocus) {

            if (autoSeizeFocusListener == null) {
                autoSeizeFocusListener =
                        new AutoSeizeFocusListener(decorView);
                activity.getWindow().getDecorView().getViewTreeObserver()
                        .addOnGlobalLayoutListener(autoSeizeFocusListener);
            }
        } else {
            if (autoSeizeFocusListener != null) {
                activity.getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(autoSeizeFocusListener);
                autoSeizeFocusListener = null;
            }
        }
    }


    /**
     * Runs focus() on the main looper after 100 ms.
     */
    public void delayRequestFocus() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus();
            }
        }, 100);
    }

    /**
     * Finds, via reflection, whichever of the public methods setSoftInputShownOnFocus or
     * setShowSoftInputOnFocus appears first, and calls it with show. Below HONEYCOMB it does
     * nothing, and reflection failures only print a stack trace.
     */
    private void toggleSystemInput(final EditText editText, final boolean show) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        Method method = null;
        try {
            Class<? extends EditText> cls = editText.getClass();
            Method[] methods = cls.getMethods();
            for (Method method1 : methods) {
                String mName = method1.getName();
                if (mName.equals("setSoftInputShownOnFocus")) {
                    method =
                            cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                    break;
                }
                if (mName.equals("setShowSoftInputOnFocus")) {
                    method =
                            cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    break;
                }
            }
            if (null != method) {
                method.setAccessible(true);
                method.invoke(editText, Boolean.valueOf(show));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Focuses first, then returns without selecting when start is negative or either bound is past
     * the text length; with length 5, (2, 7) is ignored.
     */
    public void setSelectionRange(int start, int end) {
        focus();
        int length = this.length();
        if (start < 0 || start > length || end > length) {
            return;
        }
        setSelection(start, end);
    }

    public void setSelectionAll() {
        setSelectionRange(0, length());
    }

    /**
     * Returns early when the view is disabled or already focusable and focused. When auto-seize is
     * off, the view becomes focusable but does not request focus.
     */
    public void focus() {
        if (!isEnabled()) {
            return;
        }

        if (isFocusable() && isFocused()) {
            return;
        }

        setFocusable(true);
        setFocusableInTouchMode(true);

        if (autoSeizeFocus) {
            requestFocus();
        }

    }


    // 拦截方向键和Tab键，避免焦点移走
    private final View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes both down and up events for the four arrow keys and Tab so focus cannot
            // move away; all other keys fall through.
            return event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                || event.getKeyCode() == KeyEvent.KEYCODE_TAB;
        }
    };

    /**
     * Once set, this stays true until the delayed runnable delivers the code.
     */
    boolean needWait = false;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Typing "A" into an empty field gives start 0 and after 1, so delivery waits.
            // Inserting "ABC" in one change gives start 0 and after 3, so the callback fires at
            // once.
            if (start > 0 || after == 1) {
                needWait = true;
            }
        }

        @Override
        public void afterTextChanged(Editable e) {
            callbackTimeMillis = System.currentTimeMillis();
            // Clearing the field after a callback passes through here, and the early return keeps
            // an empty code from being reported; the timestamp is still updated.
            if (e.length() == 0) {
                return;
            }

            if (!needWait) {
                invokeCallback();
            } else {
                // 延迟回调，等待扫描输入结束
                handler.removeCallbacks(runnable);
                // Each new character restarts the 65 ms timer, so delivery happens 65 ms after the
                // last one; characters at 0, 10 and 20 ms lead to delivery at 85 ms.
                handler.postDelayed(runnable, 65L);
            }
        }
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invokeCallback();
            needWait = false;
        }
    };

    /**
     * Text made only of whitespace is cleared without a callback. Otherwise the trimmed text is
     * sent, so " 123 " arrives as "123", and the clear that follows reaches the watcher as empty
     * text.
     */
    private void invokeCallback() {
        Editable text = getEditableText();
        if (text.length() <= 0) {
            return;
        }

        String code = text.toString().trim();
        if (TextUtils.isEmpty(code)) {
            getText().clear();
            return;
        }

        LaserScanResult.BarcodeResult barcodeResult =
                new LaserScanResult.BarcodeResult();
        barcodeResult.setBarcode(code);

        LaserScanResult.Performance performance = new LaserScanResult.Performance();
        performance.setStage1EndTimestamp(callbackTimeMillis);

        LaserScanResult laserScanResult = new LaserScanResult();
        laserScanResult.setBarcodeResult(barcodeResult);
        laserScanResult.setPerformance(performance);

        callback.scanFinish(laserScanResult);

        getText().clear();
    }

    /**
     * Reacts only when the gap between decor height and visible frame height changes, and even
     * then only when the hidden or shown status flips.
     */
    class AutoSeizeFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
        int previousKeyboardHeight = -1;
        Boolean previousHideStatus = null;
        View decorView;

        public AutoSeizeFocusListener(View decorView) {
            this.decorView = decorView;
        }

        @Override
        public void onGlobalLayout() {

            if (!autoSeizeFocus) {
                return;
            }

            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            int totalHeight = decorView.getHeight();
            int keyboardHeight = totalHeight - visibleHeight;
            // With a total of 2000, a visible 1900 gives 0.95, which counts as hidden and calls
            // focus(); a visible 1200 gives 0.6, which counts as shown and calls clearFocus(). The
            // first evaluation always acts because there is no earlier status yet.
            if (previousKeyboardHeight != keyboardHeight) {

                previousKeyboardHeight = keyboardHeight;

                // 可见高度超过总高度的80%视为键盘已隐藏
                boolean hideStatus = (double) visibleHeight / totalHeight > 0.8;
                if (previousHideStatus != null && hideStatus == previousHideStatus) {
                    // 相同状态不重复触发
                    return;
                }

                previousHideStatus = hideStatus;
                // 系统输入发生变化
                if (hideStatus) {
                    focus();
                } else {
                    clearFocus();
                }
            }

        }
    }

    class AutoSeizeFocusChangeListener implements
        ViewTreeObserver.OnGlobalFocusChangeListener {
        View decorView;

        public AutoSeizeFocusChangeListener(View decorView) {
            this.decorView = decorView;
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        }
    }
}
