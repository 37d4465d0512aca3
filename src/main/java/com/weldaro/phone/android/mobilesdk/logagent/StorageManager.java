/*
 * Builds one log line per instance from its constructor arguments and the device and app values
 * cached in the shared StorageStateInfo singleton, then writes it to "/logs/userTempLog.txt"
 * through LogBaseHelper and calls LogSendManager.logSent. saveLog picks the writer by behaviourId.
 * MONITOR and ordinary clicks go to writeClickLog, and ERROR and EXCEPTION write an exception line
 * followed by a monitor line. AUTO_CLICKED and AUTO_OPENPAGE lines are not written directly: they
 * are handed to a producer pool that puts them into a bounded static queue. consumeLog then takes
 * one entry per call on a single background thread. The static pools and queue are shared by every
 * instance.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.TimeUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.info.DeviceInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 存储管理类<br>
 * 将行为、点击、异常等日志格式化后写入本地日志文件<br>
 */
public class StorageManager {
    /**
     * 数据生产，就是把用户点击等数据不断放到阻塞队列
     */
    private static ExecutorService produceExecutor = Executors.newFixedThreadPool(15);
    /**
     * Capacity 15: once 15 entries are waiting, put blocks the producer threads until consumeLog
     * takes one. With all 15 pool threads blocked, further produce tasks wait inside the executor.
     */
    private static BlockingQueue<String> logQueue = new LinkedBlockingQueue<>(15);

    /**
     * 数据消费者，从队列中取出日志并写入文件，单线程执行
     */
    private static ExecutorService consumeExecutor = Executors.newSingleThreadExecutor();

    /**
     * Process-wide cache: the first instance built with a non-null context fills it, and every
     * later instance reuses those values.
     */
    private StorageStateInfo stateInfo = StorageStateInfo.getInstance();
    private Context context;

    /**
     * Only the second constructor sets this; every other path writes with false.
     */
    private boolean uploadNow;
    private BehaviourIdEnum behaviourId;
    private String category;
    private String detail;
    private String sourcePage;
    private String extraOne;
    private String extraTwo;
    private String referrer;
    private String extraFour;
    private String extraFive;
    private String[] extraValues;

    /**
     * Set only by initBehaviour for code 4; read as the error type and to choose the monitor
     * element name.
     */
    private String monitorPoint;

    private String customData;
    private String categoryId;
    private String subCategory;

    /**
     * The first two blanks are written as longitude and latitude in writeUserLog.
     */
    private final String blankFieldOne_ = "";
    private final String blankFieldTwo_ = "";
    private final String blankFieldThree_ = "";
    private final String blankFieldFour_ = "";

    /**
     * 点击、监控及异常日志使用的构造方法
     */
    public StorageManager(Context context, BehaviourIdEnum behaviourId, String category, String detail,
                          String sourcePage, String extraOne,
                          String extraTwo, String referrer,
                          String extraFour, String extraFive, String[] extraValues) throws NoSuchMethodException {
        // Device info loads at most once per process, and only when a context is given. If no
        // context has ever been given, stateInfo.get returns "-" for every key.
        if (!stateInfo.hasValues()) {
            if (context != null) {
                stateInfo.loadDeviceInfo(context);
            }
        }
        this.context = context;
        this.behaviourId = behaviourId;
        this.category = category;
        this.detail = detail;
        this.extraOne = extraOne;
        this.extraTwo = extraTwo;
        this.sourcePage = sourcePage;
        this.referrer = referrer;
        this.extraFour = extraFour;
        this.extraFive = extraFive;
        this.extraValues = extraValues;
    }

    /**
     * 自动点击、自动打开页面日志使用的构造方法
     *
     * @param uploadNow 写入后是否立即上传
     */
    public StorageManager(Context context, BehaviourIdEnum behaviourId, String referrer,
                          String sourcePage, String extraFour,
                          String extraFive, String customData, boolean uploadNow) throws NoSuchMethodException {
        if (!stateInfo.hasValues()) {
            if (context != null) {
                stateInfo.loadDeviceInfo(context);
            }
        }
        this.sourcePage = sourcePage;
        this.context = context;
        this.behaviourId = behaviourId;
        this.customData = customData;
        // In this constructor extraFour and extraFive land in categoryId and subCategory, which
        // produceLog emits as mobileType and mobileRam, while the extraFour/extraFive fields stay
        // null.
        this.categoryId = extraFour;
        this.subCategory = extraFive;
        this.referrer = referrer;
        this.uploadNow = uploadNow;
    }

    /**
     * 按行为类型格式化并保存日志
     * @throws NoSuchMethodException
     */
    public void saveLog()throws NoSuchMethodException {
        // Dispatch order: MONITOR first, then error kinds, then auto events, and any other value
        // (including null) falls through to a click line.
        if (BehaviourIdEnum.MONITOR.equals(behaviourId)) {
            writeClickLog("");
        } else if (BehaviourIdEnum.ERROR == behaviourId || BehaviourIdEnum.EXCEPTION == behaviourId) {
            writeExceptionLog();
            // The error path writes two separate lines to the same file, exception first and
            // monitor second.
            writeMonitorLog("");
        } else {
            if (BehaviourIdEnum.AUTO_CLICKED == behaviourId || BehaviourIdEnum.AUTO_OPENPAGE == behaviourId) {
                // Auto events only enter the queue here; nothing reaches the file until some
                // instance calls consumeLog.
                produceLog("");
            } else {
                writeClickLog("");
            }
        }
    }

    /**
     * 消费日志
     */
    public void consumeLog() {
        Log.d("StorageManager", "put consumeLog into thread pool");
        // Each call schedules one ConsumeLogThread, which takes exactly one entry. Because the
        // executor has a single thread, a take on an empty queue holds up every consume task
        // submitted after it.
        consumeExecutor.execute(new ConsumeLogThread());
    }

    private void writeUserLog(String fieldWrap) throws NoSuchMethodException {
        DeviceInfo deviceInfo = DeviceInfo.createInstance2(context);
        String time = LogBaseHelper.getCurrentTime();
        String appVersion = stateInfo.get("appVersion");
        String osVersion = stateInfo.get("osVersion");
        String mobileBrand = stateInfo.get("mobileBrand");
        String mobileCarrier = stateInfo.get("mobileCarrier");
        String networkType = stateInfo.get("networkType");
        String behavior = behaviourId == null ? "" : behaviourId.getDes();
        String mobileIFA = deviceInfo.getAppId();
        String ip = deviceInfo.getAppKey();
        String longitude = blankFieldOne_;
        String latitude = blankFieldTwo_;
        String customData = this.customData == null ? "" : this.customData;
        // Twelve values in the order the pattern's specifiers consume them.
        Object[] info = new Object[] {time, appVersion, osVersion, mobileBrand, mobileCarrier, networkType, behavior, mobileIFA, ip,
                longitude, latitude, customData};

        String packagedLog = String.format(fieldWrap, info);
        LogUtil.logVerbose("StorageManager", packagedLog);

        // 先写入本地
        LogBaseHelper.writeLogAndUpload(context, "/logs", "/userTempLog.txt", packagedLog, uploadNow);
        // Called after every direct write; the queued path in ConsumeLogThread does not call it.
        LogSendManager.logSent(context, false);
    }

    private void writeMonitorLog(String fieldWrap) {
        String time = LogBaseHelper.getCurrentTime();
        String appVersion = stateInfo.get("appVersion");
        String osVersion = stateInfo.get("osVersion");
        String mobileBrand = stateInfo.get("mobileBrand");
        String mobileCarrier = stateInfo.get("mobileCarrier");
        String networkType = stateInfo.get("networkType");
        // "netBroken" only when monitorPoint equals "MonitorPoint_ConnectErr"; any other value,
        // including null, gives "flashBroken".
        String elementName = "MonitorPoint_ConnectErr".equals(monitorPoint) ? "netBroken" : "flashBroken";
        // Seven real values padded with fifteen empty strings, so the pattern may reference up to
        // 22 positions.
        Object[] info = new Object[] {time, appVersion, osVersion, mobileBrand, mobileCarrier, networkType, elementName,
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""};

        String packagedLog = String.format(fieldWrap, info);
        LogUtil.logVerbose("StorageManager", packagedLog);

        LogBaseHelper.writeLogAndUpload(context, "/logs", "/userTempLog.txt", packagedLog, uploadNow);
        LogSendManager.logSent(context, false);
    }

    private void writeExceptionLog() {
        String userId = stateInfo.get("userID");
        String time = LogBaseHelper.getCurrentTime();
        // Here sourcePage carries the error message and detail the origin page. On the code-4 path
        // detail holds subType and monitorPoint holds mapKey.
        String errorMessage = this.sourcePage == null ? "" : this.sourcePage;
        String errorType = monitorPoint;
        String appVersion = stateInfo.get("appVersion");
        String osVersion = stateInfo.get("osVersion");
        String mobileBrand = stateInfo.get("mobileBrand");
        String mobileCarrier = stateInfo.get("mobileCarrier");
        String networkType = stateInfo.get("networkType");
        String behavior = behaviourId == null ? "" : behaviourId.getDes();
        String appId = userId == null || "".equals(userId) ? "" : "";
        String channel = "";
        String originPageName = detail == null ? "" : detail;
        String packagedLog = String.format("", time, appVersion, osVersion, mobileBrand, mobileCarrier, networkType,
                behavior, appId, channel, errorMessage, errorType, originPageName);
        LogUtil.logVerbose("StorageManager", packagedLog);

        LogBaseHelper.writeLogAndUpload(context, "/logs", "/userTempLog.txt", packagedLog, uploadNow);
        LogSendManager.logSent(context, false);
    }

    private void writeClickLog(String fieldWrap) throws NoSuchMethodException {
        DeviceInfo deviceInfo = DeviceInfo.createInstance2(context);

        String time = LogBaseHelper.getCurrentTime();
        String appVersion = stateInfo.get("appVersion");
        String osVersion = stateInfo.get("osVersion");
        String mobileBrand = stateInfo.get("mobileBrand");
        String mobileCarrier = stateInfo.get("mobileCarrier");
        String networkType = stateInfo.get("networkType");
        String ip = deviceInfo.getAppKey();
        String mobileIFA = deviceInfo.getAppId();
        // Missing behavior, appId, channel and origin page become "-", while the remaining fields
        // default to "".
        String behavior = behaviourId == null ? "-" : behaviourId.getDes();

        String appId = category == null ? "-" : category;

        String channel = detail == null ? "-" : detail;

        String originPageName = this.sourcePage == null ? "-" : this.sourcePage;
        String sourcePageName = this.extraOne == null ? "" : this.extraOne;
        String elementName = this.extraTwo == null ? "" : this.extraTwo;
        String httpRequestUrl = referrer == null ? "" : referrer;
        String httpRequestCode = this.extraFour == null || "".equals(extraFour) ? "" : extraFour;
        String httpResDuration = this.extraFive == null || "".equals(extraFive) ? "" : extraFive;
        Object[] info = new Object[] {time, appVersion, osVersion, mobileBrand, mobileCarrier, networkType, ip, mobileIFA, behavior, appId, channel,
                originPageName, sourcePageName, elementName, httpRequestUrl, httpRequestCode, httpResDuration};

        String packagedLog = String.format(fieldWrap, info);

        // Null or empty extras become five empty strings, so every click line ends with at least
        // five comma-separated fields. This replaces the field itself, so a later saveLog on the
        // same instance sees the padded array.
        if (extraValues == null || extraValues.length == 0) {
            extraValues = new String[]{"", "", "", "", ""};
        }

        if(extraValues != null && extraValues.length > 0){
            StringBuilder logBuilder = new StringBuilder(packagedLog);
            int count = 0;
            for (String param : extraValues) {
                // Each extra is appended with a leading comma, and a null element appears as
                // ",null". For example {"a","b"} gives ",a,b" and the loop below adds ",,," for
                // five fields. More than five extras are all appended.
                logBuilder.append("," + param);
                count++;
            }
            // 不足 5 个附加字段时补齐分隔符
            while (count < 5) {
                logBuilder.append(",");
                count++;
            }
            packagedLog =  logBuilder.toString();
        }
        LogUtil.logVerbose("StorageManager", packagedLog);

        LogBaseHelper.writeLogAndUpload(context, "/logs", "/userTempLog.txt", packagedLog, uploadNow);
        LogSendManager.logSent(context, false);
    }

    private void produceLog(String fieldWrap) throws NoSuchMethodException {
        DeviceInfo deviceInfo = DeviceInfo.createInstance2(context);
        String originPage = this.referrer == null ? "-" : this.referrer;
        String sourcePage = this.sourcePage == null ? "-" : this.sourcePage;

        String appVersion = stateInfo.get("appVersion");
        // Fixed SDK version string written into every produced line.
        String sdkVersion = "1.0";
        String channel = stateInfo.get("channel");

        String mobileBrand = stateInfo.get("mobileBrand");
        String mobileModel = stateInfo.get("mobileModel");
        String mobileRatio = stateInfo.get("resolution");
        String mobileCarrier = stateInfo.get("mobileCarrier");
        String networkType = stateInfo.get("networkType");
        String mobileOs = stateInfo.get("osVersion");
        // categoryId and subCategory come from the second constructor's extraFour and extraFive.
        String mobileType = this.categoryId == null ? "-" : this.categoryId;
        String mobileRam = this.subCategory == null ? "-" : this.subCategory;
        String uniqueIdentify = stateInfo.get("mobileIFA");
        String ipAddress = stateInfo.get("mobileImei");
        String mCarrier = stateInfo.get("mobileImsi");
        // Creation time is the server-adjusted clock from TimeUtil in milliseconds, captured when
        // the line is formatted, not when it is consumed.
        String createTime = String.valueOf(TimeUtil.getInstance().getServerTimeMillis());
        String bak1 = deviceInfo.getAppKey();
        String bak2 = deviceInfo.getAppId();
        String customDataTest = customData == null ? "-" : customData;
        Object[] info = new Object[] {originPage, sourcePage, appVersion, sdkVersion, channel, mobileBrand, mobileModel, mobileRatio, mobileCarrier,
                networkType, mobileOs, mobileType, mobileRam, uniqueIdentify, ipAddress, mCarrier, createTime, bak1, bak2, customDataTest};

        String packagedLog = String.format(fieldWrap, info);
        // Formatting happens on the caller's thread; the enqueue runs on the pool, so this returns
        // before the entry is in the queue.
        produceExecutor.execute(new ProduceLogThread(packagedLog));
    }

    /**
     * Runs on the producer pool and blocks in put while the queue is full. If interrupted, the
     * entry is dropped after the stack trace is printed.
     */
    private class ProduceLogThread implements Runnable {
        String logContent;
        public ProduceLogThread(String log) {
            logContent = log;
        }
        @Override
        public void run() {
            try {
                if (logQueue != null) {
                    logQueue.put(logContent);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes with the context and uploadNow of the instance that called consumeLog, not those of
     * the instance that produced the entry. Empty entries are skipped.
     */
    private class ConsumeLogThread implements Runnable {
        @Override
        public void run() {
            if (logQueue == null) {
                return;
            }
            try {
                String logContent = logQueue.take();
                if (!TextUtils.isEmpty(logContent)) {
                    LogBaseHelper.writeLogAndUpload(context, "/logs", "/userTempLog.txt", logContent, uploadNow);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates with null fields and passes referrers as extraValues, then initBehaviour overrides
     * by code. Example: code 3 with referrers {"p"} gives CLICKED with referrer "p" and category
     * mapKey, and writeClickLog also appends "p" as an extra value.
     */
    StorageManager(Context context, String subType, String mapKey, String sourcePage, int behaviourId, String... referrers) throws NoSuchMethodException {
        this(context, null, null, null, sourcePage, null, null, null, null, null, referrers);
        initBehaviour(subType, mapKey, behaviourId, referrers);
    }

    private void initBehaviour(String subType, String mapKey, int behaviourId, String... referrers) {
        // Code 2 sets NONE with extraOne/extraTwo, code 4 sets EXCEPTION with detail and
        // monitorPoint, code 3 sets CLICKED, and any other code sets NONE.
        switch (behaviourId) {
            case 2:
                this.behaviourId = BehaviourIdEnum.NONE;
                this.extraOne = subType;
                this.extraTwo = mapKey;
                break;
            case 4:
                this.monitorPoint = mapKey;
                this.detail = subType;
                this.behaviourId = BehaviourIdEnum.EXCEPTION;
                break;
            case 3:
                this.behaviourId = BehaviourIdEnum.CLICKED;
                if (referrers != null && referrers.length > 0) {
                    this.referrer = referrers[0];
                }
                this.category = mapKey;
                break;
            default:
                this.behaviourId = BehaviourIdEnum.NONE;
                break;
        }
    }
}
