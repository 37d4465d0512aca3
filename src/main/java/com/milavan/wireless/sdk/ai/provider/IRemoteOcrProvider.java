/*
 * Recognises an image file and delivers a typed result to an Action callback.
 */
package com.milavan.wireless.sdk.ai.provider;

import com.milavan.wireless.sdk.ai.common.Action;

public interface IRemoteOcrProvider<T> {
    //通用识别，识别 IDCard, Barcode, Mobile信息
    void process(String filePath, Action<T> resultListener);
}
