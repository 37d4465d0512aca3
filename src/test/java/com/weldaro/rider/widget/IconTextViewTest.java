/*
 * Builds an IconTextView with the arrow drawable, text size 30 and vertical padding 4, and checks
 * the size it takes for the text "ace". Measured with no limit, its height must be 30 + 2 * 4 =
 * 38. Its width must reach at least the end of the text drawn after the 38-pixel icon and a
 * 1-pixel gap. Attached to a wrap_content frame and laid out before the text is set, it must end
 * at height 38 once setText runs, so setting text lays the view out again.
 */
package com.weldaro.rider.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weldaro.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives Paint real font measurements, so the text bounds used below are real
 * widths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconTextViewTest {

    private IconTextView newView(Activity activity) {
        IconTextView view = new IconTextView(activity);
        view.setTextViewDrawable(R.drawable.arrow);
        view.setDrawTextSize(30);
        view.setPaddingVertical(4);
        return view;
    }

    @Test
    public void wrapContentSizeHoldsTheStripIconAndTextThatAreDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconTextView view = newView(activity);
        view.setText("ace");
        // An UNSPECIFIED spec places no limit on either side, so the view reports the size it
        // wants.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);

        // onDraw paints strip and icon 30 + 2 * 4 px tall; the square icon is as wide.
        assertEquals(38, view.getMeasuredHeight());
        // A Paint with the same text size measures "ace" the way the view's text is drawn.
        Paint paint = new Paint();
        paint.setTextSize(30);
        Rect bounds = new Rect();
        paint.getTextBounds("ace", 0, 3, bounds);
        // Text starts one pixel after the 38-pixel icon. If bounds.right were 50, the width would
        // have to be at least 89.
        int textStart = 38 + 1;
        assertTrue(view.getMeasuredWidth() >= textStart + bounds.right);
    }

    @Test
    public void textSetAfterLayoutLaysTheViewOutAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconTextView view = newView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Runs the first layout pass while the view still has no text.
        shadowOf(Looper.getMainLooper()).idle();

        view.setText("ace");
        // Runs the layout that setText should have requested.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(38, view.getHeight());
    }
}
