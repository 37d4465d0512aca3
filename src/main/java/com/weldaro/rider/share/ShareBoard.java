/*
 * Shows a full-width, bottom-anchored dialog for sharing to Sina Weibo, WeChat friends, WeChat
 * Moments, QQ or SMS through the UMeng social SDK. Both constructors size the window, inflate the
 * board, wire the platform buttons and register the SDK platform settings. The one-argument form
 * builds an invitation URL from the rider id; the other stores a given title, description and URL.
 * A platform tap checks that the app is installed, then openShare builds a web card or an image
 * according to shareWay, using the ParamsBean from setShareValue in mode 2. One listener reports
 * success, failure or cancel by toast and closes the dialog.
 */
package com.weldaro.rider.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.util.CompetitorUtils;
import com.weldaro.rider.utils.BitmapUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareBoard extends Dialog implements View.OnClickListener {
    private View rootView;
    /**
     * Values of ParamsBean.type that openShare compares in mode 2 to choose between an image share
     * and a link share.
     */
    private static final String LINK_SHARE = "link";
    private static final String PICTURE_SHARE = "picture";
    private Activity mActivity;
    private UMShareAPI mShareAPI;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * 1：使用构造参数分享链接；2：使用setShareValue传入的参数分享
     */
    private int shareWay;

    /**
     * Must be set before a platform is tapped. With the default 0, or any value other than 1 or 2,
     * openShare builds nothing and no share starts.
     */
    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public ShareBoard(@NonNull Activity activity) {
        super(activity, R.style.DialogStyle);
        this.mActivity = activity;
        // SDK handle used here to check whether Sina and QQ are installed.
        mShareAPI = UMShareAPI.get(activity);
        showFillWidth();
        initView(activity);
        initData();
    }

    public ShareBoard(@NonNull Activity activity, String title, String content, String url) {
        super(activity, R.style.DialogStyle);
        this.mActivity = activity;
        mShareAPI = UMShareAPI.get(activity);
        showFillWidth();
        initView(activity);
        initData(title, content, url);
    }

    private void initView(Context context) {
        // Inflated with no parent; the window size and position come from showFillWidth.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_shared_board, null);
        // Only the cancel button is wired here; the platform buttons are wired by whichever
        // initData overload the constructor calls.
        rootView.findViewById(R.id.dwd_cancel).setOnClickListener(this);
        setContentView(rootView);
    }

    private void initData() {
        rootView.findViewById(R.id.sina_share).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_share).setOnClickListener(this);
        rootView.findViewById(R.id.friend_share).setOnClickListener(this);
        rootView.findViewById(R.id.qq_share).setOnClickListener(this);
        rootView.findViewById(R.id.message_share).setOnClickListener(this);

        // Invitation link made of the stored riderInvitingUrl, a fixed channel and the current
        // rider id, e.g. base + "?channel=a000001&riderId=42". shareTitle and shareContent stay
        // null on this path.
        shareUrl = UrlShared.getString(mActivity, "riderInvitingUrl") + "?channel=a000001&riderId=" + DwdRiderApplication.getInstance().getRiderId();
        // The platform keys and file provider authority are set again on every construction,
        // before any share can be opened.
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.weldaro.rider.fileprovider");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.weldaro.rider.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.weldaro.rider.fileprovider");
    }

    private void initData(String title, String content, String url) {
        rootView.findViewById(R.id.sina_share).setOnClickListener(this);
        rootView.findViewById(R.id.wechat_share).setOnClickListener(this);
        rootView.findViewById(R.id.friend_share).setOnClickListener(this);
        rootView.findViewById(R.id.qq_share).setOnClickListener(this);
        rootView.findViewById(R.id.message_share).setOnClickListener(this);

        // Link target for mode 1; mode 2 overwrites shareUrl, shareTitle and shareContent from the
        // ParamsBean.
        shareUrl = url;
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.weldaro.rider.fileprovider");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.weldaro.rider.fileprovider");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.weldaro.rider.fileprovider");

        shareTitle = title;
        shareContent = content;
    }

    @Override
    public void onClick(View v) {
        // Any other view id is ignored. SMS is the only target sent without an install check.
        switch (v.getId()) {
            case R.id.dwd_cancel:
                dismiss();
                break;
            case R.id.wechat_share:
                shareWechat();
                break;
            case R.id.friend_share:
                shareMoments();
                break;
            case R.id.sina_share:
                shareSina();
                break;
            case R.id.qq_share:
                shareQq();
                break;
            case R.id.message_share:
                shareSms();
                break;
        }
    }

    private void toast(String toast) {
        HxUiComponentSdk.getInstance().toast(toast);
    }

    private void shareSina() {
        // Sina and QQ are checked through the UMeng API, while both WeChat targets look up the
        // package com.tencent.mm through CompetitorUtils.
        if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
            openShare(SHARE_MEDIA.SINA);
        } else {
            // The platform name fills the install-tip format string, and the dialog stays open.
            toast(mActivity.getString(R.string.dwd_install_apk_tip, "新浪微博"));
        }
    }

    private void shareWechat() {
        if (CompetitorUtils.getInstance().isAppInstalled(mActivity, "com.tencent.mm")) {
            openShare(SHARE_MEDIA.WEIXIN);
        } else {
            toast(mActivity.getString(R.string.dwd_install_apk_tip, "微信"));
        }
    }

    private void shareMoments() {
        if (CompetitorUtils.getInstance().isAppInstalled(mActivity, "com.tencent.mm")) {
            // Uses the same WeChat package check as a friend share; only the target platform
            // differs.
            openShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else {
            toast(mActivity.getString(R.string.dwd_install_apk_tip, "微信"));
        }
    }

    private void shareQq() {
        if (mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
            openShare(SHARE_MEDIA.QQ);
        } else {
            toast(mActivity.getString(R.string.dwd_install_apk_tip, "QQ"));
        }
    }

    private void openShare(SHARE_MEDIA platform) {
        // Mode 1 shares a web card built from the stored fields, with the bundled dwd_share image
        // as thumbnail.
        if (shareWay == 1) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(shareTitle);
            web.setThumb(new UMImage(mActivity, (R.drawable.dwd_share)));
            web.setDescription(shareContent);
            new ShareAction(mActivity).withMedia(web)
                    .setPlatform(platform)
                    .setCallback(umShareListener)
                    .share();
        } else if (shareWay == 2) {
            // In mode 2, if setShareValue was never called, only a failure toast is shown.
            if (mParamsBean == null) {
                toast(mActivity.getString(R.string.share_fail));
                return;
            }

            // A type other than picture or link makes mode 2 do nothing.
            if (TextUtils.equals(PICTURE_SHARE, mParamsBean.type)) {
                // A picture needs either imgUrl or dataUrl; with both empty, only a failure toast
                // is shown.
                if (TextUtils.isEmpty(mParamsBean.imgUrl) && TextUtils.isEmpty(mParamsBean.dataUrl)) {
                    toast(mActivity.getString(R.string.share_fail));
                } else {
                    // Missing desc and link become empty strings. These assignments replace the
                    // fields for any later share from this dialog as well.
                    shareContent = TextUtils.isEmpty(mParamsBean.desc) ? "" : mParamsBean.desc;
                    shareUrl = TextUtils.isEmpty(mParamsBean.link) ? "" : mParamsBean.link;

                    //http图片base64 不能同时使用
                    UMImage umImage = null;
                    // imgUrl wins when both are set. A value starting with http is loaded as a
                    // remote image, and anything else as a local file path such as /sdcard/a.png.
                    // dataUrl is decoded from base64 to bytes only when imgUrl is empty.
                    if (!TextUtils.isEmpty(mParamsBean.imgUrl)) {
                        if (mParamsBean.imgUrl.startsWith("http")) {
                            umImage = new UMImage(mActivity, mParamsBean.imgUrl);
                        } else {
                            umImage = new UMImage(mActivity, new File(mParamsBean.imgUrl));
                        }
                    } else if (!TextUtils.isEmpty(mParamsBean.dataUrl)) {
                        umImage = new UMImage(mActivity, BitmapUtils.base64ToByte(mParamsBean.dataUrl));
                    }
                    // umImage is non-null here because this branch is reached only when imgUrl or
                    // dataUrl is non-empty.
                    umImage.setThumb(new UMImage(mActivity, (R.drawable.dwd_share)));
                    umImage.setDescription(shareContent);
                    // The description goes out both as the share text and on the image.
                    new ShareAction(mActivity)
                            .setPlatform(platform)
                            .withText(shareContent)
                            .setCallback(umShareListener)
                            .withMedia(umImage)
                            .share();
                }
            } else if (TextUtils.equals(LINK_SHARE, mParamsBean.type)) {
                // Title, desc and link each default to an empty string when missing, then the same
                // web card as in mode 1 is built.
                shareContent = TextUtils.isEmpty(mParamsBean.desc) ? "" : mParamsBean.desc;
                shareUrl = TextUtils.isEmpty(mParamsBean.link) ? "" : mParamsBean.link;
                shareTitle = TextUtils.isEmpty(mParamsBean.title) ? "" : mParamsBean.title;

                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(new UMImage(mActivity, (R.drawable.dwd_share)));
                web.setDescription(shareContent);
                new ShareAction(mActivity).withMedia(web)
                        .setPlatform(platform)
                        .setCallback(umShareListener)
                        .share();
            }
        }
    }

    private void shareSms() {
        // The SMS body is the fixed invite string resource, independent of shareWay and of any
        // stored title, URL or ParamsBean.
        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SMS)
                .setCallback(umShareListener)
                .withText(mActivity.getResources().getString(R.string.string_invite_share_sms)).share();
    }

    /**
     * Each callback toasts only for Sina, WeChat friends and Moments, matched by the enum's string
     * form. QQ and SMS get no toast, but the dialog still closes.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (TextUtils.equals(SHARE_MEDIA.SINA.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_success, "新浪微博"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_success, "微信好友"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN_CIRCLE.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_success, "朋友圈"));
            }
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (TextUtils.equals(SHARE_MEDIA.SINA.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_fail, "新浪微博"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_fail, "微信好友"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN_CIRCLE.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_fail, "朋友圈"));
            }
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (TextUtils.equals(SHARE_MEDIA.SINA.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_cancel, "新浪微博"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_cancel, "微信好友"));
            } else if (TextUtils.equals(SHARE_MEDIA.WEIXIN_CIRCLE.toString(), share_media.toString())) {
                toast(mActivity.getString(R.string.dwd_share_cancel, "朋友圈"));
            }
            dismiss();
        }
    };

    /**
     * 利用getWindow().getDecorView().setPadding(0,0,0,0),让宽度为全屏幕
     */
    public void showFillWidth() {
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps the dialog at the bottom of the screen with its height following the content.
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    /**
     * Read only by openShare when shareWay is 2; it may be replaced between shares.
     */
    private CallHandlerInfo.ParamsBean mParamsBean;

    /**
     * Stores the reference as given; it takes effect on the next platform tap.
     */
    public void setShareValue(CallHandlerInfo.ParamsBean paramsBean) {
        this.mParamsBean = paramsBean;
    }
}
