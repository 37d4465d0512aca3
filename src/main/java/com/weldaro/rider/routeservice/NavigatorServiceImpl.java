/*
 * Serves navigation and online-service requests. toNavigation reads address, lat and lng from
 * params and opens a picker dialog when all three are usable; otherwise it shows an error toast
 * whose text comes from the context saved by init.
 */
package com.weldaro.rider.routeservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_router.services.NavigatorService;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.DialogHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.manager.OnlineServiceManager;

public class NavigatorServiceImpl implements NavigatorService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Built from the Activity passed in for each call and not kept, so no screen is held after it closes.
     */
    private synchronized DialogHelper getDialogHelper(Activity activity) {
        return new DialogHelper(activity);
    }

    @Override
    public void toNavigation(Activity activity, JSONObject params) {
        if(params != null && params.size() > 0) {
            String targetName = null;
            if(params.containsKey("address")) {
                targetName = String.valueOf(params.get("address"));
            }
            // Coordinates arrive as integer text scaled by one million, e.g. lat "31230416"
            // becomes 31.230416 when passed to setData. A missing key gives 0, and text that is
            // not an integer throws NumberFormatException out of this method.
            int targetLat = params.containsKey("lat") ? Integer.valueOf(String.valueOf(params.get("lat"))) : 0;
            int targetLng = params.containsKey("lng") ? Integer.valueOf(String.valueOf(params.get("lng"))) : 0;
            // A zero coordinate counts as missing, so both coordinates must be non-zero and the
            // address non-empty for the dialog to open.
            if(!TextUtils.isEmpty(targetName) && targetLat != 0 && targetLng != 0) {
                NaviSelectDialog dialog = new NaviSelectDialog(activity);
                dialog.setData(targetName, targetLat/1e6, targetLng/1e6);
                dialog.show();
            } else {
                getDialogHelper(activity).toast(mContext.getResources().getString(R.string.dwd_navi_data_error), Toast.LENGTH_LONG);
            }
        } else {
            getDialogHelper(activity).toast(mContext.getResources().getString(R.string.dwd_navi_data_error), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void toOnlineService(Activity activity) {
        // A new manager is built for each call from the given activity.
        new OnlineServiceManager(activity).gotoOnlineService();
    }

}
