/*
 * Turns a plain EditText into a Weex scanner input, where scanner keystrokes land in the field and
 * an Enter key-down fires a "result" event with the text, clears the field and sends a tracking
 * hit. Every key event is also forwarded to JS as "key_event". The soft keyboard starts off,
 * controlled by reflectively calling the EditText's show-on-focus setter. A single tap switches to
 * keyboard mode and starts watching the keyboard, and when the keyboard hides the component drops
 * back to scanner mode. The shared mShowSoftInput flag drives both the text watcher and the
 * delayed focus steps, which all run 200 ms after being requested.
 */
package com.weldaro.rider.weexv2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milavan.sdk.base.utils.SoftKeyboardUtils;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Weex2ScanInputCompoent extends WeexPlatformView {
    private static final String TAG = Weex2ScanInputCompoent.class.getSimpleName();
    private static final String KEY_EVENT = "key_event";
    private static final String EVENT_KEY_ENTER = "enter";

    private EditText mEditText;
    private boolean mAutoFocus = true;
    private boolean mScanNoEnter = false;
    private boolean mShowSoftInput;
    private GestureDetector mGestureDetector;
    private Context context;
    /**
     * Reacts only to the keyboard becoming hidden, returning to scanner mode; passing requestFocus
     * false still ends in requestFocus(), because the delayed step focuses whenever requestFocus
     * is false.
     */
    private SoftKeyboardUtils.OnSoftKeyboardChangeListener mOnSoftKeyboardChangeListener = new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {
        @Override
        public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
            if (!visible) {
                setShowSoftInputAndFocus(false, false);
            }
        }
    };

    public Weex2ScanInputCompoent(Context ctx, int instanceId) {
        super(ctx, instanceId);
        this.context = ctx;
        mEditText = new EditText(ctx);

        // Runs after 200 ms with whatever mShowSoftInput holds by then, which stays false unless
        // the showSoftInputWhenFocus prop was set, and with requestFocus true, so focus here
        // depends on autofocus.
        mEditText.postDelayed(() -> {
            setShowSoftInputAndFocus(true, mShowSoftInput);
        }, 200);

        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        // Touches go only to the gesture detector; when a single tap is consumed (true), the
        // EditText's own touch handling is skipped for that event.
        mEditText.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));

        addEvent();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when scanNoEnter is on and the keyboard is off, once per change with
                // the whole trimmed text, so a scan typed as "A", "B", "C" fires "A", "AB", then
                // "ABC".
                if (mScanNoEnter == true && mShowSoftInput == false) {
                    if (s != null) {
                        String value = s.toString().trim();
                        if (value == null) {
                            return;
                        }
                        if (value.length() > 0) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("value", value);
                            fireEvent("return", params);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                // Strips one trailing newline, so "12345\n" becomes "12345"; the delete re-enters
                // the watcher, which stops because the last character is no longer a newline.
                if (length > 0 && '\n' == s.charAt(length - 1)) {
                    s.delete(length - 1, length);
                }
            }

        });

        mEditText.setKeepScreenOn(true);
    }

    @Override
    public View getView() {
        return mEditText;
    }

    @Override
    protected void onDispose() {
        // The keyboard observer lives on the activity, so it goes with the component.
        SoftKeyboardUtils.removeObserveSoftKeyboard((Activity) context, mOnSoftKeyboardChangeListener);
        super.onDispose();
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Read from the superclass field by reflection; a failed lookup yields null, which
            // matches neither "date" nor "time".
            String mType = getCustomType();
            // In scanner mode on a non-date/time field, a tap turns the keyboard on; the observer
            // is registered after the call because setShowSoftInputAndFocus removes it first, and
            // returning true consumes the tap.
            if (!mShowSoftInput && !"date".equals(mType) && !"time".equals(mType)) {
                setShowSoftInputAndFocus(false, true);
                SoftKeyboardUtils.observeSoftKeyboard((Activity) context, mOnSoftKeyboardChangeListener);
                return true;
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    private boolean isAutoFocus() {
        return mAutoFocus;
    }

    private void addEvent() {
        if (mEditText != null) {
            // Every key event goes to JS before the Enter check, so JS also sees the Enter itself;
            // returning false lets the EditText still process the key.
            mEditText.setOnKeyListener((v, keyCode, event) -> {
                HashMap<String, Object> params = new HashMap<>();
                params.put("value", mEditText.getText().toString());
                params.put("keyCode", event.getKeyCode());
                params.put("action",event.getAction());
                fireEvent(KEY_EVENT,params);
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    Map<String, Object> resultParams = new HashMap<>();
                    // The text is read before clearing; setText("") re-runs the text watcher with
                    // empty text, which fires no "return".
                    String value = mEditText.getText().toString();
                    mEditText.setText("");
                    resultParams.put("result", value);
                    fireEvent("result", resultParams);
                    Map<String,Object> paramsTrack = new HashMap<>();
                    paramsTrack.put("siteId", DwdApplication.getInstance().getSiteId());
                    HxTrackerSdk.getInstance().hit("scan_action", null, paramsTrack);
                }
                return false;
            });
        }
    }

    /**
     * Order matters: store the flag, apply it to show-on-focus, detach the keyboard observer so
     * the hide below cannot call back into this method, and hide the keyboard if it is off; after
     * 200 ms make the field focusable and focus it, always when requestFocus is false and only
     * with autofocus when it is true.
     */
    private void setShowSoftInputAndFocus(final boolean requestFocus, boolean showSoftInput) {
        mShowSoftInput = showSoftInput;
        toggleSystemInput(mEditText, mShowSoftInput);

        SoftKeyboardUtils.removeObserveSoftKeyboard((Activity) context, mOnSoftKeyboardChangeListener);
        if (mShowSoftInput == false) {
            hideSoftInput(mEditText.getWindowToken(), getContext());
        }
        mEditText.postDelayed(() -> {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            if (requestFocus == false || isAutoFocus()) {
                mEditText.requestFocus();
            }
            if (mShowSoftInput) {
                showSoftInput(mEditText, getContext());
            }
        }, 200);
    }

    /**
     * Maps the prop onto the shared path with requestFocus true.
     */
    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean show_soft_input_when_focus) {
        setShowSoftInputAndFocus(true, show_soft_input_when_focus);
    }

    /**
     * Scans the public methods for either setter name and uses the first one found; it does
     * nothing below API 11, and any exception is printed and swallowed, leaving the keyboard
     * setting unchanged.
     */
    private void toggleSystemInput(EditText editText, boolean isShow) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        Method method = null;
        try {
            Class<? extends EditText> cls = editText.getClass();
            Method[] methods = cls.getMethods();
            for (Method itemMethod : methods) {
                String name = itemMethod.getName();
                if (name.equals("setSoftInputShownOnFocus")) {
                    method = cls.getMethod("setSoftInputShownOnFocus",
                            boolean.class);
                    break;
                }

                if (name.equals("setShowSoftInputOnFocus")) {
                    method = cls.getMethod("setShowSoftInputOnFocus",
                            boolean.class);
                    break;
                }
            }

            if (method != null) {
                method.setAccessible(true);
                method.invoke(editText, isShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean bAutoFocus) {
        // getView returns the EditText created in the constructor, so this only stops when that is
        // null.
        if (getView() == null) {
            return;
        }
        mAutoFocus = bAutoFocus;
        // Reflection failures are printed and ignored; the local mAutoFocus, which isAutoFocus
        // reads, is set either way.
        try {
            // 反射获取属性
            Field field = AbstractEditComponent.class.getDeclaredField("mAutoFocus");
            field.setAccessible(true);
            field.set(this, mAutoFocus);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Focuses and selects all right away, so the next scan replaces the old text, then calls
        // focus() again 200 ms later on the main looper, which also hides the keyboard.
        if (mAutoFocus) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.selectAll();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                focus();
            }, 200);
        }
    }

    /**
     * Returns false when the context or token is null, such as a window token read before the view
     * is attached.
     */
    private boolean hideSoftInput(IBinder token, Context context) {
        if (context == null || token == null) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Returns false for a null context or field; otherwise it returns the input method manager's
     * own answer.
     */
    private boolean showSoftInput(EditText editText, Context context) {
        if (context == null || editText == null) {
            return false;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.showSoftInput(editText, 0);
    }

    private String getCustomType() {
        String type = null;
        try {
            Field field = AbstractEditComponent.class.getDeclaredField("mType");
            field.setAccessible(true);
            type = (String) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    @WXComponentProp(name = "screenOn")
    public void setScreenOn(Boolean screenOn) {
        if (mEditText != null) {
            mEditText.setKeepScreenOn(screenOn);
        }
    }

    /**
     * Callable from JS; it focuses and selects all, then hides the keyboard whatever
     * mShowSoftInput holds.
     */
    @JSMethod
    public void focus() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.selectAll();
            hideSoftInput(mEditText.getWindowToken(), getContext());
        }
    }

}
