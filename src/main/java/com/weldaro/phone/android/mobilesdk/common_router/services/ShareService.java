package com.weldaro.phone.android.mobilesdk.common_router.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/** Shares a link / picture through the share board. */
public interface ShareService extends IProvider {
    void share(Activity activity, String type, String title, String desc, String link, String imgUrl, String dataUrl);
}
