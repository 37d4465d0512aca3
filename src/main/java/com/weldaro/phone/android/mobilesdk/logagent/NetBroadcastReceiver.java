/*
 * On each broadcast, starts LogUploadService when a network is available and Constants.uploadCount
 * shows files left over from failed uploads, then resets the log counter and the upload timer; any
 * exception is ignored.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if(NetworkUtils.isNetworkAvailable(context) ) {
                if(Constants.uploadCount > 0){
                    Intent service = new Intent(context, LogUploadService.class);
                    context.startService(service);

                    //重置日志计数
                    Constants.logCount = 0;
                    Constants.lastUploadTime = System.currentTimeMillis();

                }
            }
        } catch(Exception e){
        }
    }
}
