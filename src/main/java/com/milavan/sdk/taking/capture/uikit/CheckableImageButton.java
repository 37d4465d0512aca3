/*
 * Keeps its own checked flag, which a click toggles through setChecked. setChecked redraws with
 * state_checked merged into the drawable state and then tells the single listener. Only real
 * changes notify, so setting the same value twice calls the listener once.
 */
package com.milavan.sdk.taking.capture.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

/** An image button that a tap turns on and off (e.g. the torch), telling its listener each change. */
public class CheckableImageButton extends ImageButton implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageButton view, boolean isChecked);
    }

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener: a later call replaces it, and null stops notifications.
     */
    public void setmOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshDrawableState();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means ordinary click listeners already see the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging state_checked has room in the returned array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
