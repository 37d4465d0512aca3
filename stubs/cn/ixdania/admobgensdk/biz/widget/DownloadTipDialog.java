// Stand-in for the ADMobGen ads SDK's DownloadTipDialog (cn.ixdania.admobgensdk.biz.widget): the app's own download prompt from the layout given to the SDK; it keeps the cancel/confirm listeners (no layout is ever given here, so the SDK shows its plain alert instead).
package cn.ixdania.admobgensdk.biz.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import cn.ixdania.admobgensdk.common.ADMobGenSDK;

public class DownloadTipDialog extends Dialog {
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public DownloadTipDialog(Activity activity) {
        super(activity);
        int layout = ADMobGenSDK.instance().getDownLoadTipLayoutRes();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
