package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.sdk.base.utils.TTSManager;

/** Reads text aloud for the hybrid modules and pushes, through one shared {@link TTSManager}. */
public class VoiceReadUtil {

    private static ITTSAdapter tts;

    private static synchronized ITTSAdapter tts(Context context) {
        if (tts == null) {
            tts = new TTSManager(context);
        }
        return tts;
    }

    public static void readText(Context context, String text) {
        tts(context).readText(text);
    }

    public static void readText(Context context, String text, String codeType, int volume, int speechRate, int pitchRate) {
        tts(context).readText(text, codeType, volume, speechRate, pitchRate);
    }
}
