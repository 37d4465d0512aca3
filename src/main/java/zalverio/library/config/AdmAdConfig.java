package zalverio.library.config;

import android.content.Context;

import zalverio.library.style.AdmTitleStyle;

/**
 * Settings of the ad library, given once by the SDK at start-up: context, app and ad ids, title
 * colours, the download prompt (layout and when to show it) and the network turn.
 */
public class AdmAdConfig {
    private static final AdmAdConfig INSTANCE = new AdmAdConfig();
    private Context context;
    private String appId;
    private String adId;
    private int downLoadTipLayoutRes;
    private int downloadTipType;
    private int turn;

    public static AdmAdConfig getInstance() {
        return INSTANCE;
    }

    public void initialization(Context context, String appId, String adId, String titleBackgroundColor,
                               String titleTextColor, int downLoadTipLayoutRes, int downloadTipType, int turn) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.adId = adId;
        this.downLoadTipLayoutRes = downLoadTipLayoutRes;
        this.downloadTipType = downloadTipType;
        this.turn = turn;
        AdmTitleStyle.getInstance().setColors(titleBackgroundColor, titleTextColor);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public int getDownLoadTipLayoutRes() {
        return downLoadTipLayoutRes;
    }

    public int getDownloadTipType() {
        return downloadTipType;
    }

    public int getTurn() {
        return turn;
    }
}
