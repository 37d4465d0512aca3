/*
 * Receives recognition outcomes from TtsUtil: code 0 with text, or -1 with null.
 */
package com.milavan.wireless.hybridx.ecology.api.audio.util;

public interface ISttResultListener {
    void onRecognizingResult(int result, String word);
}
