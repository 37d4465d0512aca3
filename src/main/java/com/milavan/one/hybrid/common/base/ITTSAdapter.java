package com.milavan.one.hybrid.common.base;

/**
 * Reads text aloud for the hybrid pages; the app supplies the engine.
 */
public interface ITTSAdapter {

    void readText(String textToRead);

    /**
     * codeType names the audio encoding; volume, speech rate and pitch rate are the engine's
     * own scales.
     */
    void readText(String textToRead, String codeType, int volume, int speech_rate, int pitch_rate);

    /** Frees the audio output; the next readText sets it up again. */
    void release();
}
