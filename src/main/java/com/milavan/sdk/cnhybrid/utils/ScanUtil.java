package com.milavan.sdk.cnhybrid.utils;

import android.text.TextUtils;

import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;

/**
 * Maps a Weex page's "codeType" (comma-separated code names such as "QRCODE", "CODE128", "ALL")
 * to the scan engine's type: QR codes only, bar codes only, or all.
 */
public class ScanUtil {

    public static MaEngineType scanTypeFromWeexToNative(String codeType) {
        if (TextUtils.isEmpty(codeType)) {
            return MaEngineType.ALL;
        }
        boolean qr = false;
        boolean bar = false;
        for (String code : codeType.split(",")) {
            String name = code.trim().toUpperCase();
            if (name.isEmpty()) {
                continue;
            }
            if ("ALL".equals(name)) {
                return MaEngineType.ALL;
            } else if ("QRCODE".equals(name)) {
                qr = true;
            } else {
                bar = true;
            }
        }
        if (qr && !bar) {
            return MaEngineType.QRCODE;
        }
        return bar && !qr ? MaEngineType.BAR : MaEngineType.ALL;
    }
}
