/*
 * A Weex text-input component for scanner input, built on WXInput, that keeps the field focused
 * and controls when the soft keyboard appears. When the host view is created, a task 200 ms later
 * applies the current keyboard setting. A single tap goes through a GestureDetector and, while the
 * keyboard is off, turns it on and starts watching the keyboard; when the keyboard hides, the
 * watcher turns keyboard mode off again. Enter fires "enter" with the field text and other keys
 * fire "keydown"; with autofocus on, each fired event clears the field and refocuses it.
 * mEditText, mShowSoftInput and mAutoFocus are shared by all these paths, and two private fields
 * of AbstractEditComponent are read or written through reflection.
 */
package com.milavan.sdk.cnhybrid.weex.component;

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
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TMSWeexScanInputComponent extends WXInput {

    /**
     * Whether focusing should bring up the soft keyboard. It starts false, so the first delayed
     * call in initComponentHostView hides the keyboard unless showSoftInputWhenFocus was set
     * before that call runs.
     */
    private boolean mShowSoftInput;
    /**
     * Gates the clear-and-refocus step after each fired event and the focus request in the prop
     * path of setShowSoftInputAndFocus; setAutofocus copies it into the superclass's private
     * field.
     */
    private boolean mAutoFocus = true;

    /**
     * Subscribing to this name or to "enter" installs the key listener in addEvent; "keydown" is
     * fired for keys other than enter and back.
     */
    private static final String KEY_EVENT = "key_event";
    private static final String EVENT_KEY_ENTER = "enter";
    private static final String EVENT_KEY_DOWN = "keydown";

    /**
     * Assigned in initComponentHostView and null before that; onHostViewInitialized and
     * setShowSoftInputAndFocus use it without a null check, so they depend on that having run
     * first.
     */
    private WXEditText mEditText;
    private GestureDetector mGestureDetector;

    public TMSWeexScanInputComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public TMSWeexScanInputComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @Override
    protected WXEditText initComponentHostView(Context context) {
        mEditText = super.initComponentHostView(context);

        // The runnable reads mShowSoftInput when it runs, not when it is posted, so a
        // showSoftInputWhenFocus value applied within these 200 ms is the one used; autoFocus true
        // means focus is requested only if mAutoFocus holds.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowSoftInputAndFocus(true, mShowSoftInput);
            }
        }, 200);

        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        // Only onSingleTapUp can return true, so a tap is consumed only when it switches keyboard
        // mode on; all other touches go on to the EditText's own handling.
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        return mEditText;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        // The listener is installed only if the host view already exists when the event is added;
        // a second matching subscription replaces it with an identical one.
        if (KEY_EVENT.equals(type) || EVENT_KEY_ENTER.equals(type)) {
            if (mEditText != null) {
                mEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The text is read into a String before fireEvent clears the field, so the
                        // event carries the scanned value; a tracking hit tagged with the site id
                        // follows each enter.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            fireEvent(EVENT_KEY_ENTER, mEditText.getText().toString());

                            Map<String, Object> params = new HashMap<>();
                            params.put("siteId", DwdApplication.getInstance().getSiteId());
                            HxTrackerSdk.getInstance().hit("scan_action", null, params);
                        }
                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_ENTER && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                            fireEvent(EVENT_KEY_DOWN, "");
                        }
                        // only enter is consumed; all other keys are passed through unconsumed
                        return keyCode == KeyEvent.KEYCODE_ENTER;

                    }
                });
            }
        }
    }

    private void clearEditText(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.getText().clear();
        }
    }

    /**
     * Fires a Weex event with the given value and timestamp, and also sends attrs.value so the
     * JS-side value attribute matches. With autofocus on, it first clears the field and, 200 ms
     * later, calls focus(), which clears it again and hides the keyboard.
     */
    private void fireEvent(String type, String value) {
        if (type == null) {
            return;
        }
        if (mAutoFocus && mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            clearEditText(mEditText);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    focus();
                }
            }, 200);
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("value", value);
        domChanges.put("attrs", attrs);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
    }

    private boolean isAutoFocus() {
        return mAutoFocus;
    }

    /**
     * Reads the input type held privately by AbstractEditComponent; on any reflection failure it
     * prints the error and returns null, which the tap handler treats as neither "date" nor
     * "time".
     */
    private String getCustomType() {
        try {
            Field field = AbstractEditComponent.class.getDeclaredField("mType");
            field.setAccessible(true);
            return (String) field.get(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onHostViewInitialized(WXEditText host) {
        super.onHostViewInitialized(host);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // drop a trailing newline appended by the scanner
                int slen = s.length();
                // Deleting from the Editable calls this watcher again, so a run of trailing
                // newlines is removed one per call: "AB\n\n" becomes "AB\n", then "AB", and stops
                // because 'B' is not a newline.
                if (slen > 0 && ('\n' == s.charAt(slen - 1))) {
                    s.delete(slen - 1, slen);
                }

            }
        });
    }

    /**
     * A value set before the host view exists is dropped, not stored. Otherwise it is mirrored
     * into the superclass's private mAutoFocus, and a reflection failure is only printed. When
     * true, the field is focused and cleared now, then 200 ms later focus() clears it again and
     * hides the keyboard.
     */
    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {

        if (this.getHostView() == null) {
            return;
        }

        mAutoFocus = autofocus;
        try {
            Field field = AbstractEditComponent.class.getDeclaredField("mAutoFocus");
            field.setAccessible(true);
            field.set(this, mAutoFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAutoFocus) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            clearEditText(mEditText);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    focus();
                }
            }, 200);
        }
    }

    // Enables or disables the soft keyboard on focus through hidden EditText methods
    private void toggleSystemInput(EditText editText, boolean visible) {

        // Earlier API levels skip the toggle and keep the platform default.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            Method method = null;
            final Class<EditText> cls = (Class<EditText>) editText.getClass();
            Method[] methods = cls.getMethods();
            // The first method in getMethods order whose name matches either spelling is used;
            // both take one boolean. If neither exists, nothing is invoked, and any exception is
            // printed and leaves the setting unchanged.
            for (int i = 0; i < methods.length; i++) {
                String methodName = methods[i].getName();
                if (methodName.equals("setSoftInputShownOnFocus")) {
                    method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                    break;
                } else if (methodName.equals("setShowSoftInputOnFocus")) {
                    method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    break;
                }
            }

            if (method != null) {
                method.setAccessible(true);
                method.invoke(editText, visible);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hideSoftInput(IBinder binder, Context context) {
        // Returns false without calling the service when either argument is null, for example when
        // the view is not attached and has no window token.
        if (context == null || binder == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(binder, 0);
    }


    private boolean showSoftInput(EditText view, Context context) {

        if (context == null || view == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, 0);
    }

    /**
     * Passes autoFocus true, so the delayed focus request depends on mAutoFocus.
     */
    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean showSoftInput) {
        setShowSoftInputAndFocus(true, showSoftInput);
    }

    /**
     * Each call unregisters the keyboard observer, so it stays active only from the tap that
     * registered it until the next call. The instance context must be an Activity for these casts.
     * Keyboard-off hides at once; focus and the optional show run 200 ms later.
     */
    private void setShowSoftInputAndFocus(boolean autoFocus, boolean showSoftInput) {
        mShowSoftInput = showSoftInput;
        toggleSystemInput(mEditText, mShowSoftInput);

        SoftKeyboardUtils.removeObserveSoftKeyboard((Activity) getInstance().getContext(), mOnSoftKeyboardChangeListener);

        if (!mShowSoftInput) {
            hideSoftInput(mEditText.getWindowToken(), getContext());
        }

        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                // Example: the tap and keyboard-hidden paths pass autoFocus false, so focus is
                // always requested; the prop path passes true, so focus is requested only when
                // mAutoFocus is true.
                if (!autoFocus || isAutoFocus()) {
                    mEditText.requestFocus();
                }
                if (mShowSoftInput) {
                    showSoftInput(mEditText, getContext());
                }
            }
        }, 200);

    }

    /**
     * Exposed to JS. It always clears the text and hides the keyboard, even when keyboard mode is
     * on.
     */
    @JSMethod
    public void focus() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            clearEditText(mEditText);
            hideSoftInput(mEditText.getWindowToken(), getContext());
        }
    }

    @Override
    public void destroy() {
        // Unregisters before the superclass teardown so the Activity no longer calls back into
        // this destroyed component.
        SoftKeyboardUtils.removeObserveSoftKeyboard((Activity) getInstance().getContext(), mOnSoftKeyboardChangeListener);
        super.destroy();
    }

    /**
     * When the keyboard closes, this switches keyboard mode off with a forced focus request; that
     * call also unregisters this listener, so each tap gives one observation cycle.
     */
    private SoftKeyboardUtils.OnSoftKeyboardChangeListener mOnSoftKeyboardChangeListener = new SoftKeyboardUtils.OnSoftKeyboardChangeListener() {

        @Override
        public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
            if (!visible) {
                setShowSoftInputAndFocus(false,false);
            }
        }
    };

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
            String type = getCustomType();
            // Date and time inputs and an already-on keyboard return false, so the tap goes
            // through to the EditText unchanged.
            if (!mShowSoftInput && !"date".equals(type) && !"time".equals(type)) {
                setShowSoftInputAndFocus(false, true);
                SoftKeyboardUtils.observeSoftKeyboard((Activity) getInstance().getContext(), mOnSoftKeyboardChangeListener);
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
}
