/*
 * Static helpers for sizes, resources and styled text on order cards. init stores the application
 * context, and every resource lookup goes through res(). Before init, res() falls back to the
 * system resources, which hold only framework resources and the system display metrics. Bitmaps
 * requested with cache true stay in a static map for the life of the process. The text helpers
 * build a SpannableString and set it on the TextView, or set the plain text when there is nothing
 * to highlight.
 */
package com.milavan.foundation.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen units, resources and text styling for the order cards. Resources come from the context
 * given to init (the app's), else from the system.
 */
public class DisplayUtil {

    public static final int HIGHLIGHT_COLOR = 0xFF0066FF;

    private static Context sContext;
    private static final Map<Integer, Bitmap> sBitmaps = new HashMap<>();

    public static void init(Context context) {
        // The application context is kept rather than the given one, so holding it in a static
        // field does not keep an activity alive.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Resources res() {
        return sContext != null ? sContext.getResources() : Resources.getSystem();
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so sp results grow with larger system
        // text.
        return (int) (sp * res().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorRes) {
        return res().getColor(colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        Drawable drawable = res().getDrawable(drawableRes);
        if (drawable != null) {
            // Bounds are set to the intrinsic size so the drawable can go straight into
            // setCompoundDrawables or a span.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** Decodes a drawable, keeping it for later calls when cache is true. */
    public static Bitmap getBitmap(int drawableRes, boolean cache) {
        if (cache) {
            // Lookup and decode happen under one lock, so two threads asking for the same id
            // decode it once. A failed decode is not stored, so the next call tries again.
            synchronized (sBitmaps) {
                Bitmap bitmap = sBitmaps.get(drawableRes);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(res(), drawableRes);
                    if (bitmap != null) {
                        sBitmaps.put(drawableRes, bitmap);
                    }
                }
                return bitmap;
            }
        }
        // Uncached calls decode a new bitmap every time.
        return BitmapFactory.decodeResource(res(), drawableRes);
    }

    /** Fake bold of the given stroke width (0 turns it off). */
    public static void setBoldStyle(TextView view, float strokeWidth) {
        if (view == null) {
            return;
        }
        TextPaint paint = view.getPaint();
        // FILL_AND_STROKE thickens each glyph by the stroke width; FILL with width 0 restores the
        // normal weight.
        paint.setStyle(strokeWidth > 0 ? android.graphics.Paint.Style.FILL_AND_STROKE : android.graphics.Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        view.invalidate();
    }

    /** Keeps at most max characters, ending with "…" when cut. */
    public static String cellString(String text, int max) {
        // cellString("abcdef", 4) gives "abcd…", so the result can be max + 1 characters long.
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "…";
    }

    /** Hides the middle four digits of an 11-digit phone number. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // "12345678901" becomes "123****8901"; null and strings of any other length come back
        // unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Shows text with every digit highlighted (e.g. waybill numbers and codes). */
    public static void setTextWihHl(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Each digit gets its own span, so a run like 123 carries three spans. Character.isDigit
        // also matches non-ASCII digits.
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(span);
    }

    /** Shows text with [start, end) highlighted and clickable. */
    public static void setTextWihHl(TextView view, String text, int start, int end, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        // An empty text or an invalid range falls back to plain text instead of reaching setSpan
        // with bad bounds.
        if (TextUtils.isEmpty(text) || start < 0 || end > text.length() || start >= end) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(HIGHLIGHT_COLOR);
                // Replaces the default link look with the highlight colour and no underline.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
        // LinkMovementMethod routes taps to the ClickableSpan; without it, onClick never fires.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows text with each occurrence of the given words highlighted. */
    public static void setText(TextView view, String text, String[] words) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || words == null || words.length == 0) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int from = 0;
            int at;
            // The search resumes after each match, so matches of one word never overlap: "aa" in
            // "aaa" is highlighted once, at 0. Each word is searched on its own, so spans of
            // different words may overlap.
            while ((at = text.indexOf(word, from)) >= 0) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = at + word.length();
            }
        }
        view.setText(span);
    }

}
