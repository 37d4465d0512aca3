/*
 * Static entry point of the location upload module. init wires up the network client, the user
 * manager, the location service, Trojan and PunchingController. Every other method dereferences
 * the user manager or the location service, so init must run first. Location results and errors
 * from the host are forwarded to the location service, and start and stop control it.
 */
package me.ele.punchingservice;

import android.content.Context;

import me.ele.network.NetworkClient;
import me.ele.network.ResponseConverter;
import me.ele.network.header.HeaderInterceptor;
import me.ele.punchingservice.bean.MapLocation;
import me.ele.punchingservice.controller.PunchingController;
import me.ele.trojan.Trojan;
import me.ele.trojan.config.TrojanConfig;
import me.ele.trojan.helper.IUploadConfigHelper;
import me.ele.trojan.listener.UploadConfigListener;

/**
 * @description: 外部交互类，职责：上报位置信息，对外提供接口，模块初始化
 */
public class PunchingService {

    private static volatile UserManager userManager = null;

    private static volatile LocationService2 locationService;

    /**
     * Runs on every init call, with 10-second connect and read timeouts and response caching
     * disabled.
     */
    private static void initNetwork(Context context) {
        NetworkClient.init(context, new NetworkClient.Config()
                .connectTimeout(10_000)
                .readTimeout(10_000)
                .headerInterceptor(new HeaderInterceptor(context))
                .cacheInterceptor(new me.ele.network.cache.CacheInterceptor(context).enable(false))
                .converter(new ResponseConverter()));
    }

    /**
     * Reads the target id from userManager, so it must run after userManager is assigned.
     */
    private static void initTrojan(Context context) {
        TrojanConfig trojanConfig = new TrojanConfig.Builder(context)
                .userInfo(userManager.getTargetId())
                .build();

        Trojan.getInstance().init(trojanConfig, new IUploadConfigHelper() {
            @Override
            public void startCheckUpload(UploadConfigListener listener) {
                // Trojan's upload checks are delegated to the location service.
                LocationService2.getInstance().startCheckUpload(listener);
            }
        });
    }

    /**
     * 使用PunchingService 需要先执行这个方法进行初始化
     * @param context
     */
    public static void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        initNetwork(applicationContext);
        // The user manager and location service are set up only on the first init; later calls
        // only repeat the network, Trojan and controller setup.
        if (userManager == null) {
            userManager = UserManager.getInstance(applicationContext);
            locationService = LocationService2.getInstance();
            locationService.init(applicationContext);
        }

        initTrojan(applicationContext);
        //初始化控制类
        PunchingController.init(applicationContext);
    }

    /**
     * 将定位异常信息传输进来
     * @param locCode
     * @param errorInfo
     * @return
     */
    public static Exception onLocationFailed(int locCode, String errorInfo) {
        return locationService.onLocationFailed(locCode, errorInfo);
    }

    /**
     * 将定位结果信息传递过来
     * @param mapLocation
     * @return
     */
    public static Exception onLocationSuccess(MapLocation mapLocation) {
        return locationService.onLocationSuccess(mapLocation);
    }

    public static void setAppToken(String appToken) {
        userManager.setAppToken(appToken);
    }

    /**
     * 日志开关
     * @param isLog
     */
    public static void setLog(boolean isLog) {
        PunchingLog.setEnabled(isLog);
        Trojan.setLog(isLog);
    }

    public static void setLocationUploadListener(LocationUploadListener listener) {
        locationService.setLocationUploadListener(listener);
    }

    /**
     * Acts only when the id differs from the stored one: the controller is reset first, then the
     * new id is stored and passed to Trojan. Synchronized so that concurrent changes do not
     * interleave these steps.
     */
    public static synchronized void setTargetId(String targetId) {
        if (!Utils.compareStr(targetId,
                userManager.getTargetId())) {
            PunchingController.getInstance().reset();
            userManager.setTargetId(targetId);
            Trojan.refreshUser(targetId);
        }
    }

    /**
     * 开启监听
     */
    public static void start() {
        // Stopping first means a second start call restarts the service instead of starting it
        // twice.
        locationService.stop();
        locationService.start();
    }

    /**
     * 停止监听
     */
    public static void stop() {
        locationService.stop();
    }
}
