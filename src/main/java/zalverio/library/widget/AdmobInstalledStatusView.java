/*
 * Shows a download status panel for one URL and ad key, made of an icon, a status line and a
 * button that stays hidden until the download succeeds or the app is installed. The constructor
 * builds the views and then registers a broadcast receiver, on the context from AdmAdConfig, for
 * three actions prefixed with the host package name. Each broadcast whose url key extra equals
 * this view's key drives changedStatus. The button hands the URL and ad key to
 * DownloadManager.installOrOpen. The receiver stays registered until unregisterReceiver is called.
 */
package zalverio.library.widget;

import zalverio.library.R;
import zalverio.library.config.AdmAdConfig;
import zalverio.library.download.DownloadKeyProvider;
import zalverio.library.download.DownloadManager;
import zalverio.library.event.AdmSingleClickListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下载后状态UI
 */
public class AdmobInstalledStatusView extends LinearLayout {

    private final String actionDownloadFailed;
    private final String actionDownloadSuccess;
    private final String actionDownloadInstalled;

    private TextView tvStatus;
    private TextView tvFunction;

    private final String adKey;
    private final String downloadUrlKey;
    private final String downloadUrl;

    public AdmobInstalledStatusView(Context context, String downloadUrl, String adKey) {
        super(context);

        String packageName = context.getPackageName();
        this.downloadUrl = downloadUrl;
        this.adKey = adKey;
        // Broadcasts carry this derived key rather than the raw URL, so this is the value
        // onReceive compares against.
        this.downloadUrlKey = DownloadKeyProvider.getInstance().getUrlKey(downloadUrl);
        this.actionDownloadFailed = packageName + ".action.download.failed";
        this.actionDownloadSuccess = packageName + ".action.download.success";
        this.actionDownloadInstalled = packageName + ".action.download.installed";

        init();
        // Runs after init so that tvStatus and tvFunction already exist when a broadcast reaches
        // changedStatus.
        registerReceiver(packageName);

        //防止穿透
        setOnClickListener(new AdmSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFEFEFEF);

        // Converts dp to pixels by screen density; at density 2.0 the icon is 144 px square, the
        // text top margin is 20 px and the base inset is 16 px.
        int iconSize = (int) (72 * getResources().getDisplayMetrics().density);
        int textMarginTop = (int) (10 * getResources().getDisplayMetrics().density);
        int textLrMargin = (int) (8 * getResources().getDisplayMetrics().density);

        //icon
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        imageView.setImageResource(R.drawable.admob_ad_install_icon);
        addView(imageView);

        //status
        tvStatus = new TextView(getContext());
        tvStatus.setText("正在下载，请稍候...");
        tvStatus.setTextColor(0xFFBFBFBF);
        tvStatus.setTextSize(14);
        LinearLayout.LayoutParams llpStatus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llpStatus.topMargin = textMarginTop;
        addView(tvStatus, llpStatus);

        //function
        tvFunction = new TextView(getContext());
        tvFunction.setGravity(Gravity.CENTER);
        tvFunction.setBackgroundColor(0xFF1296DB);
        // Horizontal padding is double the vertical, for example 32 px by 16 px at density 2.0.
        tvFunction.setPadding(textLrMargin * 2, textLrMargin, textLrMargin * 2, textLrMargin);
        tvFunction.setTextColor(0xFFFFFFFF);
        tvFunction.setTextSize(13);
        tvFunction.setVisibility(View.GONE);
        tvFunction.setOnClickListener(new AdmSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both button labels share this handler; whether the app is installed or opened is
                // left to DownloadManager.
                DownloadManager.getInstance().installOrOpen(downloadUrl, adKey);
            }
        });
        LinearLayout.LayoutParams llpFunction = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llpFunction.topMargin = textMarginTop;
        addView(tvFunction, llpFunction);

        //marginTop/LR/Bottom
        setPadding(textMarginTop, textMarginTop, textMarginTop, textMarginTop);
    }

    private void registerReceiver(String packageName) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(packageName + ".action.download.success");
        filter.addAction(packageName + ".action.download.installed");
        filter.addAction(packageName + ".action.download.failed");

        // Registered on the config's context rather than the view's, so the receiver outlives this
        // view until unregisterReceiver is called.
        AdmAdConfig.getInstance().getContext().registerReceiver(receiver, filter);
    }

    public void unregisterReceiver() {
        // Nulling the field makes a repeated call a no-op instead of unregistering twice.
        if (receiver != null) {
            AdmAdConfig.getInstance().getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already non-null when the
     * constructor registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("ZALVERIO_DATA_DOWNLOAD_URL_KEY");
            // TextUtils.equals treats two nulls as equal, so a missing extra matches when the key
            // is null.
            if (TextUtils.equals(downloadUrlKey, url)) {
                changedStatus(intent.getAction());
            }
        }
    };

    private void changedStatus(String action) {
        if (!TextUtils.isEmpty(action)) {
            // The button is hidden first so that the failure case, and any unmatched action, leave
            // no button shown.
            tvFunction.setVisibility(GONE);
            if (actionDownloadFailed.equals(action)) {
                tvStatus.setText("下载或安装失败了~");
            } else if (actionDownloadSuccess.equals(action)) {
                tvStatus.setText("下载完成，开始安装");
                tvFunction.setText("点击安装");
                tvFunction.setVisibility(VISIBLE);
            } else if (actionDownloadInstalled.equals(action)) {
                tvStatus.setText("安装完成，打开应用");
                tvFunction.setText("打开应用");
                tvFunction.setVisibility(VISIBLE);
            }
        }
    }
}
