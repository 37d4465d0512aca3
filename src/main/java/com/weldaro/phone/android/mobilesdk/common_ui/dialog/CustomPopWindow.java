/*
 * Wraps a PopupWindow whose settings are read from PopupWindowBuilder once, at creation. Changing
 * the builder afterwards does not affect a window already made. A caller sets the view and flags
 * on the builder, calls create, then shows the window with showAsDropDown and closes it with
 * dissmiss.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow around one content view, set up through PopupWindowBuilder and shown below an
 * anchor view.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The window is always sized to its content's own width and height.
        popupWindow = new PopupWindow(builder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setClippingEnabled(builder.clippingEnable);
        // Dismiss-on-outside-touch takes precedence; setOutsideTouchable from the builder only
        // counts when it is switched off.
        if (builder.outsideTouchDismiss) {
            // A background is what lets a touch outside the window dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setOutsideTouchable(builder.outsideTouchable);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // This overload, which takes a gravity, exists on PopupWindow only from API 19.
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        return this;
    }

    public void dissmiss() {
        // The isShowing check makes repeat calls harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        /**
         * Every option starts enabled, so an unconfigured builder gives a focusable window that
         * closes on an outside touch.
         */
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private boolean outsideTouchDismiss = true;
        private boolean clippingEnable = true;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            this.outsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setClippingEnable(boolean clippingEnable) {
            this.clippingEnable = clippingEnable;
            return this;
        }

        public CustomPopWindow create() {
            // An empty View stands in so the PopupWindow always gets a content view.
            if (contentView == null) {
                contentView = new View(context);
            }
            return new CustomPopWindow(this);
        }
    }
}
