/*
 * Shows a pushed task image with a link to its detail page. onCreate reads the image URL and the
 * target URL from the intent. loadImage fetches the image through Phenix with a placeholder and
 * shows a toast if it fails. onClick either opens the target URL in WebviewActivity_ or simply
 * closes this screen.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;

public class TaskCenterPushActivity extends BaseActivity {

    ImageView imageView;
    TextView detailTextView;
    Button dismissButton;

    private String imageUrl;
    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imgUrl");
        targetUrl = intent.getStringExtra("url");
    }

    void loadImage() {
        // The placeholder drawable shows while Phenix fetches imageUrl, and a failure only raises
        // a toast.
        Phenix.instance().load(imageUrl).placeholder(R.drawable.dwd_task_push_loading)
            .failListener(event -> onImageLoadFailed(event)).into(imageView);
    }

    private boolean onImageLoadFailed(FailPhenixEvent event) {
        toast("图片加载失败");
        return true;
    }

    /**
     * The detail text opens targetUrl under WEBVIEW_URL in a new task, then finishes so back from
     * the web page does not return here. The dismiss button only finishes.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_push_detail_text:
                Intent intent = new Intent(this, WebviewActivity_.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("WEBVIEW_URL", targetUrl);
                startActivity(intent);
                finish();
                break;
            case R.id.dwd_push_dismiss_button:
                finish();
                break;
            default:
                break;
        }
    }
}
