/*
 * Callback receiving a NormalOcrResult that wraps recognised data of type T.
 */
package com.milavan.wireless.sdk.ai.result;

public interface OcrResultListener<T> {

    void onResult(NormalOcrResult<T> ocrDataResult);
}
