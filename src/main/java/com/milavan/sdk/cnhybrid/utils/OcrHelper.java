package com.milavan.sdk.cnhybrid.utils;

import android.content.Context;
import android.net.Uri;

import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.common.Action;
import com.milavan.wireless.sdk.ai.provider.IRemoteOcrProvider;

import java.util.Map;

/**
 * Reads a parcel's waybill details (field name to text) from a photo through the waybill OCR
 * service registered with the AI sdk. Without a registered service, or when nothing is read, the
 * callback gets a failure.
 */
public class OcrHelper {

    public static final int ERROR_NO_SERVICE = -1;
    public static final int ERROR_NOTHING_READ = -2;

    public interface OCRCallback {
        void onSuccess(Map<String, String> result);

        void onFailed(int code, String msg);
    }

    @SuppressWarnings("unchecked")
    public static void recognizeMail(Context context, String fileUri, final OCRCallback callback) {
        IRemoteOcrProvider<Map<String, String>> provider = AI.getInstance().getOcrProvider();
        if (provider == null) {
            callback.onFailed(ERROR_NO_SERVICE, "no ocr service");
            return;
        }
        String path = fileUri != null && fileUri.startsWith("file:") ? Uri.parse(fileUri).getPath() : fileUri;
        provider.process(path, new Action<Map<String, String>>() {
            @Override
            public void call(Map<String, String> result) {
                if (result == null || result.isEmpty()) {
                    callback.onFailed(ERROR_NOTHING_READ, "nothing read");
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
