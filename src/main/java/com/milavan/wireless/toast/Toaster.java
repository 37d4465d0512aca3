/*
 * Each toast request runs on the main thread, directly or posted there, and builds a fresh toast:
 * the style creates the view, the text goes to its first TextView, and the style's gravity,
 * offsets and margins are applied before show. The last toast is kept in a static field so the
 * next one cancels it.
 */
package com.milavan.wireless.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.toast.config.IToastStyle;

/**
 * Shows toasts built from ToastParams on the main thread; init must run first with the
 * application.
 */
public class Toaster {

    private static Application sApplication;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(final ToastParams params) {
        // show throws until init has stored the application, even when params are null.
        if (sApplication == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        // A request without params or style is dropped without a message.
        if (params == null || params.style == null) {
            return;
        }
        // On the main thread the toast shows at once; other threads post the work to the main
        // handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(params);
                }
            });
        }
    }

    private static void showNow(ToastParams params) {
        // A new toast replaces the one still on screen.
        if (sToast != null) {
            sToast.cancel();
        }
        IToastStyle<?> style = params.style;
        View view = style.createView(sApplication);
        TextView messageView = findMessageView(view);
        if (messageView != null) {
            messageView.setText(params.text);
        }
        // A new toast for each show, since its view and settings come from this request's style.
        Toast toast = new SafeToast(sApplication);
        toast.setView(view);
        toast.setDuration(params.duration);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        toast.show();
        // Kept only so the next show can cancel it.
        sToast = toast;
    }

    /**
     * The text goes to the first TextView of the style's view.
     */
    private static TextView findMessageView(View view) {
        // Depth-first search: the view itself if it is a TextView, else its children in index
        // order, so a TextView nested in an earlier child wins over a later sibling.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
