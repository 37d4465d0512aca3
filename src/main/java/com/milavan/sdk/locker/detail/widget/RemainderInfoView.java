/*
 * Shows one locker cell size as two stacked, centred lines built in code. setActivated writes the
 * free count and setHint writes the total or hides it.
 */
package com.milavan.sdk.locker.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One cell size of a locker: the free count large, "of N" (the hint) below it; -1 hides the hint. */
public class RemainderInfoView extends LinearLayout {

    private final TextView mActivated;
    private final TextView mHint;

    public RemainderInfoView(Context context) {
        this(context, null);
    }

    public RemainderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mActivated = new TextView(context);
        // The plain-float setTextSize uses scaled pixels, so this line follows the user's font
        // size.
        mActivated.setTextSize(20);
        addView(mActivated);
        mHint = new TextView(context);
        addView(mHint);
    }

    /**
     * Takes an int, so it overloads rather than overrides View.setActivated(boolean); a boolean
     * call still changes the view state, not this text.
     */
    public void setActivated(int activated) {
        mActivated.setText(String.valueOf(activated));
    }

    /**
     * For example, 12 shows "/12", 0 still shows "/0", and -1 or any other negative value removes
     * the line from layout.
     */
    public void setHint(int hint) {
        if (hint < 0) {
            mHint.setVisibility(GONE);
        } else {
            mHint.setVisibility(VISIBLE);
            mHint.setText("/" + hint);
        }
    }

}
