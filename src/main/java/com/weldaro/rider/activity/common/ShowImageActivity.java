/*
 * Displays a bitmap that PictureUtil reads by the id passed in the "PHOTO_TYPE" extra, and closes
 * when the root layout is tapped.
 */
package com.weldaro.rider.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.dwd_show_image)
public class ShowImageActivity extends BaseActivity{

    @ViewById(R.id.dwd_show_image_view)
    ImageView imageView;
    @ViewById(R.id.dwd_root_layout)
    View rootLayout;

    private int imgId;
    private Bitmap bitmap;

    /**
     * Runs after the views are bound, which happens after onCreate, so imgId is already read at
     * this point.
     */
    @AfterViews
    void initView() {
        // 0 is the default for a missing extra; then, or when nothing is read, the image view's
        // visibility is left unchanged.
        if (imgId != 0) {
            bitmap = PictureUtil.readBitMap(this, imgId);
            if(bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's memory when the screen goes away, unless it was already recycled.
        if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgId = getIntent().getIntExtra("PHOTO_TYPE", 0);
    }
}
