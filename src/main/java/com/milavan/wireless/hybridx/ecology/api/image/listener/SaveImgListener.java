package com.milavan.wireless.hybridx.ecology.api.image.listener;

/**
 * Reports where an image was saved, or why saving failed.
 */
public interface SaveImgListener {
    void onSuccess(String path);
    void onFail(int errorCode, String msg);
}
