package com.milavan.login.api;

import android.text.Html;
import android.text.TextUtils;

import com.milavan.sdk.top.model.ApiModel;

import java.util.List;

/**
 * The gateway's business error for a login or Alipay call: a code, a message and the words in the
 * message to show highlighted. A request error is wrapped in one with only its message.
 */
public class HighLightError implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /** The error codes the screens handle themselves. */
    public static final String CODE_UN_CERTIFIED = "ALIPAY_UN_CERTIFIED";

    public String error_code;
    public String error_msg;
    public List<String> high_light_words;

    public HighLightError() {
    }

    public HighLightError(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public HighLightError(Throwable e) {
        this(e == null ? null : e.getMessage());
    }

    /** The Alipay account behind the request has not passed real-name certification. */
    public boolean isUnCertified() {
        return CODE_UN_CERTIFIED.equals(error_code);
    }

    /** The message with each highlighted word in the accent colour. */
    public CharSequence getHighLightHTMLText() {
        String text = TextUtils.htmlEncode(error_msg == null ? "" : error_msg);
        if (high_light_words != null) {
            for (String word : high_light_words) {
                if (!TextUtils.isEmpty(word)) {
                    String encoded = TextUtils.htmlEncode(word);
                    text = text.replace(encoded, "<font color='#FF6600'>" + encoded + "</font>");
                }
            }
        }
        return Html.fromHtml(text);
    }

    @Override
    public String toString() {
        return "HighLightError{" + error_code + ", " + error_msg + "}";
    }
}
