// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction): no share client here, so share() reports an error
// to the callback; nothing is sent.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private BaseMediaObject media;
    private String text;

    public ShareAction(Activity activity) { this.activity = activity; }

    public ShareAction withMedia(BaseMediaObject media) { this.media = media; return this; }

    public ShareAction withText(String text) { this.text = text; return this; }

    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }

    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        callback.onError(platform, new IllegalStateException("no share client"));
    }
}
