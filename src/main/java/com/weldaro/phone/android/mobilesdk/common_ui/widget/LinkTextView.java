package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView for a message with an HTML link: a tap hands the link's text and address on.
 */
public class LinkTextView extends TextView {

    private static final Pattern HREF = Pattern.compile("<a[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public interface OnLinkTextViewClickListener {
        void onHrefClick(String title, String url);
    }

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tells the listener the first link of the HTML message; nothing when it has none. */
    public void performTextClick(String htmlMessage, Activity activity, OnLinkTextViewClickListener listener) {
        if (htmlMessage == null || listener == null || (activity != null && activity.isFinishing())) {
            return;
        }
        Matcher m = HREF.matcher(htmlMessage);
        if (m.find()) {
            listener.onHrefClick(Html.fromHtml(m.group(2)).toString(), m.group(1));
        }
    }
}
