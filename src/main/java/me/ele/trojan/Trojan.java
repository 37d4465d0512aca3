/*
 * Public entry point: init keeps the application context, initializes the AVOSCloud SDK and then
 * initializes Togger, which depends on both. The static helpers write a log entry tagged with a
 * fixed type such as "Location" or "Login", and refreshUser forwards new user info. init has to
 * run first, because Togger reads the stored context to find its log directory and drops entries
 * until it is ready.
 */
package me.ele.trojan;

import android.content.Context;

import com.avos.avoscloud.AVOSCloud;

import me.ele.trojan.config.TrojanConfig;
import me.ele.trojan.helper.IUploadConfigHelper;
import me.ele.trojan.log.Logger;

public class Trojan {

    private Context context;

    private static volatile Trojan instance;

    public static Trojan getInstance() {
        if (instance == null) {
            synchronized (Trojan.class) {
                if (instance == null) {
                    instance = new Trojan();
                }
            }
        }
        return instance;
    }

    public void init(TrojanConfig config, IUploadConfigHelper uploadConfigHelper) {
        // Keeps the application context, which lives as long as the app, and not the one passed
        // in.
        context = config.getContext().getApplicationContext();
        // The cloud SDK is set up before Togger starts, since uploads save their archives through
        // it.
        AVOSCloud.initialize(context, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        Togger.getInstance().init(config, uploadConfigHelper);
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * 更新用户 id
     */
    public static void refreshUser(String userInfo) {
        Togger.getInstance().refreshUserInfo(userInfo);
    }

    /**
     * 定位日志
     */
    public static void locateLog(String log) {
        // Each helper only picks the type tag; the text is written as given.
        Togger.log("Location", log);
    }

    /**
     * 登录日志
     */
    public static void loginLog(String log) {
        Togger.log("Login", log);
    }

    public static void traceLog(String log) {
        Togger.log("Trace", log);
    }

    public static void traceBatchLog(String log) {
        Togger.log("TraceBatch", log);
    }

    /**
     * Start 日志
     */
    public static void startLog(String log) {
        Togger.log("Start", log);
    }

    /**
     * Stop 日志
     */
    public static void stopLog(String log) {
        Togger.log("Stop", log);
    }

    /**
     * 启用 Log
     */
    public static void setLog(boolean enable) {
        // Only switches the internal Logger output; entries written to the log file are not
        // affected.
        Logger.setEnabled(enable);
    }

}
