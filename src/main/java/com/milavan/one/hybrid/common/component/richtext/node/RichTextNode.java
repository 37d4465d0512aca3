package com.milavan.one.hybrid.common.component.richtext.node;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.one.hybrid.common.component.richtext.span.ImgSpan;

/**
 * Turns the rich-text value (a JSON array of nodes) into a Spannable. A node is
 * {"type": "span" | "image" | "a", "style": {...}, "attr": {...}, "children": [...]}:
 * a span shows attr.value with style color and fontSize; an image takes style width x height
 * (an ImgSpan that the view binds); an "a" makes its children clickable, opening attr.href.
 */
public class RichTextNode {
    private static final String TYPE_SPAN = "span";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_A = "a";
    /** Stands in for an image in the text. */
    private static final String IMAGE_CHAR = "\uFFFC";

    public static Spannable parse(Context context, String instanceId, String json) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(json)) {
            return builder;
        }
        JSONArray nodes;
        try {
            nodes = JSON.parseArray(json);
        } catch (Exception e) {
            // Not a node list: the value is shown as plain text.
            builder.append(json);
            return builder;
        }
        appendNodes(context, builder, nodes, 1);
        return builder;
    }

    /** Span flags with the given priority; spans of deeper nodes get a higher level. */
    public static int createSpanFlag(int level) {
        return ((level << Spanned.SPAN_PRIORITY_SHIFT) & Spanned.SPAN_PRIORITY) | Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
    }

    private static void appendNodes(Context context, SpannableStringBuilder builder, JSONArray nodes, int level) {
        if (nodes == null) {
            return;
        }
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (node != null) {
                appendNode(context, builder, node, level);
            }
        }
    }

    private static void appendNode(final Context context, SpannableStringBuilder builder, JSONObject node, int level) {
        String type = node.getString("type");
        JSONObject style = node.getJSONObject("style");
        JSONObject attr = node.getJSONObject("attr");
        int start = builder.length();
        if (TYPE_SPAN.equals(type)) {
            if (attr != null && attr.getString("value") != null) {
                builder.append(attr.getString("value"));
            }
            appendNodes(context, builder, node.getJSONArray("children"), level + 1);
        } else if (TYPE_IMAGE.equals(type)) {
            int width = style == null ? 0 : style.getIntValue("width");
            int height = style == null ? 0 : style.getIntValue("height");
            builder.append(IMAGE_CHAR);
            builder.setSpan(new ImgSpan(width, height), start, builder.length(), createSpanFlag(level));
            return;
        } else if (TYPE_A.equals(type)) {
            appendNodes(context, builder, node.getJSONArray("children"), level + 1);
            final String href = attr == null ? null : attr.getString("href");
            if (!TextUtils.isEmpty(href) && builder.length() > start) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, start, builder.length(), createSpanFlag(level));
            }
        } else {
            return;
        }
        int end = builder.length();
        if (style == null || end <= start) {
            return;
        }
        String color = style.getString("color");
        if (!TextUtils.isEmpty(color)) {
            try {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, createSpanFlag(level));
            } catch (IllegalArgumentException e) {
                // An unknown colour leaves the text in the default colour.
            }
        }
        int fontSize = style.getIntValue("fontSize");
        if (fontSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize), start, end, createSpanFlag(level));
        }
    }
}
