/*
 * Only reads extras in onCreate. The view work waits for setupViews, which a subclass calls after
 * binding the views, so onCreate must run first. Each button's listener returns the launching
 * intent as result data with its code and finishes, and back does the same with the close code.
 * The decoded bitmap is owned by this page and recycled in onDestroy.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

/**
 * Shows the photo just taken (extra "ticket_img_path") before it is sent. Its buttons answer the
 * caller with a result code: 10031 sends the photo, 10030 takes it again, 10032 opens the example
 * tip for the ticket, and 10029 closes the page. "ticket_tip" and "button_text" replace the tip
 * and the send button's text when given.
 */
public class ShowTicketActivity extends BaseActivity {
    public static final int RESULT_CLOSE = 10029;
    public static final int RESULT_RETAKE = 10030;
    public static final int RESULT_UPLOAD = 10031;
    public static final int RESULT_SHOW_TIP = 10032;

    ImageView ticketImage;
    TextView tipText;
    TextView uploadButton;
    View retakeButton;
    /**
     * Nullable: layouts without an example view leave it null, and setupViews then sets no
     * listener on it.
     */
    View exampleButton;
    View closeButton;

    protected String imagePath;
    protected String ticketTip;
    protected String buttonText;
    protected int pictureType;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("ticket_img_path");
        ticketTip = intent.getStringExtra("ticket_tip");
        buttonText = intent.getStringExtra("button_text");
        pictureType = intent.getIntExtra("PIC_TYPE", 0);
    }

    void setupViews() {
        if (!TextUtils.isEmpty(imagePath)) {
            // decodeFile returns null for a missing or unreadable file; the image view is then
            // left as the layout sets it.
            bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                ticketImage.setImageBitmap(bitmap);
            }
        }
        if (!TextUtils.isEmpty(ticketTip)) {
            tipText.setText(ticketTip);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            uploadButton.setText(buttonText);
        }
        uploadButton.setOnClickListener(resultClick(RESULT_UPLOAD));
        retakeButton.setOnClickListener(resultClick(RESULT_RETAKE));
        if (exampleButton != null) {
            exampleButton.setOnClickListener(resultClick(RESULT_SHOW_TIP));
        }
        closeButton.setOnClickListener(resultClick(RESULT_CLOSE));
    }

    private View.OnClickListener resultClick(final int resultCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning getIntent() gives the caller back the extras it sent, such as
                // "ticket_img_path", next to the code.
                setResult(resultCode, getIntent());
                finish();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Set before super, which finishes the page; a result set after finishing would not reach
        // the caller.
        setResult(RESULT_CLOSE, getIntent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check stops a second recycle of the same bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
