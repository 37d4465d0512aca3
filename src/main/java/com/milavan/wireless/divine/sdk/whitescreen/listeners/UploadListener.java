/*
 * Host-supplied hooks for white-screen detection: pages arrive as plain Object values, and the
 * host decides which pages to skip, how to name and type them, and how screenshots and results are
 * uploaded.
 */
package com.milavan.wireless.divine.sdk.whitescreen.listeners;

import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;

import java.util.HashMap;
import java.util.Map;

/**
 * 接入方提供的页面信息与上报能力
 */
public interface UploadListener {
    /**
     * 是否忽略该页面的检测
     */
    boolean ignorePage(Object page);

    PageType getPageType(Object page);

    /**
     * 上报时附带的参数，如 pageName、pageVersion
     */
    Map<String, String> extraParam(Object page);

    String getPageName(Object page);

    /**
     * 是否监控该页面上的 fragment
     */
    boolean countFragment(Object page);

    void uploadImage(String filePath, ImageUploadListener listener);

    boolean willUploadImage();

    /**
     * 判定为白屏后的自定义上报
     */
    void upload(HashMap<String, String> customFields);
}
