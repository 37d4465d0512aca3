package zalverio.library.widget.dialog;

import android.content.Context;
import android.view.View;

import zalverio.library.R;
import zalverio.library.config.AdmAdConfig;

/**
 * The download prompt built from the layout the app gave the ad library; its negative and positive
 * buttons take the listeners set here.
 */
public class AdmobDownloadTipDialog extends AdmobBaseDialog {
    private View negativeView;
    private View positiveView;

    public AdmobDownloadTipDialog(Context context) {
        super(context);
    }

    @Override
    protected int contentView() {
        return AdmAdConfig.getInstance().getDownLoadTipLayoutRes();
    }

    @Override
    protected void initView() {
        negativeView = findViewById(R.id.admob_download_tip_negative);
        positiveView = findViewById(R.id.admob_download_tip_positive);
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        if (negativeView != null) {
            negativeView.setOnClickListener(listener);
        }
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        if (positiveView != null) {
            positiveView.setOnClickListener(listener);
        }
    }
}
