/*
 * Loads sound effects into a lazily created SoundPool and maps each path to its sample id.
 * preloadEffect starts a load and can register a listener keyed by that id; the pool's
 * load-complete callback removes that listener and calls it. playEffect looks the id up by path
 * and plays it. The public methods lock on the manager; the callback takes that lock only to
 * remove its listener.
 */
package com.milavan.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sound effects kept loaded in one SoundPool, by path. A path that starts with
 * "file:///android_asset/" names an asset; any other path is a file. Ids are valid only once loaded.
 */
public class SoundPoolManager {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final SoundPoolManager INSTANCE = new SoundPoolManager();

    private SoundPool soundPool;
    /**
     * An entry is added as soon as load returns a positive id, which is before the load has
     * completed.
     */
    private final Map<String, Integer> soundIds = new HashMap<>();
    /**
     * Each listener waits for its sample id's load-complete callback and is removed when it fires,
     * so it runs at most once.
     */
    private final Map<Integer, SoundLoadCompleteListener> pending = new HashMap<>();

    public static SoundPoolManager getInstance() {
        return INSTANCE;
    }

    private SoundPoolManager() {
    }

    /** The loaded id of the path, or 0 when it is not loaded. */
    public synchronized int getSoundId(String path) {
        Integer id = soundIds.get(path);
        return id == null ? 0 : id;
    }

    public synchronized void preloadEffect(Context context, String path, SoundLoadCompleteListener listener) {
        int id = load(context, path);
        // A failed load returns 0, and the listener is then never registered or called.
        if (id > 0 && listener != null) {
            pending.put(id, listener);
        }
    }

    /** Plays a loaded sound; loop 0 plays once, -1 for ever. Returns the stream id, 0 if not loaded. */
    public synchronized int playEffect(Context context, String path, int loop) {
        int id = getSoundId(path);
        if (id <= 0) {
            return 0;
        }
        // Both volumes are 1, priority is 1 and the rate is 1 (normal speed).
        return pool().play(id, 1f, 1f, 1, loop, 1f);
    }

    private int load(Context context, String path) {
        int id = 0;
        try {
            if (path.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor afd = context.getAssets().openFd(path.substring(ASSET_PREFIX.length()));
                try {
                    id = pool().load(afd, 1);
                } finally {
                    afd.close();
                }
            } else {
                id = pool().load(path, 1);
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or an unreadable file, is printed and leaves id
            // at 0, so nothing is recorded.
            e.printStackTrace();
        }
        if (id > 0) {
            soundIds.put(path, id);
        }
        return id;
    }

    private SoundPool pool() {
        // The pool is created on first use, inside the callers' lock, so only one pool is made; it
        // plays at most 4 streams at a time.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    SoundLoadCompleteListener listener;
                    // The lock is held only for the map removal; the listener runs outside it, so
                    // it can call back into the manager.
                    synchronized (SoundPoolManager.this) {
                        listener = pending.remove(sampleId);
                    }
                    if (listener != null) {
                        listener.onLoadComplete(pool, sampleId, status);
                    }
                }
            });
        }
        return soundPool;
    }
}
