package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel anchored at the bottom that is either open (fully shown) or closed, when only its top
 * visibleBottomHeight pixels stay in view and the rest slides below.
 */
public class BottomSlidingPanel extends FrameLayout {

    /** Told when the panel opens or closes; isActionUser is true when toggle() caused it. */
    public interface OnPanelStateChangeListener {
        void onPanelOpened(boolean isActionUser);

        void onPanelClosed(boolean isActionUser);
    }

    private OnPanelStateChangeListener panelListener;
    private int visibleBottomHeight;
    private boolean opened;

    public BottomSlidingPanel(Context context) {
        super(context);
    }

    public BottomSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelListener(OnPanelStateChangeListener listener) {
        this.panelListener = listener;
    }

    public void setVisibleBottomHeight(int height) {
        this.visibleBottomHeight = height;
        applyPosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyPosition();
    }

    /** Opens a closed panel and closes an open one, telling the listener it was the user. */
    public void toggle() {
        setOpened(!opened, true);
    }

    public void closePanel() {
        setOpened(false, false);
    }

    public boolean isClosed() {
        return !opened;
    }

    private void setOpened(boolean open, boolean isActionUser) {
        if (opened == open) {
            return;
        }
        opened = open;
        applyPosition();
        if (panelListener != null) {
            if (open) {
                panelListener.onPanelOpened(isActionUser);
            } else {
                panelListener.onPanelClosed(isActionUser);
            }
        }
    }

    private void applyPosition() {
        setTranslationY(opened ? 0 : Math.max(0, getHeight() - visibleBottomHeight));
    }
}
