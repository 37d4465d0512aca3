/*
 * Shows one URL's image, fit to centre, in a focusable popup on a black background. Tapping the
 * image dismisses the popup, and updateData loads another URL into the same view.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.squareup.picasso.Picasso;

/** Shows one picture (by URL) over the screen; a tap closes it. */
public class ViewPicturePopupWindow extends PopupWindow {

    private final Context mContext;
    private final ImageView mImageView;

    public ViewPicturePopupWindow(Context context, String url) {
        super(context);
        mContext = context;
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mImageView);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setFocusable(true);
        updateData(url);
    }

    public void updateData(String url) {
        // Picasso loads off the main thread and sets the image when done; a new call for the same
        // view replaces any pending one.
        Picasso.with(mContext).load(url).into(mImageView);
    }
}
