/*
 * Shows a short message, with an optional image, as a dialog tied to an Activity that dismisses
 * itself. Set msg, duration in seconds, resId or imgUrl before the first show, because onCreate
 * copies them into the views only once. After setup a delayed message to mHandler dismisses the
 * dialog when the duration is up, unless it is no longer showing or the Activity is finishing.
 */
package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ToastDialog extends AlertDialog {
    private Activity activity;
    private int duration;
    private ImageView imageView;
    private String imgUrl;
    private TextView msgView;
    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates the dialog.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message message) {
            // Code 12 is the only message handled, and it does nothing if the dialog is already
            // gone or the Activity is finishing.
            if (message != null && message.what == 12 && ToastDialog.this.isShowing() && ToastDialog.this.activity != null && !ToastDialog.this.activity.isFinishing()) {
                ToastDialog.this.dismiss();
            }
        }
    };
    private String msg;
    /**
     * -1 means no drawable resource; any other value takes precedence over imgUrl in initView.
     */
    private int resId = -1;

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getResId() {
        return this.resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public ToastDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.toast);
        initView();
    }

    private void initView() {
        this.msgView = (TextView) findViewById(R.id.message_view);
        this.imageView = (ImageView) findViewById(R.id.image_view);
        this.msgView.setText(this.msg);
        // An image is shown only when an adapter is registered. Otherwise the image view keeps its
        // layout visibility.
        if (this.resId != -1 && UIManager.uiServiceAdapter != null) {
            UIManager.uiServiceAdapter.displayImage(this.resId, this.imageView);
            this.imageView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(this.imgUrl) && UIManager.uiServiceAdapter != null) {
            UIManager.uiServiceAdapter.displayImage(this.imgUrl, this.imageView);
            this.imageView.setVisibility(View.VISIBLE);
        }
        // duration is in seconds: 3 gives a 3000 ms delay, and the default 0 dismisses on the next
        // pass of the message loop.
        this.mHandler.sendMessageDelayed(Message.obtain(this.mHandler, 12), (long) (this.duration * 1000));
    }
}
