package com.weldaro.rider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/** What a rider sees of a web page screen: its bar on top of the window, the page in the room below, and a finger's tap. */
public final class WebPageOnScreen {

    /** The web page shown in view (first found), after the page's bar (null: a page alone) and filling most of the window below it. */
    public static WebView pageBelow(View bar, View root) {
        WebView page = find(root);
        Rect p = onWindow(page);
        int top = bar == null ? 0 : onWindow(bar).bottom;
        assertTrue("the bar is not on top: " + (bar == null ? null : onWindow(bar)), bar == null || bar.isShown() && onWindow(bar).top < top && top < root.getHeight() / 5);
        assertTrue("the page " + p + " has no room below " + top, page.isShown() && p.top >= top && p.width() > root.getWidth() * 3 / 4
                && p.height() > root.getHeight() / 2 && p.bottom <= root.getHeight());
        return page;
    }

    /** A finger's tap on the middle of a view that is shown on the window. */
    public static void fingerTap(View view) {
        Rect at = onWindow(view);
        assertTrue("not on the window: " + at, view.isShown() && !at.isEmpty() && at.bottom <= view.getRootView().getHeight());
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown text in the bar other than its back. */
    public static TextView title(View bar, View back) {
        if (bar instanceof TextView && bar != back && bar.isShown()) {
            return (TextView) bar;
        }
        for (int i = 0; bar instanceof ViewGroup && i < ((ViewGroup) bar).getChildCount(); i++) {
            TextView title = title(((ViewGroup) bar).getChildAt(i), back);
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    private static Rect onWindow(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static WebView find(View v) {
        if (v instanceof WebView && v.isShown()) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView page = find(((ViewGroup) v).getChildAt(i));
            if (page != null) {
                return page;
            }
        }
        return null;
    }
}
