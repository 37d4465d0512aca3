/*
 * Holds the ARouter paths under which the hybrid layer's service providers are looked up, one
 * constant per capability such as base info, network, location, payment and BLE. Each path has the
 * form "/hx_<name>/<name>", so its first segment also serves as the ARouter group.
 * AROUTER_EXTEND_PREFIX is not a path on its own. It is put in front of a service path to name an
 * alternative provider: HxBaseSdk joins it with AROUTER_PATH_BASE_SERVICE to get
 * "/hx_extend/hx_base/base".
 */
package com.milavan.wireless.hybridx.ecology.api;

public class Constants {

    //ARouter路由配置参数

    public static final String AROUTER_EXTEND_PREFIX = "/hx_extend";

    /**
     * 基础
     */
    public static final String AROUTER_PATH_BASE_SERVICE = "/hx_base/base";

    /**
     * 统计
     */
    public static final String AROUTER_PATH_TRACKER_SERVICE = "/hx_tracker/tracker";

    /**
     * 登录
     */
    public static final String AROUTER_PATH_USER_SERVICE = "/hx_user/user";


    /**
     * 网络
     */
    public static final String AROUTER_PATH_NETWORK_SERVICE = "/hx_network/network";

    /**
     * 图片库
     */
    public static final String AROUTER_PATH_IMG_SERVICE = "/hx_img/img";

    /**
     * 定位
     */
    public static final String AROUTER_PATH_LOCATION_SERVICE = "/hx_location/location";

    /**
     * 缓存
     */
    public static final String AROUTER_PATH_CACHE_SERVICE = "/hx_cache/cache";

    /**
     * 媒体选择
     */
    public static final String AROUTER_PATH_MEDIA_SERVICE = "/hx_media/media";

    /**
     * 文件操作
     */
    public static final String AROUTER_PATH_FILE_SERVICE = "/hx_file/file";


    /**
     * Alipay
     */
    public static final String AROUTER_PATH_ALIPAY_SERVICE = "/hx_alipay/alipay";

    /**
     * Panorama
     */
    public static final String AROUTER_PATH_PANORAMA_SERVICE = "/hx_panorama/panorama";

    /**
     * Ruler
     */
    public static final String AROUTER_PATH_RULER_SERVICE = "/hx_ruler/ruler";

    /**
     * Scale
     */
    public static final String AROUTER_PATH_SCALE_SERVICE = "/hx_scale/scale";

    /**
     * Router
     */
    public static final String AROUTER_PATH_ROUTER_SERVICE = "/hx_router/router";

    /**
     * Tool
     */
    public static final String AROUTER_PATH_TOOL_SERVICE = "/hx_tool/tool";

    /**
     * OSS
     */
    public static final String AROUTER_PATH_OSS_SERVICE = "/hx_oss/oss";

    /**
     * Monitor
     */
    public static final String AROUTER_PATH_MONITOR_SERVICE = "/hx_monitor/monitor";

    /**
     * Container
     */
    public static final String AROUTER_PATH_CONTAINER_SERVICE = "/hx_container/container";

    /**
     * Event
     */
    public static final String AROUTER_PATH_EVENT_SERVICE = "/hx_event/event";

    /**
     * Orange
     */
    public static final String AROUTER_PATH_ORANGE_SERVICE = "/hx_orange/orange";

    /**
     * Offline
     */
    public static final String AROUTER_PATH_OFFLINE_SERVICE = "/hx_offline/offline";

    /**
     * UI
     */
    public static final String AROUTER_PATH_UI_SERVICE = "/hx_ui/ui";

    /**
     * Share
     */
    public static final String AROUTER_PATH_SHARE_SERVICE = "/hx_share/share";

    /**
     * BLE
     */
    public static final String AROUTER_PATH_BLE_SERVICE = "/hx_ble/ble";

    /**
     * BLE scale
     */
    public static final String AROUTER_PATH_BLESCALE_SERVICE = "/hx_blescale/blescale";
}
