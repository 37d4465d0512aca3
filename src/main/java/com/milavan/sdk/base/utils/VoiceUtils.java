/*
 * Plays short prompt sounds and spells text out one character at a time through one static
 * SoundPool. init creates the pool and the AudioManager, and initMedia then loads the prompt,
 * digit and letter samples into musicId. tts turns each digit or letter into a sample id and
 * queues it, and a main-thread Handler plays one id every 300 ms until the queue is empty. play
 * loads raw resources by file name on demand and remembers their sample ids in sFileMediaId. All
 * state is static, so every caller shares one pool and one spelling queue.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.milavan.sdk.base.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class VoiceUtils {
    /**
     * Character codes of '0', '9', 'a' and 'z'; tts compares lowercased characters against them.
     */
    private static final int zero = 48;
    private static final int nine = 57;
    private static final int lowerA = 97;
    private static final int lowerZ = 122;
    /**
     * Offsets from a character's position to its musicId key: digits start at key 6 and letters at
     * key 16.
     */
    private static final int stepNum = 6;
    private static final int stepLetter = 16;
    private static AudioManager audioManager;
    private static SoundPool soundPool;
    /**
     * Key 1 holds the success sound and key 4 the fail sound; keys 6 to 15 hold digits 0 to 9, and
     * keys 16 to 41 hold letters a to z.
     */
    private static SparseArray<Integer> musicId = new SparseArray<>();
    private static Map<String, Integer> sFileMediaId = new HashMap<>();
    /**
     * At most three samples play at the same time in the pool.
     */
    private static int MAX_SOUNDS = 3;

    /**
     * Must run before initMedia, which uses soundPool without a null check; the playing methods
     * return early while soundPool is still null.
     */
    public static void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // From API 21 the builder sets the music stream through audio attributes; older releases
        // use the legacy constructor with the same stream and stream limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(MAX_SOUNDS);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attributesBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_SOUNDS, AudioManager.STREAM_MUSIC, 1);
        }
    }
    public static void initMedia(Context context){
        if (context == null) {
            return;
        }
        // load returns a sample id at once and decodes in the background; each id is stored under
        // its key straight away.
        musicId.put(1, soundPool.load(context, R.raw.scan_success, 1));
        musicId.put(4, soundPool.load(context, R.raw.fail, 1));
        musicId.put(6, soundPool.load(context, R.raw.voice_0,1));
        musicId.put(7, soundPool.load(context, R.raw.voice_1,1));
        musicId.put(8, soundPool.load(context, R.raw.voice_2, 1));
        musicId.put(9, soundPool.load(context, R.raw.voice_3, 1));
        musicId.put(10, soundPool.load(context, R.raw.voice_4, 1));
        musicId.put(11, soundPool.load(context, R.raw.voice_5, 1));
        musicId.put(12, soundPool.load(context, R.raw.voice_6, 1));
        musicId.put(13, soundPool.load(context, R.raw.voice_7, 1));
        musicId.put(14, soundPool.load(context, R.raw.voice_8, 1));
        musicId.put(15, soundPool.load(context, R.raw.voice_9, 1));
        musicId.put(16, soundPool.load(context, R.raw.voice_a, 1));
        musicId.put(17, soundPool.load(context, R.raw.voice_b, 1));
        musicId.put(18, soundPool.load(context, R.raw.voice_c, 1));
        musicId.put(19, soundPool.load(context, R.raw.voice_d, 1));
        musicId.put(20, soundPool.load(context, R.raw.voice_e,1));
        musicId.put(21, soundPool.load(context, R.raw.voice_f, 1));
        musicId.put(22, soundPool.load(context, R.raw.voice_g, 1));
        musicId.put(23, soundPool.load(context, R.raw.voice_h,1));
        musicId.put(24, soundPool.load(context, R.raw.voice_i,1));
        musicId.put(25, soundPool.load(context, R.raw.voice_j, 1));
        musicId.put(26, soundPool.load(context, R.raw.voice_k, 1));
        musicId.put(27, soundPool.load(context, R.raw.voice_l, 1));
        musicId.put(28, soundPool.load(context, R.raw.voice_m, 1));
        musicId.put(29, soundPool.load(context, R.raw.voice_n, 1));
        musicId.put(30, soundPool.load(context, R.raw.voice_o, 1));
        musicId.put(31, soundPool.load(context, R.raw.voice_p, 1));
        musicId.put(32, soundPool.load(context, R.raw.voice_q, 1));
        musicId.put(33, soundPool.load(context, R.raw.voice_r, 1));
        musicId.put(34, soundPool.load(context, R.raw.voice_s, 1));
        musicId.put(35, soundPool.load(context, R.raw.voice_t, 1));
        musicId.put(36, soundPool.load(context, R.raw.voice_u, 1));
        musicId.put(37, soundPool.load(context, R.raw.voice_v, 1));
        musicId.put(38, soundPool.load(context, R.raw.voice_w, 1));
        musicId.put(39, soundPool.load(context, R.raw.voice_x, 1));
        musicId.put(40, soundPool.load(context, R.raw.voice_y,1));
        musicId.put(41, soundPool.load(context, R.raw.voice_z, 1));
    }

    public static void tts(String text) {
        if (soundPool == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A new text replaces whatever was still waiting to be spelled.
        queue.clear();
        for (int i = 0; i < text.length(); i++) {
            // Example: '7' has code 55, giving key 55 - 48 + 6 = 13, voice_7; 'C' lowers to 'c',
            // code 99, giving key 99 - 97 + 16 = 18, voice_c. Spaces, punctuation and any other
            // characters add nothing.
            int item = Character.toLowerCase(text.charAt(i));
            if (item >= zero && item <= nine) {
                queue.add(musicId.get(item - zero + stepNum));
            } else if (item >= lowerA && item <= lowerZ) {
                queue.add(musicId.get(item - lowerA + stepLetter));
            }
        }
        // Removing a pending message first keeps a single playback chain running, so the new queue
        // starts at once and plays at the normal pace.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    public static void  success(){
        if (soundPool == null) {
            return;
        }
        float volumeRatio = getVolumeRatio();
        soundPool.play(musicId.get(1), volumeRatio, volumeRatio, 0, 0, 1);
    }

    private static float getVolumeRatio() {
        // Ratio of the system stream's volume to its maximum, with a floor of 0.6: 3 of 15 gives
        // 0.2, which is raised to 0.6; 12 of 15 gives 0.8, which is kept.
        float currentVolumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        return currentVolumeRatio < 0.6f ? 0.6f : currentVolumeRatio;
    }

    public static void warn(){
        if (soundPool == null) {
            return;
        }

        float volumeRatio = getVolumeRatio();
        soundPool.play(musicId.get(2), volumeRatio, volumeRatio, 0, 0, 1);
    }

    public static void error(){
        if (soundPool == null) {
            return;
        }
        float volumeRatio = getVolumeRatio();
        soundPool.play(musicId.get(3), volumeRatio, volumeRatio, 0, 0, 1);
    }

    public static void fail(){
        if (soundPool == null) {
            return;
        }
        float volumeRatio = getVolumeRatio();
        soundPool.play(musicId.get(4), volumeRatio, volumeRatio, 0, 0, 1);
    }
    public static void tip(){
        if (soundPool == null) {
            return;
        }
        float volumeRatio = getVolumeRatio();
        soundPool.play(musicId.get(5), volumeRatio, volumeRatio, 0, 0, 1);
    }
    /**
     * Filled by tts and drained by the handler, one id per message.
     */
    private static Queue<Integer> queue = new LinkedList<>();   //用来存放语音的id
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Plays the next id at full volume and priority 1, then schedules itself again in 300
            // ms; once the queue is empty, no further message is sent and the chain ends.
            Integer poll = queue.poll();
            if (poll != null) {
                if (soundPool != null) {
                    soundPool.play(poll, 1, 1, 1, 0, 1);
                }
                handler.sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    public static void play(Context context, final String filename) {
        if (TextUtils.isEmpty(filename) || context == null || soundPool == null) {
            return;
        }

        // Only names ending in .mp3, .wav or .ogg are accepted; any other name is ignored.
        if (!filename.endsWith(".mp3") && !filename.endsWith(".wav") && !filename.endsWith(".ogg")) {
            return;
        }

        // The name is cut at its first dot: 'beep.mp3' gives 'beep' and 'a.b.mp3' gives 'a'; the
        // result is both the raw resource name and the sFileMediaId key.
        final String finalFileName = filename.substring(0, filename.indexOf("."));
        final float volumeRatio = getVolumeRatio();
        // A stored id plays straight away at the system-based volume; otherwise the resource is
        // loaded and plays from the load listener.
        if (sFileMediaId.containsKey(finalFileName)) {
            soundPool.play(sFileMediaId.get(finalFileName), volumeRatio, volumeRatio, 1, 0, 1);
        } else {
            int resId = context.getResources().getIdentifier(finalFileName, "raw", context.getPackageName());
            // getIdentifier returns 0 when no raw resource has that name, so unknown files do
            // nothing.
            if (resId == 0) {
                return;
            }
            // SoundPool holds one load listener, so this replaces any earlier one. It plays any
            // sample stored for a file name, and only when loading succeeded with status 0.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        if (sFileMediaId.containsValue(sampleId)) {
                            try {
                                soundPool.play(sampleId, volumeRatio, volumeRatio, 0, 0, 1);
                            } catch (Exception ignored) {

                            }
                        }
                    }
                }
            });
            // The id returned by load is stored under the name, so later calls for the same file
            // skip loading.
            int streamId = soundPool.load(context, resId, 0);
            sFileMediaId.put(finalFileName, streamId);
        }
    }
}
