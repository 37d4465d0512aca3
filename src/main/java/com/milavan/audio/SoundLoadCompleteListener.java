package com.milavan.audio;

import android.media.SoundPool;

/**
 * Told when a sound that SoundPoolManager preloads has finished loading (status 0 on success).
 */
public interface SoundLoadCompleteListener {
    void onLoadComplete(SoundPool soundPool, int sampleId, int status);
}
