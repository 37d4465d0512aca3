package com.milavan.wireless.imgservice.adapter;

import com.milavan.wireless.imgservice.mutil_img.utils.PhotoManager;

/**
 * Answer of IImgServiceAdapter.ossUpload for one picture.
 */
public interface OssUploadCallback {

    void upLoadSuccess(PhotoManager.PictureBean bean, String url);

    void upLoadFail(PhotoManager.PictureBean bean, String errorMsg);
}
