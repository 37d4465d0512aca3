/*
 * Warms the template cache for a fixed list of second-generation web pages. Each route key is
 * resolved to a URL through RouterHelper, and MUSTemplateManager then downloads the template or
 * loads it from cache. Empty keys and unresolved URLs are skipped. Exceptions are printed and do
 * not stop the remaining keys, and the shared callback does nothing with the result.
 */
package com.weldaro.rider.manager;

import android.text.TextUtils;

import com.milavan.sdk.router.RouterHelper;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

public class Weex2PreLoadManager {

    public Weex2PreLoadManager() {
    }

    /**
     * Each key is handled independently, so one failing page does not prevent the others from
     * loading.
     */
    public static void preLoadWeex2() {
        preLoadWeex2Internal("sign-view");
        preLoadWeex2Internal("cangpei-detail");
        preLoadWeex2Internal("batch-select-order");
        preLoadWeex2Internal("ping");
        preLoadWeex2Internal("storage");
        preLoadWeex2Internal("scan-sign");
        preLoadWeex2Internal("call-view");
    }

    public static void preLoadWeex2Internal(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                String urlKey = RouterHelper.getInstance().getUrlByKey(key);
                if (!TextUtils.isEmpty(urlKey)) {
                    MUSTemplateManager.getInstance().downloadOrLoadCache(urlKey,
                            null, null, null, callback);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private static final IMUSTemplateManager.DownloadCallback callback = new IMUSTemplateManager.DownloadCallback() {
        @Override
        public void onSuccess(IMUSTemplateManager.TemplateFile file) {

        }

        @Override
        public void onFailed(String msg) {
        }
    };



}
