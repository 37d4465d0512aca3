// Stand-in for Weex v1's AbstractEditComponent (com.taobao.weex.ui.component): input/textarea over WXEditText with
// value, placeholder, type, autofocus and the input/change events; a stand-in.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Constants;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    private boolean mAutoFocus;
    private String mType = "text";

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public AbstractEditComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXEditText initComponentHostView(Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        return editText;
    }

    protected void appleStyleAfterCreated(WXEditText editText) {
        editText.setSingleLine(!"textarea".equals(getComponentType()));
    }

    @Override
    protected void onHostViewInitialized(final WXEditText host) {
        super.onHostViewInitialized(host);
        // Only the input event is fired here, and its params carry just the value; Weex also adds
        // a timeStamp and fires change when focus leaves after an edit.
        host.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getEvents().contains(Constants.Event.INPUT)) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("value", s.toString());
                    fireEvent(Constants.Event.INPUT, params);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (mAutoFocus) {
            host.requestFocus();
        }
    }

    /**
     * Only these five keys are handled in this stub; Weex also handles keys such as maxlength,
     * color, fontSize and returnKeyType.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        WXEditText host = getHostView();
        switch (key) {
            case "value":
                if (host != null) {
                    host.setText(WXUtils.getString(param, ""));
                }
                return true;
            case "placeholder":
                if (host != null) {
                    host.setHint(WXUtils.getString(param, ""));
                }
                return true;
            case "type":
                mType = WXUtils.getString(param, "text");
                if (host != null) {
                    // Here tel gets the number class, unlike Weex, which gives it the phone class;
                    // email and url also fall to plain text here instead of their own variations.
                    host.setInputType("number".equals(mType) || "tel".equals(mType) ? InputType.TYPE_CLASS_NUMBER
                            : "password".equals(mType) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            : InputType.TYPE_CLASS_TEXT);
                }
                return true;
            case "autofocus":
                mAutoFocus = WXUtils.getBoolean(param, false);
                return true;
            case "disabled":
                if (host != null) {
                    host.setEnabled(!WXUtils.getBoolean(param, false));
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }
}
