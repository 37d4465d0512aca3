/*
 * Shows the image named by the "path" intent extra in a crop view and returns a result intent
 * carrying an "imagePath" extra. The middle button rotates the image by 90 degrees. The left
 * button returns an empty path. The right button crops and saves the image on a single background
 * thread, then finishes with the saved path. onDestroy shuts the executor down, so tasks already
 * queued still run but no new ones are accepted.
 */
package com.milavan.wireless.imgservice.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.milavan.wireless.imgservice.R;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoUtil;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropActivity extends Activity implements View.OnClickListener {
    String path;
    ImageView leftBtn;
    ImageView middleBtn;
    ImageView rightBtn;
    CropImageView ivCrop;

    /**
     * One worker thread, so repeated taps on the confirm button run their save tasks one after
     * another, not in parallel.
     */
    final ExecutorService exec = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        exec.shutdown();
        super.onDestroy();
    }

    private void initData() {
        // A missing or empty path only shows a toast; the activity stays open and onCreate still
        // binds the views.
        path = getIntent().getStringExtra("path");
        if(TextUtils.isEmpty(path)){
            HxUiComponentSdk.getInstance().toast("请输入有效图片地址");
        }else{
            initView();
        }
    }

    private void initView() {
        ivCrop = findViewById(R.id.iv_crop);
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        middleBtn = findViewById(R.id.middle_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        middleBtn.setOnClickListener(this);
        try {
            // The path becomes a content Uri through the FileProvider authority, which is the
            // package name plus ".fileprovider"; any failure here shows a toast instead of loading
            // an image.
            Uri fileUri = UriUtil.createUriFromPath(getApplication(), AppUtil.getPackageName() + ".fileprovider", path);
            ivCrop.setImageUriAsync(fileUri);
        }catch (Exception e){
            HxUiComponentSdk.getInstance().toast("图片地址解析出错，请输入有效图片地址");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_btn) {
            Intent intent = new Intent();
            // Cancel also reports RESULT_OK, with an empty string as the path, so a caller can
            // tell cancel from success only by the path.
            intent.putExtra("imagePath", "");
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.right_btn) {//确定
            exec.execute(new Runnable() {
                @Override
                public void run() {
                    // Any exception from cropping or saving is swallowed, so the activity then
                    // stays open with no result set.
                    try {
                        safeRun();
                    }
                    catch (Exception ignore) {}
                }

                public void safeRun() {
                    // Crops the current view state, including any rotation from the middle button,
                    // and the path returned by PhotoUtil becomes the result.
                    String imagePath = PhotoUtil.saveImageToGallery(ivCrop.getCroppedImage(), CropActivity.this);
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else if (id == R.id.middle_btn) {
            ivCrop.rotateImage(90);
        }
    }
}
