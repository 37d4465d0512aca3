package com.weldaro.phone.android.mobilesdk.common_weex.constants;

/**
 * Weex页面类型, 即WeexNav.navigat的flag.
 */
public class ActivityType {
    /** 带原生导航栏的Weex页面(WeexNavBarActivity) */
    public static final int WEEX = 2;
    /** 盒马Weex页面(WeexHemaActivity) */
    public static final int HEMA_WEEX = 4;
    /** 能力开放页面(WeexCapacityActivity) */
    public static final int CAPACITY_WEEX = 7;
}
