/*
 * Periodically uploads stored error records as one JSON report. init() creates a Timer and
 * schedules a fixed-rate task that runs at once and then every getUploadFrequency() milliseconds.
 * Each run queries stored records with CUSTOM status for the current user, wraps them with device
 * info and sends them on the "_dorado_sdk_error" topic. A success callback carrying the same
 * request id then deletes the stored records. stop() cancels and drops the timer and start()
 * builds a new one, while reportCount carries over across runs and restarts.
 */
package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.data.UpwardRequestDO;
import com.milavan.wireless.cdss.data.UpwardRequestOption;
import com.milavan.wireless.cdss.monitor.alarm.ErrorLog;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorReporter {

    private final String TAG = "TRACK";

    private Timer timer;

    private Application mApp;

    /**
     * Sends are allowed while reportCount <= 10, so counting from zero at most 11 reports go out
     * per instance, and the counter is never reset.
     */
    private int REPORT_MAX_COUNT = 10;

    private int reportCount = 0;

    private Service.ServiceStatus serviceStatus;

    private int uploadFrequency;

    private boolean gotFirstFix;

    /**
     * 10 * 60 * 1000 = 600000 ms, ten minutes between runs.
     */
    private int DEFAULT_UPLOAD_FREQUENCY = 10 * 60 * 1000;

    public MonitorReporter(Application application) {
        this.mApp = application;
    }

    public void init() {
        if (mApp == null) return;
        serviceStatus = Service.ServiceStatus.INITIALIZED;
        timer = new Timer();
        gotFirstFix = false;
        // gotFirstFix was set false on the line above, so this branch is always taken and the task
        // is always scheduled.
        if (!gotFirstFix) {
            gotFirstFix();
        }
    }

    private void gotFirstFix() {
        gotFirstFix = true;

        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                reportWaitUploadAlarmData();
            }

        };
        // A delay of 0 sends the first report immediately, on the timer's own thread.
        timer.scheduleAtFixedRate(timerTask, 0, getUploadFrequency());
    }


    private void reportWaitUploadAlarmData() {
        if (reportCount <= REPORT_MAX_COUNT) {
            UpwardRequestOption option = new UpwardRequestOption();
            option.userId = CDSSContext.userId;
            option.status = UpwardRequestStatus.CUSTOM.getStatus();

            List<UpwardRequestDO> list = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(option);

            String upwardReport = buildReportErrorMsg(list);

            CDSSLogger.debug(TAG, "start report monitor data :{}", upwardReport);
            // The current time in milliseconds serves as the request id and is captured by the
            // listener, so only the callback for this send clears the store.
            final String rId = String.valueOf(System.currentTimeMillis());
            CDSS.addChannelResponseListener("_dorado_sdk_error", new ChannelResponseListener() {
                @Override
                public void onFail(String topic, String code, String requestID, String errorMsg) {
                }

                @Override
                public void onSuccess(String topic, String requestID, String msg) {
                    if (rId.equals(requestID)) {
                        CDSSLogger.debug(TAG, "report success" + requestID);
                        UpwardRequestOption option = new UpwardRequestOption();
                        option.userId = CDSSContext.userId;
                        option.status = UpwardRequestStatus.CUSTOM.getStatus();
                        // Deletes by the same user id and status filter used for the query, not by
                        // the individual records that were sent.
                        UpwardRequestSqliteDAO.getInstance().deleteUpwardRequest(option);
                    }
                }
            });
            // An empty report (no records) is not sent and does not count toward the limit, though
            // the listener above is still registered.
            if (!TextUtils.isEmpty(upwardReport)) {
                reportCount++;
                CDSS.request("_dorado_sdk_error", upwardReport, rId);
            }
        }

    }

    private String buildReportErrorMsg(List<UpwardRequestDO> upwardRequestDOList) {
        // Records with empty data are skipped; the result has the shape
        // {"errors":[...],"di":{...}}.
        if (upwardRequestDOList == null || upwardRequestDOList.isEmpty()) return "";
        JSONObject reportJson = new JSONObject();
        List<ErrorLog> errorLogs = new ArrayList<ErrorLog>();
        for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
            if (!TextUtils.isEmpty(upwardRequestDO.data)) {
                ErrorLog errorLog = JSONObject.parseObject(upwardRequestDO.data, ErrorLog.class);
                errorLogs.add(errorLog);
            }
        }
        reportJson.put("errors", errorLogs);
        reportJson.put("di", DeviceInfo.getDeviceInfo(CDSSContext.appContext));
        return reportJson.toJSONString();
    }

    /**
     * Records the status and, after stop(), schedules the periodic report again.
     */
    public void start() {
        // A cancelled Timer cannot be scheduled again, so after stop() a fresh Timer is created; a
        // reporter that was only initialized just has its status changed.
        if (serviceStatus == Service.ServiceStatus.STOPPED && timer == null && mApp != null) {
            timer = new Timer();
            gotFirstFix();
        }
        if (serviceStatus != Service.ServiceStatus.STARTED) {
            serviceStatus = Service.ServiceStatus.STARTED;
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Nulling the timer is what lets start() detect that it must rebuild and reschedule.
            timer = null;
        }
        if (serviceStatus != Service.ServiceStatus.STOPPED) {
            serviceStatus = Service.ServiceStatus.STOPPED;
        }
    }

    public int getUploadFrequency() {
        // Any value of zero or less, including the unset field, falls back to the ten-minute
        // default.
        if (uploadFrequency <= 0) {
            uploadFrequency = DEFAULT_UPLOAD_FREQUENCY;
        }
        return uploadFrequency;
    }



}
