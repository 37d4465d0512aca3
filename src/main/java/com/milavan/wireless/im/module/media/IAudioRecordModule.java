package com.milavan.wireless.im.module.media;

/**
 * Records voice messages into files.
 */
public interface IAudioRecordModule {
}
