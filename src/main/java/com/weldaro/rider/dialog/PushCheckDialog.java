/*
 * Activity shown as a dialog for a spot-check push. It reads an ImagePushModel from the
 * "check_model" extra, loads its banner image and logs a display event on every resume. A banner
 * tap opens the linked page or starts a face verification, then finishes the activity one second
 * later. The back key is ignored, so in this code it closes only after a banner tap.
 */
package com.weldaro.rider.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.manager.CNFaceDetectionManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.ImagePushModel;
import com.weldaro.rider.utils.UrlUtils;
import com.taobao.phenix.intf.Phenix;

public class PushCheckDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Created with the activity, so posted tasks run on the main thread.
     */
    private Handler mHandler = new Handler();
    private ImagePushModel mImagePushModel;
    private ImageView bannerImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_push_check_dialog);
        Intent intent = getIntent();
        if (null != intent) {
            // The model stays null when the intent or extra is missing, and every later use checks
            // for null.
            mImagePushModel = (ImagePushModel) intent.getSerializableExtra("check_model");
        }
        bannerImageView = (ImageView) findViewById(R.id.dwd_push_banner);
        bannerImageView.setOnClickListener(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != mImagePushModel) {
            int type = mImagePushModel.type;
            // Example: type 4 gives spotCheckType 2 and displayType 1. A type outside 1–4 leaves
            // both at 0 and is still logged.
            int spotCheckType = 0;
            int displayType = 0;
            // types 1/3 and 2/4 share a check kind, types 1/2 and 3/4 share a display kind
            if (type == 1||type==3) {
                spotCheckType= 1;
            }else if (type == 2||type==4) {
                spotCheckType= 2;
            }
            if (type == 1||type==2) {
                displayType= 2;
            }else if (type == 3||type==4) {
                displayType= 1;
            }
            LogAgent.UC_FLASH_C28(spotCheckType,displayType,mImagePushModel.checkId,"dwdrider_random_check_display");
        }
    }

    private void initViews() {
        // A null model loads an empty URL, and a load failure shows a toast.
        Phenix.instance().load(mImagePushModel == null ? "" : mImagePushModel.imgUrl)
                .placeholder(R.drawable.dwd_task_push_loading)
                .failListener(fail -> {
                    toast("图片加载失败");
                    return true;
                })
                .into(bannerImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_push_banner:
                if (null != mImagePushModel) {
                    int type = mImagePushModel.type;
                    String forwardUrl = mImagePushModel.forwardUrl;
                    // A non-empty RedirectUrl query parameter takes priority over the whole
                    // forwardUrl, both for logging and for opening.
                    String redirectUrl = UrlUtils.getParam(forwardUrl, "RedirectUrl");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        forwardUrl = redirectUrl;
                    }
                    String logMessage = "checkId : " + mImagePushModel.checkId + " , " +
                            "type : " + type + " , url : " + forwardUrl;

                    LogAgent.logEvent(this, "event_spot_check", "bannerClick:" + logMessage);

                    // Types 1 and 3 open the URL through the router, and types 2 and 4 start face
                    // verification with the check id and deadline. Other types open nothing but
                    // still close.
                    if (mImagePushModel.type == 1 || mImagePushModel.type == 3) {
                        HxRouterSdk.getInstance().openPage(forwardUrl, null);
                    } else if (mImagePushModel.type == 2 || mImagePushModel.type == 4) {
                        CNFaceDetectionManager.getInstance().spotCheckFaceVerify(PushCheckDialog.this, forwardUrl, mImagePushModel.checkId, mImagePushModel.deadline);
                    }
                    delayClose();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //不响应退键
    }

    private void delayClose() {
        // finish runs 1000 ms after the tap. Each extra tap in that window opens the target again
        // and queues another finish.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

}
