package com.milavan.one.hybrid.common.utils;

import android.content.Context;

import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.sdk.base.utils.TTSManager;

/**
 * Reads prompts aloud through one shared TTS engine: a recorded prompt of that name when there is
 * one, else speech.
 */
public class VoiceReadUtil {

    private static ITTSAdapter sTts;

    private static synchronized ITTSAdapter tts(Context context) {
        if (sTts == null) {
            sTts = new TTSManager(context);
        }
        return sTts;
    }

    public static void readText(Context context, String text) {
        tts(context).readText(text);
    }

    public static void readText(Context context, String text, String codeType, int volume, int speechRate, int pitchRate) {
        tts(context).readText(text, codeType, volume, speechRate, pitchRate);
    }
}
