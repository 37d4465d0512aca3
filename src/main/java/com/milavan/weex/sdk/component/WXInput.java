/*
 * Extends Weex's stock input component with JS-callable focus and selection methods and makes the
 * keyboard's Done action fire the change event. When a change listener is registered, addEvent
 * installs an editor-action listener on the host EditText. On IME_ACTION_DONE that listener fires
 * "change" with the current text, calls the parent container's interceptFocus and hides the soft
 * keyboard after a short delay. The InputMethodManager is fetched once in the constructor and
 * reused by hideSoftKeyboard.
 */
package com.milavan.weex.sdk.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.ImmutableDomObject;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

import java.util.HashMap;

public class WXInput extends com.taobao.weex.ui.component.WXInput{

  private static final String TAG = "WXInput";
  private InputMethodManager inputMethodManager;

  public WXInput(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
    super(instance, dom, parent, isLazy);
    inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  /**
   * Does nothing when the host view is null or already focused; otherwise it calls the parent's
   * ignoreFocus before requesting focus on the EditText.
   */
  @JSMethod
  public void focusNow() {
    Log.i(TAG, "focusNow");
    final WXEditText mHost = getHostView();
    if(mHost != null){
      if (!mHost.hasFocus()) {
        if(getParent() != null){
          getParent().ignoreFocus();
        }
        mHost.requestFocus();
        mHost.setFocusable(true);
        mHost.setFocusableInTouchMode(true);
      }
    }
  }

  /**
   * Calls straight into the host view, so the view must already exist.
   */
  @JSMethod
  public void selectAll() {
    Log.i(TAG, "setSelectAll");
    getHostView().selectAll();
  }

  /**
   * start and end go unchanged to EditText.setSelection, which throws IndexOutOfBoundsException
   * when either lies outside the current text length.
   */
  @JSMethod
  public void setSelection(int start, int end) {
    Log.i(TAG, "setSelection: " + start + " , " + end);
    getHostView().setSelection(start, end);
  }

  @Override
  public void addEvent(String type) {
    super.addEvent(type);
    if(getHostView() != null&& !TextUtils.isEmpty(type)) {
      final TextView text = getHostView();
      // Only the change event installs the listener, and setOnEditorActionListener replaces any
      // listener set on the view before.
      if (type.equals(Constants.Event.CHANGE)) {
        getHostView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            ImmutableDomObject domObject=getDomObject();
            // Other IME actions, or a missing dom object, return false so default handling
            // continues.
            if(domObject!=null&&actionId == EditorInfo.IME_ACTION_DONE){
              CharSequence input = text.getText();
              if (input == null) {
                input = "";
              }
              String eventType = null;
              // eventType stays null when the dom lacks a change event, and fireEvent then sends
              // nothing, though focus and keyboard handling still run.
              if (domObject.getEvents().contains(Constants.Event.CHANGE)) {
                eventType = Constants.Event.CHANGE;
              }
              fireEvent(eventType, input.toString());
              if(getParent()!=null){
                getParent().interceptFocus();
              }
              hideSoftKeyboard();
              return true;
            }
            return false;
          }
        });
      }
    }
  }

  /**
   * Does nothing for a null type; the text is sent both in domChanges, with a timestamp, and as
   * params.attrs.value.
   */
  private void fireEvent(String type, String value) {
    if (type != null) {
      HashMap<String, Object> domChanges = new HashMap<>(2);
      domChanges.put("value", value);
      domChanges.put("timeStamp", System.currentTimeMillis());
      HashMap<String, Object> params = new HashMap<>();
      HashMap attrs = new HashMap<>();
      attrs.put("value", value);
      params.put("attrs", attrs);
      WXSDKManager.getInstance().fireEvent(getInstanceId(), getDomObject().getRef(), type, domChanges, params);
    }
  }

  private void hideSoftKeyboard() {
    if (getHostView() != null) {
      // Hides the keyboard after 16 ms, about one frame at 60 fps; the host view is read again
      // inside the runnable to get its window token.
      getHostView().postDelayed(new Runnable() {
        @Override
        public void run() {
          inputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);
        }
      }, 16);
    }
  }

}
