package com.weldaro.rider;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Test helper: what a rider sees on the window. */
public final class OnWindow {

    private OnWindow() {
    }

    /** Each view is shown, with a size, wholly inside the window; a text view has a word, an image view a picture. */
    public static void assertShown(View... views) {
        for (View view : views) {
            String name = view.getResources().getResourceEntryName(view.getId());
            Rect shown = new Rect();
            assertTrue(name + " is not wholly on the window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                    && view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight());
            assertTrue(name + " has no word", !(view instanceof TextView) || ((TextView) view).length() > 0);
            assertTrue(name + " has no picture", !(view instanceof ImageView) || ((ImageView) view).getDrawable() != null);
        }
    }
}
