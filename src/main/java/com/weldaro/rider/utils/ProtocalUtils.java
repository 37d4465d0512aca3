/*
 * Opens the rider recruitment protocol web page through the hybrid router, passing the previous
 * job type, unless that page is already the top container page.
 */
package com.weldaro.rider.utils;

import android.app.Activity;

import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.rider.app.DwdRiderApplication;

public class ProtocalUtils
{

    public static boolean toProtocal(int iOldJobType)
    {
        String sJobUrl = "https://page-pre.example/rider-recruit/web/index.html#/protocol";
        // Any env other than ONLINE keeps the pre-release page.
        if (MilavanConfig.getInstance().getEnv() == MilavanEnv.ONLINE)
        {
            sJobUrl = "https://page.example/rider-recruit/web/index.html#/protocol";
        }

        Activity topActivity = DwdRiderApplication.getInstance().getTopActivity();
        // Compared before the query is appended, so an open protocol page with any query still
        // matches and no second copy is opened.
        if(topActivity instanceof HxWVContainerActivity){
            String originalURL= topActivity.getIntent().getStringExtra("pageUrl");
            if(originalURL !=null && originalURL.startsWith(sJobUrl)){
                return false;
            }
        }

        // For example, iOldJobType 3 yields the base URL plus
        // "?isWindvane=true&job_type_change_faild=3".
        sJobUrl += "?isWindvane=true&job_type_change_faild=";
        sJobUrl += iOldJobType;
        HxRouterSdk.getInstance().openPage(sJobUrl, null);
        return true;
    }
}
