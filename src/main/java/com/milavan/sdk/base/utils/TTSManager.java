/*
 * Speaks text aloud through one 8 kHz stereo 16-bit PCM AudioTrack. It tries, in order, a bundled
 * local voice file, audio cached in memory, audio cached on disk and, last, online synthesis
 * through the NLS client, with both caches keyed by the MD5 of the text. Online audio arrives in
 * chunks at mNlsListener, which writes each chunk to the track and gathers them into ttsRes; at
 * the end marker the whole clip is cached in memory and on disk under currentTextMd5. Every track
 * write runs on one single-thread executor, so cached and streamed audio play in the order their
 * tasks were queued. readText and the end and cancel branches of the listener lock on this
 * instance, and isPlaying lets only one online request run at a time.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.one.hybrid.common.utils.LocalVoiceManager;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TTSManager implements ITTSAdapter {

    private static final String TAG = "TTSManager";

    private LocalVoiceManager mLocalVoiceManager;

    /**
     * Created in the constructor, released and set to null by release(), and rebuilt by
     * initAudioTrack() on the next readText; each user checks it for null before touching it.
     */
    private AudioTrack mAudioTrack;

    /**
     * Minimum buffer size the platform reports for 8000 Hz stereo 16-bit PCM; it is reused as the
     * buffer size of every track built here.
     */
    private int mMinBufSize;

    private Context mContext;
    /**
     * Set when an online request starts and cleared when it ends, is cancelled or fails. While it
     * is set, further uncached texts are neither spoken nor cached.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;

    //tts音频缓存
    private final HashMap<String, byte[]> memCacheTTS = new HashMap<>();
    /**
     * Single worker thread that runs every AudioTrack write; a stream-mode write blocks until its
     * data is handed over, so one task finishes before the next starts.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Audio gathered so far for the running online request: set by the first chunk, grown by each
     * later one, then saved and cleared at the end.
     */
    private byte ttsRes[];
    private String currentTextMd5 = "";//播放语音文本的md5
    /**
     * Static, so muting applies to every instance at once; readText returns straight away while it
     * is set.
     */
    private static boolean isSilent = false;//是否静音

    public static boolean isSilent(){
        return isSilent;
    }

    public static void setSilent(boolean isSilent ){
        TTSManager.isSilent = isSilent;
        Log.v("silent===>","isOpen:"+isSilent);
    }

    /**
     * Keeps the application context, which the disk cache calls in FileUtils use later.
     */
    public TTSManager(Context context) {
        this.mContext = context.getApplicationContext();

        mMinBufSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, mMinBufSize, AudioTrack.MODE_STREAM);
        initNls(context);

        mLocalVoiceManager = new LocalVoiceManager(context);
    }

    /**
     * 初始化
     */
    private void initNls(Context context) {
        // Builds the request template reused by every online read: app id, access key read from
        // the security component's static data store, TTS mode, and a client bound to
        // mNlsListener, which receives every synthesis result.
        NlsRequestProto mNlsRequestProto = new NlsRequestProto(context);
        mNlsRequestProto.setApp_id("all");

        mNlsRequest = new NlsRequest(mNlsRequestProto);
        String accessKey = SecurityGuardManager.getInstance(context.getApplicationContext())
                .getStaticDataStoreComp().getExtraData("tts_ak");
        mNlsRequest.setApp_key(accessKey);
        mNlsRequest.initTts();
        mNlsClient = NlsClient.newInstance(context, mNlsListener, null, mNlsRequest);
        mNlsClient.setHost("speechapi.m.taobao.com");
    }

    @Override
    public synchronized void readText(String textToRead) {
        // Both overloads are synchronized on this instance, so this nested call re-enters the lock
        // it already holds.
        readText(textToRead, "pcm", 70, 0, 0);
    }

    @Override
    public synchronized void readText(String textToRead, String codeType, int volume, int speech_rate, int pitch_rate) {
        // Muted or empty text is dropped without reporting any event.
        if (isSilent || TextUtils.isEmpty(textToRead)) {
            return;
        }

        try {
            // A bundled recording for the exact text wins over both caches; any exception from the
            // lookup or its playback is printed, and the method goes on to the TTS path.
            String voiceAbsolutPath = mLocalVoiceManager.getLocalVoiceFile(textToRead);

            if (!TextUtils.isEmpty(voiceAbsolutPath)) {
                mLocalVoiceManager.playLocalVoiceFile(voiceAbsolutPath);
                customHit(textToRead, "local_voice");
                return;
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        // Encodings the 16-bit PCM track can't play fall back to pcm.
        if (!isValidType(codeType)) {
            codeType = "pcm";
        }
        // Rebuilds the track if release() ran earlier, so a released manager can still speak.
        initAudioTrack();

        // Both caches are keyed only by this digest, so the same text hits the same entry whatever
        // volume or rates are passed.
        String textToReadMd5 = MD5Util.getMD5(textToRead);
        // A memory hit plays at once; a disk hit is first loaded into memory so later reads of the
        // same text take this first branch.
        if (memCacheTTS.containsKey(textToReadMd5)) {
            playCache(textToReadMd5);
            customHit(textToRead, "mem_cache");
        } else if (FileUtils.hasFile(mContext, textToReadMd5)) {
            memCacheTTS.put(textToReadMd5, FileUtils.readByteFromFile(mContext, textToReadMd5));
            playCache(textToReadMd5);
            customHit(textToRead, "file_cache");
        } else if (!isPlaying.getAndSet(true)) {
            playOnline(textToRead, textToReadMd5, codeType, volume, speech_rate, pitch_rate);
            customHit(textToRead, "online");

        }
    }

    private void playCache(final String textToReadMd5) {
        // The field is checked again inside the task because release() may null it between queuing
        // and running.
        if (mAudioTrack != null) {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mAudioTrack != null) {
                            byte[] playData = memCacheTTS.get(textToReadMd5);
                            // The track starts before the data is written, and the write keeps the
                            // worker busy until the whole clip has been handed over.
                            mAudioTrack.play();
                            mAudioTrack.write(playData, 0, playData.length);
                            CNLog.e("======>", "走缓存");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "cached playback failed", e);
                    }
                }
            });
        }
    }

    private void playOnline(String textToRead, String textMd5, String codeType, int volume, int speechRate, int pitchRate) {
        // Cancels any earlier request on the shared client before the shared request object is set
        // up for this text.
        mNlsClient.cancel();
        mNlsRequest.setTtsEncodeType(codeType);
        mNlsRequest.setTtsVolume(volume);

        mNlsRequest.setTtsSpeechRate(speechRate);

        mNlsRequest.setTtsPitchRate(pitchRate);

        mNlsClient.PostTtsRequest(textToRead);
        // Starts the track so chunks written by the listener play as soon as they arrive.
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }

        // The listener's end branch saves the gathered audio under this key.
        this.currentTextMd5 = textMd5;
        CNLog.e("======>", "走线上");
        customHit(textToRead, "tts_voice");
    }

    /**
     * Reports a 'tts_msg' event with the text and the source that served it; an online read
     * reports both 'online' and 'tts_voice'. Any exception from tracking is swallowed.
     */
    public static void customHit(String msg, String type) {
        try {
            Map<String, Object> customProperties = new HashMap<>();
            customProperties.put("msg", msg);
            customProperties.put("type", type);
            HunterTrack.getInstance().hit("tts_msg", null, customProperties);
        } catch (Exception e) {

        }

    }

    private boolean isValidType(String codeType) {
        return "pcm".equals(codeType);
    }

    /**
     * The NLS client calls this for each result; the work moves to mExecutorService so chunks are
     * written in the order received and never interleave with a cached clip.
     */
    private final NlsListener mNlsListener = new NlsListener() {

        @Override
        public void onTtsResult(final int errorCode, final byte[] result) {
            try {
                if (mAudioTrack != null) {
                    // No result is handled while the track failed to initialize.
                    if (mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                        if (mAudioTrack != null) {
                            mExecutorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 6: 首段数据, 7: 后续数据, 8: 结束, 530: 取消
                                        switch (errorCode) {
                                            case 6:
                                                // The first chunk replaces any earlier buffer and
                                                // starts playback.
                                                ttsRes = result;
                                                if (mAudioTrack != null) {
                                                    mAudioTrack.play();
                                                    mAudioTrack.write(result, 0, result.length);
                                                }
                                                break;
                                            case 7:
                                                // Grows the buffer by copying. Example: 3200 bytes
                                                // held plus a 1600-byte chunk gives a 4800-byte
                                                // array with the chunk copied in at offset 3200.
                                                byte[] data = Arrays.copyOf(ttsRes, ttsRes.length + result.length);
                                                System.arraycopy(result, 0, data, ttsRes.length, result.length);
                                                ttsRes = data;

                                                // The chunk is kept in ttsRes even when the track is
                                                // stopped, so the cached copy stays complete.
                                                if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                                    mAudioTrack.write(result, 0, result.length);
                                                }
                                                break;
                                            case 8:
                                                // Under the manager's lock, so readText sees the
                                                // cache entry, the freed slot and the reset key
                                                // together.
                                                synchronized (TTSManager.this) {
                                                    memCacheTTS.put(currentTextMd5, ttsRes);
                                                    isPlaying.set(false);
                                                    FileUtils.saveByteToFile(mContext, currentTextMd5, ttsRes);
                                                    ttsRes = null;
                                                    currentTextMd5 = "";
                                                }
                                                if (mAudioTrack != null && mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                                    // In stream mode, stop lets the track finish the
                                                    // data already written before halting.
                                                    mAudioTrack.stop();
                                                }
                                                break;
                                            case 530:
                                                // A cancel drops the partial audio without caching
                                                // it.
                                                synchronized (TTSManager.this) {
                                                    ttsRes = null;
                                                    currentTextMd5 = "";
                                                    isPlaying.set(false);
                                                }
                                                break;
                                            default:
                                                // Drops the audio and frees the slot but leaves
                                                // currentTextMd5, which the next playOnline
                                                // overwrites.
                                                ttsRes = null;
                                                isPlaying.set(false);
                                                break;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }

                    }
                }
            } catch (Exception e) {
            }

        }
    };

    @Override
    public synchronized void release() {
        // Only the track is freed; the NLS client and executor stay, and the next readText builds
        // a new track through initAudioTrack.
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void initAudioTrack() {
        // Same parameters as the constructor.
        if (mAudioTrack == null)
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, mMinBufSize, AudioTrack.MODE_STREAM);
    }
}
