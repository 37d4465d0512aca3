package com.milavan.wireless.im.module.media;

/**
 * Plays voice messages.
 */
public interface IMediaPlayerModule {
}
