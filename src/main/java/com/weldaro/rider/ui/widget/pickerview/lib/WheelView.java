/*
 * Custom View that draws seven rows of an adapter's items centred on currentItem and turns
 * vertical drags into selection changes. The GestureDetector feeds scroll distances to scrollBy,
 * which moves currentItem by whole rows, keeps the leftover in scrollOffset for drawing, and tells
 * the listener when the index changes. normalize maps any index into the adapter's range, wrapping
 * when cyclic (the default) and clamping otherwise. Lifting or cancelling the touch drops the
 * leftover so the rows snap back to centre.
 */
package com.weldaro.rider.ui.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.weldaro.rider.ui.widget.pickerview.adapter.WheelAdapter;

/**
 * A vertical wheel: the selected item sits in the middle between two lines, neighbours above and
 * below in grey. Dragging moves the selection one item per row height.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Rows drawn and measured: half of it, 3, sits above the centre row and 3 below.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private boolean cyclic = true;
    private int currentItem;
    private String label;
    private float textSize;
    private float scrollOffset;
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setColor(0xffa8a8a8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff2a2a2a);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffd5d5d5);
        // Sets the text size of both paints; a row is twice the text size, so 18 sp at a scaled
        // density of 3 gives 54 px text and 108 px rows.
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which advances to later items.
                scrollBy(distanceY);
                return true;
            }
        });
    }

    public void setTextSize(float size) {
        textSize = size * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextSize(textSize);
        centerPaint.setTextSize(textSize);
        invalidate();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        // The index is normalized against the current adapter, so with no adapter any value
        // becomes 0.
        this.currentItem = normalize(currentItem);
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (cyclic) {
            // Java's % keeps the sign of the dividend: -1 % 12 is -1, which is shifted to 11.
            index %= count;
            return index < 0 ? index + count : index;
        }
        // When not cyclic, the index is clamped: 15 with 12 items gives 11, and -2 gives 0.
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        return textSize * 2;
    }

    /** Moves the wheel by a drag distance; each full row height moves the selection by one. */
    void scrollBy(float distance) {
        scrollOffset += distance;
        // The cast truncates toward zero, so the leftover keeps the drag's sign: 130 px with 54 px
        // rows gives 2 steps and leaves 22 px.
        int steps = (int) (scrollOffset / itemHeight());
        if (steps != 0) {
            scrollOffset -= steps * itemHeight();
            int before = currentItem;
            currentItem = normalize(currentItem + steps);
            // At either end of a non-cyclic list the leftover is dropped so the rows do not drift
            // past the edge.
            if (!cyclic && (currentItem == 0 || currentItem == count() - 1)) {
                scrollOffset = 0;
            }
            if (before != currentItem && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentItem);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // A release snaps the rows back to centre; the selected index stays as it is.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollOffset = 0;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height; resolveSize lets an exact or smaller size from the parent
        // take over.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        int half = VISIBLE_ITEMS / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // When not cyclic, rows past either end stay blank; cyclic rows wrap through
            // normalize.
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(normalize(index)));
            if (i == 0 && label != null) {
                text = text + label;
            }
            // Adding textSize / 3 roughly centres the text baseline in the row; subtracting
            // scrollOffset moves the rows up as a drag advances.
            float y = centerY + i * h - scrollOffset + textSize / 3;
            canvas.drawText(text, x, y, i == 0 ? centerPaint : outerPaint);
        }
    }
}
