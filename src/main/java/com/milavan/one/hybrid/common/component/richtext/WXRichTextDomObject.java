/*
 * Text DOM object that turns the raw text into a Spannable through RichTextNode.parse, using the
 * DOM context's UI context and instance id, then applies the base class's text styling over the
 * parsed spans.
 */
package com.milavan.one.hybrid.common.component.richtext;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;

import com.milavan.one.hybrid.common.component.richtext.node.RichTextNode;
import com.taobao.weex.dom.WXTextDomObject;

public class WXRichTextDomObject extends WXTextDomObject {

    @Override
    @NonNull
    protected Spanned createSpanned(String result) {
        // Without a UI context or an instance id no parsing is attempted, and the text renders
        // empty instead of unparsed.
        if (getDomContext().getUIContext() == null || TextUtils.isEmpty(getDomContext().getInstanceId())) {
            return new SpannedString("");
        } else {
            Spannable spannable = RichTextNode.parse(getDomContext().getUIContext(), getDomContext().getInstanceId(),
                    result);
            // The flag passed is whatever RichTextNode.createSpanFlag returns for 0.
            updateSpannable(spannable, RichTextNode.createSpanFlag(0));
            return spannable;
        }
    }

}
