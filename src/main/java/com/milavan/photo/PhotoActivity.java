package com.milavan.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * Takes a photo with the camera and, when the "params" JSON asks for needCrop (the default), has
 * it cropped; answers RESULT_OK with the file's path in the "imagePath" extra, or RESULT_CANCELED.
 */
public class PhotoActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CROP = 2;
    private static final String KEY_PHOTO = "photo_path";

    private boolean mNeedCrop = true;
    private File mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject params = null;
        try {
            params = JSON.parseObject(getIntent().getStringExtra("params"));
        } catch (Exception ignored) {
        }
        if (params != null && params.containsKey("needCrop")) {
            mNeedCrop = params.getBooleanValue("needCrop");
        }
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO) != null) {
            mPhoto = new File(savedInstanceState.getString(KEY_PHOTO));
            return;
        }
        mPhoto = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
        if (capture.resolveActivity(getPackageManager()) == null) {
            finishWith(null);
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhoto != null) {
            outState.putString(KEY_PHOTO, mPhoto.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finishWith(requestCode == REQUEST_CROP ? mPhoto : null);
            return;
        }
        if (requestCode == REQUEST_CAPTURE && mNeedCrop) {
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(Uri.fromFile(mPhoto), "image/*");
            crop.putExtra("crop", "true");
            crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhoto));
            if (crop.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(crop, REQUEST_CROP);
                return;
            }
        }
        finishWith(mPhoto);
    }

    private void finishWith(File photo) {
        if (photo != null && photo.exists()) {
            Intent result = new Intent();
            result.putExtra("imagePath", photo.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
