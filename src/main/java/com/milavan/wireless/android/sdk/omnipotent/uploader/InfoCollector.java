package com.milavan.wireless.android.sdk.omnipotent.uploader;

import java.util.Map;

/**
 * Host fields sent with each upload, read at upload time.
 */
public interface InfoCollector {

    Map<String, String> collectInfo();
}
