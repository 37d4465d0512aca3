package com.milavan.wireless.hybridx.ecology.api.media.bean;

/**
 * Video player state: status ("start", "complete", ...) and whether playback succeeded.
 */
public class MediaCallbackBean {
    public String status;
    public boolean success;
}
