package com.milavan.wireless.simulate_operation.bean;

/**
 * Kinds of media in a simulated operation; the names are what OperationBean.MediaTemplate.mediaType holds.
 */
public enum MediaType {
    VIDEO,
    IMG,
    AUDIO
}
