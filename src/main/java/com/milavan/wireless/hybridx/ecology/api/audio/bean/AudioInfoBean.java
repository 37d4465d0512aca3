package com.milavan.wireless.hybridx.ecology.api.audio.bean;

/**
 * Facts of one audio file: duration in milliseconds and size in bytes, 0 when not read.
 */
public class AudioInfoBean {
    private int duration;
    private long size;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
