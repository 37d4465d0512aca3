package com.milavan.sdk.cnhybrid.utils;

import android.content.Context;
import android.net.Uri;

import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.common.Action;
import com.milavan.wireless.sdk.ai.provider.IRemoteOcrProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a mailing label (name, phone, address…) from a picture through the waybill OCR service
 * registered with the AI SDK.
 */
public class OcrHelper {

    public static final int CODE_NO_SERVICE = -1;
    public static final int CODE_NOT_RECOGNIZED = -2;

    public interface OCRCallback {
        void onSuccess(Map<String, String> result);

        void onFailed(int code, String msg);
    }

    /**
     * Hands the picture (a path or a file uri) to the registered service; its answer, a map of the
     * fields read, goes to onSuccess. Without a service, or with nothing read, onFailed.
     */
    @SuppressWarnings("unchecked")
    public static void recognizeMail(Context context, String fileUri, final OCRCallback callback) {
        IRemoteOcrProvider<Object> provider = AI.getInstance().getOcrProvider();
        if (provider == null) {
            callback.onFailed(CODE_NO_SERVICE, "no OCR service");
            return;
        }
        String path = fileUri != null && fileUri.startsWith("file:") ? Uri.parse(fileUri).getPath() : fileUri;
        provider.process(path, new Action<Object>() {
            @Override
            public void call(Object result) {
                if (!(result instanceof Map) || ((Map) result).isEmpty()) {
                    callback.onFailed(CODE_NOT_RECOGNIZED, "nothing recognized");
                    return;
                }
                Map<String, String> fields = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                    fields.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                callback.onSuccess(fields);
            }
        });
    }
}
