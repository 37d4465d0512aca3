package com.milavan.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.imgservice.crop.CropActivity;
import com.selraro.lib.dui.widget.takephoto.TakePictureHelper;

import java.util.Map;

/**
 * The photo edit screen that HxPhotoProcess.photoEdit opens with its JSON "params": takes a picture
 * with the camera, has the rider crop it when needCrop is set, and answers the picture's path as
 * the "imagePath" extra. A cancelled or failed picture ends the screen without a result.
 */
public class PhotoActivity extends FragmentActivity {

    private static final int REQ_CROP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject params = JSON.parseObject(getIntent().getStringExtra("params"));
        final boolean needCrop = params != null && params.getBooleanValue("needCrop");
        TakePictureHelper.takePicture(this, new TakePictureHelper.TakePictureCallback() {
            @Override
            public void finish(Map<String, Object> data) {
                String path = (String) data.get("path");
                if (needCrop) {
                    Intent crop = new Intent(PhotoActivity.this, CropActivity.class);
                    crop.putExtra("path", path);
                    startActivityForResult(crop, REQ_CROP);
                } else {
                    Intent result = new Intent();
                    result.putExtra("imagePath", path);
                    setResult(RESULT_OK, result);
                    PhotoActivity.this.finish();
                }
            }

            @Override
            public void error(String message) {
                Toast.makeText(PhotoActivity.this, message, Toast.LENGTH_SHORT).show();
                PhotoActivity.this.finish();
            }

            @Override
            public void cancel() {
                PhotoActivity.this.finish();
            }
        });
    }

    /** The crop screen answers "imagePath" itself; its result is handed on as it is. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CROP) {
            setResult(resultCode, data);
            finish();
        }
    }
}
