package com.weldaro.phone.android.mobilesdk.common_ui.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A toast with a custom view; cancelAll() takes down every toast of this kind still shown.
 */
public class ToastCompat {

    private static final List<Toast> shown = new ArrayList<>();

    private final Toast toast;

    public ToastCompat(Context context) {
        toast = new Toast(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    /** Toast.LENGTH_SHORT / LENGTH_LONG, or a time in ms (more than 2 s is long). */
    public void setDuration(int duration) {
        toast.setDuration(duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG
                ? duration : (duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        synchronized (shown) {
            shown.add(toast);
        }
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }

    public void cancelAll() {
        synchronized (shown) {
            for (Toast t : shown) {
                t.cancel();
            }
            shown.clear();
        }
    }
}
