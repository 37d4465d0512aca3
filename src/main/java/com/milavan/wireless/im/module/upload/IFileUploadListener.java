/*
 * Reports an upload's progress as a percentage, then its finish with the stored file's details, or
 * an error.
 */
package com.milavan.wireless.im.module.upload;

public interface IFileUploadListener {
    void onProgress(int percent);

    void onFinish(UploadFileInfo uploadFileInfo, UploadResult result);

    void onError(String code, Exception e);
}
