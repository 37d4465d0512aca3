package com.selraro.lib.dui.widget.util;

/**
 * Uploads a picture to the object store for the DUI picture module; the app hands one in
 * through DuiManager.setOssUploadClient.
 */
public interface IOssUploadClient {

    interface OssUploadListener {
        void onUploadSuccess(String url);

        void onUploadFailed();
    }

    void uploadFile(String filePath, String businessType, OssUploadListener listener);
}
