package com.milavan.sdk.im.phrase.rpc;

/**
 * Answer of a phrase deletion.
 */
public class DeleteResponse {
    public boolean result;
}
