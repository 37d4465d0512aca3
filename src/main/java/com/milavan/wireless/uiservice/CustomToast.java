/*
 * Wraps an Android Toast that shows an inflated custom layout centred on screen. Callers set the
 * text, the duration and an optional image, then call show(). Images load through
 * UIManager.uiServiceAdapter, and the image view is made visible only when both a usable source
 * and the adapter are present.
 */
package com.milavan.wireless.uiservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {

    private TextView msgView;
    private ImageView imageView;
    private Toast toast;

    public CustomToast(Context context) {
        toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast, null);
        msgView = (TextView) v.findViewById(R.id.message_view);
        imageView = (ImageView) v.findViewById(R.id.image_view);

        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void setDuration(int duration){
        toast.setDuration(duration);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    /**
     * If the url is null or empty, or no adapter is set, nothing is loaded and the image view
     * keeps the visibility the layout gave it.
     */
    public void setImgUrl(String url) {
        if (!TextUtils.isEmpty(url) && UIManager.uiServiceAdapter != null){
            UIManager.uiServiceAdapter.displayImage(url, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setResId(int resId) {
        // A value of -1 means "no resource" and is skipped. Any other id, including 0, goes to the
        // adapter.
        if(-1 != resId && UIManager.uiServiceAdapter != null){
            UIManager.uiServiceAdapter.displayImage(resId, imageView);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        toast.show();
    }

}
