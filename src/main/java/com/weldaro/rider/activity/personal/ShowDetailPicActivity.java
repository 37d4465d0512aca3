/*
 * Full-screen viewer for an order picture, with an optional button to take the photo again. launch
 * copies a TakePicBundle into intent extras and targets the ShowDetailPicActivity_ subclass. Once
 * the views are bound, initView reads some of those extras back, shows or hides the retake button,
 * and loads the picture through Phenix; a progress bar stays up until the success or failure
 * callback runs. onClick then uses force_result and orderType to decide whether to return
 * RESULT_OK to the caller or pass the same extras on to TakePicActivity_.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.order.TakePicActivity_;
import com.weldaro.rider.model.TakePicBundle;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowDetailPicActivity extends BaseActivity
    implements View.OnClickListener {

    ProgressBar progressBar;
    ImageView picView;
    LinearLayout cancelButton;
    View rootLayout;
    View previewLayout;
    View againButton;

    private String picUrl;
    private boolean canTakePic;
    private String orderId;
    private boolean forceResult;

    private String photoDir = Environment.getExternalStorageDirectory() + File.separator + "dwd_photo";
    /**
     * Local picture paths filled by findPictures. initView prefers this list over the remote URL
     * only when it holds exactly one entry.
     */
    private List<String> picFiles = new ArrayList<>();

    /**
     * A requestCode of 0 starts the screen with no result. Any other value starts it for a result,
     * so the caller's onActivityResult receives that code. Extras that initView never reads still
     * matter, because onClick forwards the whole intent to TakePicActivity_.
     */
    public static void launch(BaseActivity context, TakePicBundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ShowDetailPicActivity_.class);
        intent.putExtra("channel_event", bundle.channelEvent);
        intent.putExtra("upload_pic", bundle.imageUrl);
        intent.putExtra("orderId", bundle.orderId);
        intent.putExtra("orderType", bundle.orderType);
        intent.putExtra("platformId", bundle.platformId);
        intent.putExtra("PIC_TYPE", bundle.picType);
        intent.putExtra("CAN_TAKE_PIC", bundle.canTakePic);
        intent.putExtra("force_result", bundle.forceResult);
        intent.putExtra("ticket_tip", bundle.tips);
        intent.putExtra("button_text", bundle.buttonText);
        intent.putExtra("preview_image_type", bundle.previewImageType);
        if (requestCode == 0){
            context.startActivity(intent);
        } else {
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Stays 0 when the extra is missing. Only the values 6, 7 and 8 route the retake button to
     * TakePicActivity_.
     */
    private int orderType =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from the subclass once views are bound, so every view field is non-null here.
     */
    void initView() {
        cancelButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Returning true consumes every touch on the preview area, so no click is produced there.
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        againButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            picUrl = intent.getStringExtra("upload_pic");
            canTakePic = intent.getBooleanExtra("CAN_TAKE_PIC", false);
            orderId = intent.getStringExtra("orderId");
            orderType = intent.getIntExtra("orderType",0);
            forceResult = intent.getBooleanExtra("force_result", false);
        }
        // canTakePic defaults to false when the extra is absent, which hides the retake button.
        againButton.setVisibility(canTakePic ? View.VISIBLE : View.GONE);
        if (picFiles.size() == 1) {//reload to show the pic from sdcard
            loadImage(SchemeInfo.wrapFile(picFiles.get(0)));
        } else {
            loadImage(picUrl);
        }
    }

    private void loadImage(final String path) {
        // The progress bar stays visible and the picture hidden until one of the two listeners
        // runs.
        progressBar.setVisibility(View.VISIBLE);
        picView.setVisibility(View.GONE);
        Phenix.instance().load(path)
            .succListener(event -> (onImageLoaded(event)))
            .failListener(event -> onImageLoadFailed(path, event))
            .into(picView);
    }

    private boolean onImageLoaded(SuccPhenixEvent event) {
        progressBar.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
        return true;
    }

    private boolean onImageLoadFailed(String path, FailPhenixEvent event) {
        progressBar.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            loadImage(picUrl);
        }
        if (event != null) {
            toast("图片加载失败:" + event.getResultCode(), Toast.LENGTH_LONG);
        }
        return true;
    }

    /**
     * Depth-first walk that adds every file whose absolute path contains key. A null root or an
     * empty key adds nothing.
     */
    private void findPictures(File root, String key) {
        if (root == null || TextUtils.isEmpty(key)) {
            return;

        }
        if (root.exists() && root.isFile()) {
            if (root.getAbsolutePath().contains(key)) {
                picFiles.add(root.getAbsolutePath());
            }
        } else if (root.exists() && root.isDirectory()) {
            File[] files = root.listFiles();
            for (File file : files) {
                findPictures(file, key);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_pic_again_view:
                // force_result returns RESULT_OK at once. Otherwise, order types 6 to 8 open
                // TakePicActivity_ with this screen's extras and finish without setting a result,
                // so the caller gets RESULT_CANCELED. Any other type returns RESULT_OK.
                if(forceResult){
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (orderType ==6 || orderType == 7 ||orderType == 8){
                        Intent intent = new Intent(this, TakePicActivity_.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
            case R.id.dwd_root_layout:
            // A tap on the root layout or the cancel button closes the screen with no result set.
            case R.id.dwd_pic_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
