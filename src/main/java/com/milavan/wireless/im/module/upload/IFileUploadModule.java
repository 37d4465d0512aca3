/*
 * Uploads the files of picture and voice messages and reports each upload's progress and result to
 * the listener it was started with.
 */
package com.milavan.wireless.im.module.upload;

import com.milavan.wireless.im.module.ILifeCircle;

import java.io.InputStream;

/**
 * Uploads the files of picture and voice messages.
 */
public interface IFileUploadModule extends ILifeCircle {
    void upload(UploadFileInfo uploadFileInfo, IFileUploadListener listener);

    /**
     * Uploads raw stream data to the given remote path instead of a described file.
     */
    void upload(String remotePath, InputStream data, IFileUploadListener listener);

    void cancelUpload(UploadFileInfo uploadFileInfo);
}
