package com.milavan.wireless.imgservice.adapter;

import com.milavan.wireless.hybridx.ecology.api.oss.inner.OssUploadRequestParams;
import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;

/**
 * What the host app supplies to the image service (set on ImgService.imgServiceAdapter): its file
 * provider authority, where photos are saved, image download and OSS upload.
 */
public interface IImgServiceAdapter {

    /** FileProvider authority; empty means "package name + .fileprovider". */
    String getFileProvider();

    /** Folder for taken/compressed photos; empty means the default. */
    String getPhotoSavePath();

    void downloadBitmap(String url, DownLoadCallback callback);

    void ossUpload(PhotoManager.PictureBean bean, OssUploadRequestParams ossInfo, OssUploadCallback callback);
}
