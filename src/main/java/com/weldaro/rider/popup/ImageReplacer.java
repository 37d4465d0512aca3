/*
 * Builds a SpannableString from text in which every occurrence of each placeholder from the map is
 * drawn as a drawable looked up by resource name. The placeholder characters stay in the string,
 * and an ImageSpan covers each one. Each map entry is handled inside its own try, so an entry
 * whose name is not found or that throws is skipped while the other entries still apply.
 */
package com.weldaro.rider.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.Map;

public class ImageReplacer {

    public static SpannableString replacePlaceholdersWithImages(Context context, String text, Map<String, String> imageMap) {
        SpannableString spannableString = new SpannableString(text);
        if (imageMap == null || imageMap.isEmpty()) {
            return spannableString;
        }

        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
            String placeholder = entry.getKey();
            String drawableName = entry.getValue();

            try {
                // getIdentifier returns 0 when no drawable with that name exists in the app
                // package, and such an entry is skipped.
                int drawableResId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

                if (drawableResId != 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, drawableResId);

                    if (drawable != null) {
                        // The width is a fixed 55 pixels and the height keeps the intrinsic aspect
                        // ratio. For example, an intrinsic size of 110×50 gives a ratio of 2.2 and
                        // a height of 25.
                        int targetWidth = 55;
                        float aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        int targetHeight = (int) (targetWidth / aspectRatio);

                        drawable.setBounds(0, 0, targetWidth, targetHeight);

                        ImageSpan imageSpan;
                        // ALIGN_CENTER exists only from API 29. Older versions fall back to
                        // baseline alignment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER);
                        } else {
                            imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                        }

                        int startIndex = spannableString.toString().indexOf(placeholder);
                        while (startIndex != -1) {
                            int endIndex = startIndex + placeholder.length();
                            // Every occurrence gets a new span that shares the drawable. The first
                            // span serves only to carry the chosen alignment. The search resumes
                            // at endIndex so matches do not overlap.
                            spannableString.setSpan(new ImageSpan(drawable, imageSpan.getVerticalAlignment()), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            startIndex = spannableString.toString().indexOf(placeholder, endIndex);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }
}
