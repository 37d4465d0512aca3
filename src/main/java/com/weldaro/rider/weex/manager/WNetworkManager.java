/*
 * Pings a host on a RealTimeThreadPool worker and reports the outcome to Weex through
 * NativeNotifyModule on the PingNetwork channel, as JSON of a WeexPingNetResult wrapping the last
 * PingNetResult.
 */
package com.weldaro.rider.weex.manager;

import com.weldaro.phone.android.mobilesdk.common_model.PingNetResult;
import com.weldaro.phone.android.mobilesdk.common_model.WeexPingNetResult;
import com.weldaro.phone.android.mobilesdk.common_rpc.dns.thread.RealTimeThreadPool;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;

public class WNetworkManager {
    public static void pingNetwork(final String hostName, final int count) {
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //ping 失败时重试, 最多 count 次
                for(int i= 0; i<=count; i++){
                    PingNetResult result = NetworkUtils.ping(hostName);
                    //成功或最后一次时通知
                    if(result.code == 1 || i == count){
                        WeexPingNetResult weexPingNetResult = new WeexPingNetResult();
                        weexPingNetResult.channel = "PingNetwork";
                        weexPingNetResult.data = result;
                        NativeNotifyModule.getInstance().postMessage("PingNetwork", JsonUtils.toJson(weexPingNetResult));
                        return;
                    }
                }
            }
        });
    }
}
