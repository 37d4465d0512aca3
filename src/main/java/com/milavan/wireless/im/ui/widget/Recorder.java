package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.view.View;

import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.support.Supplier;

/**
 * Voice input of the chat: the engine's record module records while the audio button is held and
 * the finished file goes to onRecordFinish. No record module is handed to the engine here, so the
 * send bar keeps the audio button hidden.
 */
public class Recorder {

    public interface onRecordFinish {
        void onFinish(String filePath, int duration, String videoTmpFilePath);
    }

    private final Supplier<IAudioRecordModule> recordModule;
    private final RecordDialog dialog;
    private final View button;
    private onRecordFinish onRecordFinish;

    public Recorder(Context context, Supplier<IAudioRecordModule> recordModule, RecordDialog dialog, View button) {
        this.recordModule = recordModule;
        this.dialog = dialog;
        this.button = button;
    }

    public void setOnRecordFinish(onRecordFinish onRecordFinish) {
        this.onRecordFinish = onRecordFinish;
    }
}
