// Stand-in for Weex's old WXTextDomObject (com.taobao.weex.dom): makes the Spanned of a text node; a stand-in.
package com.taobao.weex.dom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class WXTextDomObject extends WXDomObject {
    private final DomContext mDomContext = new DomContext();

    public DomContext getDomContext() {
        return mDomContext;
    }

    protected Spanned createSpanned(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        updateSpannable(spannable, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    protected void updateSpannable(Spannable spannable, int spanFlag) {
    }

    /** The instance and context a dom node belongs to. */
    public static class DomContext {
        private Context mUIContext;
        private String mInstanceId;

        public Context getUIContext() {
            return mUIContext;
        }

        public String getInstanceId() {
            return mInstanceId;
        }

        public void set(Context uiContext, String instanceId) {
            mUIContext = uiContext;
            mInstanceId = instanceId;
        }
    }
}
