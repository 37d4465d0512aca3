package com.milavan.wireless.sdk.scan.alipayscan.ai;

/**
 * Receives what an AI plugin (e.g. OCR) of the scanner recognised in a frame.
 */
public interface AiPluginListener<T> {
    void onResult(T result);
}
