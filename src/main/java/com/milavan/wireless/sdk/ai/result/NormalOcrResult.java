package com.milavan.wireless.sdk.ai.result;

/**
 * One recognition outcome: success tells whether it worked, data holds the recognized payload.
 */
public class NormalOcrResult<T> {
    public boolean success;
    public T data;
}
