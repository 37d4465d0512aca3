/*
 * Base of the SDK's list adapters, whose rows bind to BaseViewHolders, plus the empty-state row
 * they share. That row is built in code, not inflated: a centered vertical layout of an image, a
 * caption and a button. The image and the button start hidden and show only when given a nonzero
 * resource.
 */
package com.milavan.sdk.common.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;

/** Recycler adapter of the SDK's lists, whose rows are BaseViewHolders. */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /** The row shown instead of the list when it has no rows: an image, a message and a button. */
    public static class EmptyViewHolder extends BaseViewHolder {

        private final ImageView mImage;
        private final TextView mText;
        private final Button mButton;

        public EmptyViewHolder(Context context, ViewGroup parent) {
            super(build(context));
            // The children are read back by index in the order build adds them (image, text,
            // button), so reordering build breaks these casts.
            LinearLayout root = (LinearLayout) itemView;
            mImage = (ImageView) root.getChildAt(0);
            mText = (TextView) root.getChildAt(1);
            mButton = (Button) root.getChildAt(2);
        }

        /**
         * Static, because it runs inside the super call before any field of the holder exists.
         */
        private static View build(Context context) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            // RecyclerView layout params: the row fills the list's width and wraps its content's
            // height.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView image = new ImageView(context);
            image.setVisibility(View.GONE);
            root.addView(image);
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            root.addView(text);
            Button button = new Button(context);
            button.setVisibility(View.GONE);
            root.addView(button);
            return root;
        }

        public void setEmptyText(String text) {
            mText.setText(text);
        }

        public String getEmptyText() {
            return mText.getText().toString();
        }

        public void setEmptyImage(int resId) {
            // A resource id of 0 means no image and hides it.
            if (resId != 0) {
                mImage.setImageResource(resId);
                mImage.setVisibility(View.VISIBLE);
            } else {
                mImage.setVisibility(View.GONE);
            }
        }

        public void setButton(int textResId, View.OnClickListener listener) {
            // A text resource of 0 hides the button; the listener is set only when the button is
            // shown.
            if (textResId != 0) {
                mButton.setText(textResId);
                mButton.setOnClickListener(listener);
                mButton.setVisibility(View.VISIBLE);
            } else {
                mButton.setVisibility(View.GONE);
            }
        }
    }
}
