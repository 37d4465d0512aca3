/*
 * Progress dialog that inflates its own layout and shows an optional message line, which is hidden
 * when the message is empty.
 */
package com.milavan.wireless.uiservice;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingProgressDialog extends ProgressDialog {

    private TextView msgView;

    private ImageView progressIconView;
    /**
     * Holds a message set before the dialog is created, so onCreate can apply it once the text
     * view exists.
     */
    private String message;
    /**
     * Before onCreate runs msgView is still null, so only the stored field changes; afterwards the
     * text is updated in place.
     */
    public void setMessage(String message){
        this.message = message;
        if(msgView != null){
            msgView.setText(message);
        }
    }


    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loading_progress_dialog);

        msgView = (TextView) findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            msgView.setText(message);
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }
    }
}
