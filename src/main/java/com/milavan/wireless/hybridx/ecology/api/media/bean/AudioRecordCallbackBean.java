package com.milavan.wireless.hybridx.ecology.api.media.bean;

/**
 * Audio record/play state: status ("start", "complete", ...) and the recorded file.
 */
public class AudioRecordCallbackBean {
    public String status;
    public String filePath;
    public String fileUrl;
}
