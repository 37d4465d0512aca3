/*
 * Turns raw notification hex strings into text and joins an incomplete chunk to the complete one
 * that follows. parseData keeps the pending text and its arrival time in shared fields, so chunks
 * must arrive in order from a single source.
 */
package com.milavan.sdk.bluetooth;

import android.text.TextUtils;

public class HS300 {

    private static HS300 instance;

    String mainNoCache;
    long recordTime;
    boolean isComplete = true;

    private HS300() {
    }

    public static HS300 getInstance() {
        if (instance == null) {
            instance = new HS300();
        }
        return instance;
    }


    public String parseData(String data) {

        try {
            // Drops the first four and last two characters, then looks for an ending marker. E.g.
            // "0000414280ff" gives "414280", which ends in "80" and decodes "4142" to "AB". Input
            // shorter than six characters throws, so the method returns null.
            String substring = data.substring(4, data.length() - 2);
            isComplete = true;
            if (substring.endsWith("0d0a")) {
                substring = substring.substring(0, substring.length() - 4);
            } else if (substring.endsWith("0a")) {
                substring = substring.substring(0, substring.length() - 2);
            } else if (substring.endsWith("80")) {
                substring = substring.substring(0, substring.length() - 2);
            } else {
                isComplete = false;
            }

            String LOG = BleScanManager.getInstance().convertHexToString(substring);

            if (isComplete) {

                // 一秒内的未完成数据与本次数据拼接
                if (!TextUtils.isEmpty(mainNoCache) && (System.currentTimeMillis() - recordTime) < 1000L) {
                    LOG = mainNoCache + LOG;
                }

                mainNoCache = null;
                recordTime = 0;
                return LOG;
            } else {
                // An incomplete chunk returns null and replaces any older pending text instead of
                // appending to it; the pending text is prepended only if the next complete chunk
                // arrives within 1000 ms.
                mainNoCache = LOG;
                recordTime = System.currentTimeMillis();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
