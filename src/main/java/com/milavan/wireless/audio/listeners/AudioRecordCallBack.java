package com.milavan.wireless.audio.listeners;

/**
 * Recording events of AudioRecordManager. Times are in milliseconds; audioLength is in seconds.
 */
public interface AudioRecordCallBack {
    void AudioRecordStart(long startTimeInMillis, String audioFilePath);

    void AudioRecordEnd(long recordTimeInMillis, String audioFilePath);

    /** isTimerFinish is true when the recording stopped at the maximum duration. */
    void AudioRecordFinish(String audioFilePath, int audioLength, boolean isTimerFinish);

    void AudioRecordError(long recordTimeInMillis);

    void AudioRecordTooShort(long recordTimeInMillis, long audioLength);

    /** The input level while recording, in decibels. */
    void AudioVolumeFeedback(double dbLevel);
}
