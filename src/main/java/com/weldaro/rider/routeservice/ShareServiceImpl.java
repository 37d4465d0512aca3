/*
 * Opens the app's share board on the given activity, after packing the six share fields into a
 * CallHandlerInfo.ParamsBean.
 */
package com.weldaro.rider.routeservice;

import android.app.Activity;
import android.content.Context;

import com.weldaro.phone.android.mobilesdk.common_router.services.ShareService;
import com.weldaro.rider.model.CallHandlerInfo;
import com.weldaro.rider.share.ShareBoard;

public class ShareServiceImpl implements ShareService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void share(Activity activity, String type, String title, String desc, String link, String imgUrl, String dataUrl) {
        // Parameters are copied as given, nulls included, with no checks.
        CallHandlerInfo.ParamsBean paramsBean = new CallHandlerInfo.ParamsBean();
        paramsBean.type = type;
        paramsBean.title = title;
        paramsBean.desc = desc;
        paramsBean.link = link;
        paramsBean.imgUrl = imgUrl;
        paramsBean.dataUrl = dataUrl;
        // With a null activity the bean is built but nothing is shown, and the call returns
        // quietly.
        if (activity != null) {
            ShareBoard wdgShareBoard = new ShareBoard(activity);
            wdgShareBoard.setShareWay(2);
            wdgShareBoard.setShareValue(paramsBean);
            wdgShareBoard.show();
        }
    }
}
