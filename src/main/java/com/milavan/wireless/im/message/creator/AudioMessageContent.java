package com.milavan.wireless.im.message.creator;

/**
 * Body of a voice message: where the uploaded recording lies and how long it is (s).
 */
public class AudioMessageContent extends MessageContent {
    private String url;
    private int duration;

    public AudioMessageContent() {
    }

    public AudioMessageContent(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
