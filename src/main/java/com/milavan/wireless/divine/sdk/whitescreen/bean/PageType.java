package com.milavan.wireless.divine.sdk.whitescreen.bean;

/**
 * 页面容器类型：白屏检测按容器选择截图方式（WEEX2 从 FlutterView 截图）
 */
public enum PageType {
    WEEX1,
    WEEX2,
    WINDVANE,
    H5,
    NATIVE,
    UNKNOW
}
