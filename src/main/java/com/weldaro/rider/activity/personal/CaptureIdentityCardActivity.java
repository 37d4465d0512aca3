/*
 * Full-screen camera screen that photographs one side of an identity card and returns the saved
 * file path to the caller. onCreate keeps the screen on and reads "capture_type" before any views
 * exist. initViews runs once views are bound and uses that value to pick the front or back frame
 * and tip, or to hide every overlay when it is 0. Lifecycle callbacks are forwarded to the camera
 * preview view so it can start, pause and release itself.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.widget.camera.CameraSurfaceView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class CaptureIdentityCardActivity extends BaseActivity {
    @ViewById(R.id.surface_view)
    CameraSurfaceView scanPreview;
    @ViewById(R.id.dwd_identity_frame)
    ImageView identityFrameView;
    @ViewById(R.id.dwd_identity_tip)
    TextView identityTipView;
    @ViewById(R.id.dwd_top_layout)
    View topLayer;
    @ViewById(R.id.left_layer)
    View leftLayer;
    @ViewById(R.id.right_layer)
    View rightLayer;
    @ViewById(R.id.bottom_layer)
    View bottomLayer;
    private long lastClickTime;
    private int captureType;//1、正面  2、反面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if(intent!=null){
            // Defaults to 0 when the extra is missing. Values other than 0, 1 and 2 leave the
            // overlays as the layout defines them.
            captureType = intent.getIntExtra("capture_type",0);
        }
    }
    @AfterViews
    void initViews(){
        // 0 means a plain capture, so the card frame, the tip and the four masking layers around
        // it are all hidden.
        if(captureType==0){
            identityTipView.setVisibility(View.GONE);
            identityFrameView.setVisibility(View.GONE);
            leftLayer.setVisibility(View.GONE);
            rightLayer.setVisibility(View.GONE);
            topLayer.setVisibility(View.GONE);
            bottomLayer.setVisibility(View.GONE);
        }else if(captureType==1){
            identityTipView.setText(getString(R.string.dwd_capture_identity_card_front));
            identityFrameView.setImageResource(R.drawable.dwd_identity_front);
        }else if(captureType==2){
            identityTipView.setText(getString(R.string.dwd_capture_identity_card_back));
            identityFrameView.setImageResource(R.drawable.dwd_identity_back);
        }
    }
    @Click({R.id.dwd_capture_button,R.id.dwd_cancel})
    void onClick(View view){
        int viewId = view.getId();
        if(viewId==R.id.dwd_cancel){
            finish();
        }else if(viewId==R.id.dwd_capture_button){
            // A tap less than 3 seconds after the previous tap is rejected and also restarts the
            // window. So taps at 0 s, 2 s and 4 s capture only once, because the 4 s tap comes
            // just 2 s after the rejected one.
            if(System.currentTimeMillis()-lastClickTime<3*1000){
                lastClickTime = System.currentTimeMillis();
                toast(getString(R.string.request_frequent));
                return;
            }
            lastClickTime = System.currentTimeMillis();
            showProgressDialog("正在保存图片...");
            // On success the path goes back under "PHOTO_PATH" with RESULT_OK. On failure the
            // message is shown and the screen closes without setResult, so the caller receives the
            // default canceled result.
            scanPreview.takePicture(this, new CameraSurfaceView.OnCaptureListener() {
                @Override
                public void onCaptureSuccess(String localPath) {
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("PHOTO_PATH", localPath);
                    setResult(RESULT_OK,intent);
                    finish();
                }

                @Override
                public void onCaptureFailed(String message) {
                    dismissProgressDialog();
                    toast(message);
                    finish();
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        scanPreview.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        scanPreview.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the preview and drops the reference. The check covers a destroy that happens
        // before views were bound.
        if(scanPreview!=null){
            scanPreview.onDestroy();
            scanPreview = null;
        }
    }
}
