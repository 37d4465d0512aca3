/*
 * Shows a non-cancelable choice between new rider and experienced rider. Either button stores
 * new_rider_guide_showed as true, logs an analytics event and closes the dialog. The new-rider
 * path opens the rider guide URL in WebviewActivity_, and the other path calls back to the caller.
 */
package com.weldaro.rider.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.manager.UrlShared;
import com.umeng.analytics.MobclickAgent;

public class NewRiderGuideDialog extends Dialog implements View.OnClickListener{

    private BaseActivity activity;

    private Button newRiderButton;
    private Button oldDriverButton;

    public OnOldDriverClickedListener oldDriverListener;

    /**
     * The opening event is logged as soon as the dialog is constructed, not when it is shown. The
     * content view must be set before bindViews, because findViewById searches it.
     */
    public NewRiderGuideDialog(BaseActivity activity,OnOldDriverClickedListener oldDriverListener) {
        super(activity, R.style.DialogStyle);
        // Both flags are off, so only the two buttons can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        this.oldDriverListener = oldDriverListener;
        MobclickAgent.onEvent(activity, "new_or_old_user");
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dwd_new_rider_guide_dialog, null);
        setContentView(dialogView);
        bindViews();
    }

    private void bindViews(){
        newRiderButton = (Button) findViewById(R.id.dwd_i_am_new);
        oldDriverButton = (Button) findViewById(R.id.dwd_old_driver);

        newRiderButton.setOnClickListener(this);
        oldDriverButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            switch (v.getId()) {
                case R.id.dwd_i_am_new:
                    MobclickAgent.onEvent(activity, "start_novice_guidance");
                    ShareStoreHelper.putBoolean(activity,"new_rider_guide_showed",true);
                    Intent intent = new Intent(activity, WebviewActivity_.class);
                    // The guide URL comes from UrlShared under the key riderGuide, and
                    // back_forbidden is passed as true to the web view screen.
                    intent.putExtra("WEBVIEW_URL", UrlShared.getUrl(activity, "riderGuide"));
                    intent.putExtra("WEBVIEW_TYPE", 10088);
                    intent.putExtra("back_forbidden", true);
                    activity.startActivity(intent);
                    dismiss();
                    break;
                case R.id.dwd_old_driver:
                    MobclickAgent.onEvent(activity, "Im_old_driver");
                    ShareStoreHelper.putBoolean(activity,"new_rider_guide_showed",true);
                    // oldDriverListener must be non-null by the time this button is pressed; it
                    // runs before dismiss.
                    oldDriverListener.onOldDriverClicked();
                    dismiss();
                    break;
            }
        }
    }

    public interface OnOldDriverClickedListener{
            void onOldDriverClicked();
    }
}
