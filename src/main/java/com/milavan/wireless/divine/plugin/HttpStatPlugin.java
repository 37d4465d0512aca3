/*
 * Singleton that reports HTTP request statistics on its own five-thread pool.
 * HttpStatTool.getDataType routes each NetInfo to event tracking, to the SLS upload, or to both.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.milavan.wireless.divine.plugin.data.NetInfo;
import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.HttpStatTool;

import java.util.concurrent.Executors;

public class HttpStatPlugin extends NetPlugin {

    private static HttpStatPlugin instance = new HttpStatPlugin();

    private HttpStatPlugin() {
        // Zero makes each upload stamp the current time rather than the singleton's creation time.
        eventTime = 0;
        scheduledExecutorService = Executors.newScheduledThreadPool(5);
    }

    public static HttpStatPlugin instance() {
        return instance;
    }

    public void netStat(final NetInfo netInfo) {
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                String dataType = HttpStatTool.getDataType();
                // The data type is read for each request inside the task, and a value matching
                // none of the three types reports nothing.
                if (TextUtils.equals(dataType, DataTypeEnum.ALL.getDataType())) {
                    netStatEventTracking(netInfo);
                    netStatMonitor(netInfo);
                } else if (TextUtils.equals(dataType, DataTypeEnum.EVENT_TRACKING.getDataType())) {
                    netStatEventTracking(netInfo);
                } else if(TextUtils.equals(dataType, DataTypeEnum.MONITOR.getDataType())){
                    netStatMonitor(netInfo);
                }
            }
        });
    }

    private void netStatMonitor(NetInfo netInfo) {
        // The API name is lowercased before lookup, so only lowercase filter entries match, and
        // getApi must not return null.
        if (!DiagnoseSDK.getFilterNetApis().contains(netInfo.getApi().toLowerCase())) {
            uploadSls(getMap(netInfo));
        }
    }

    private void netStatEventTracking(NetInfo netInfo) {
        // Unlike the monitor path, this path applies no API filter.
        uploadEventTracking(getEventTrackingMap(netInfo));
    }

    @Override
    String getPluginName() {
        return "HttpStatPlugin";
    }

}
