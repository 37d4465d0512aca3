/*
 * Plays synthesized speech and audio files one item at a time, and passes speech recognition
 * results on to a listener. Text goes to an NlsClient for synthesis. The PCM chunks that come back
 * pass through a blocking queue to a background thread, which writes them to an AudioTrack. File
 * and URL paths go to a MediaPlayer instead. Items requested while another is playing wait in a
 * list, and the finish paths send handler message 0, which calls onStop to start the next item.
 * init must run first, because until then the handler, players and client are null; destory undoes
 * it so that init can run again.
 */
package com.milavan.wireless.hybridx.ecology.api.audio.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.wireless.hybridx.framework.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * There is one shared instance, so all callers in a process share one queue, one player pair and
 * one recognition listener.
 */
public class TtsUtil {

    private static final TtsUtil mInstance = new TtsUtil();

    public static final String ONLINE_ADDRESS = "speechapi.m.taobao.com";
    public static final String ONLINE_APPKEY = "YOUR_TTS_APP_KEY";
    private static final int ONLINE_PORT = 80;
    private static final String DAILY_ADDRESS = "10.125.9.204";
    private static final String DAILY_APPKEY = "YOUR_DAILY_TTS_APP_KEY";
    private static final int DAILY_PORT = 80;

    private static final String APPLICATION_ID = "all";
    /**
     * Replaced only when startStt gets a non-null argument, so it keeps the last listener given.
     */
    private ISttResultListener mISttResultListener;
    private Context mContext;
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private AudioTrack mAudioTrack;
    private MediaPlayer mMediaPlayer;
    /**
     * Items waiting while mPlaying is true; onStop runs them in the order they were added.
     */
    private List<PlayAudioTask> mTasks = new ArrayList<>();
    /**
     * True from runTask until onStop finds no waiting item or stopPlay runs; enqueue reads it to
     * choose between queueing an item and running it at once.
     */
    private boolean mPlaying;
    private WeakHandler<Context> mHandler;

    /**
     * Carries PCM chunks from the synthesis callback to the track thread. An empty array is a
     * wake-up marker: it writes nothing, but it makes take return so the loop can re-check
     * trackThreadRun.
     */
    LinkedBlockingQueue<byte[]> buffer = new LinkedBlockingQueue<>();
    /**
     * True while the track thread should keep waiting for chunks; once it is false, the thread
     * exits after the queue drains.
     */
    AtomicBoolean trackThreadRun = new AtomicBoolean(false);
    /**
     * True when no track thread is running. init sets it so the first startTrackThread can
     * proceed, and each thread sets it as one of its last steps.
     */
    AtomicBoolean trackThreadStoped = new AtomicBoolean(false);

    private TtsUtil() {
    }

    public static TtsUtil getInstance() {
        return mInstance;
    }

    private NlsListener mRecognizeListener = new NlsListener() {

        /**
         * 当接收到语音听写服务返回的识别结果时回调该函数
         * @param result 结构体
         * @return void
         */
        @Override
        public void onRecognizingResult(int remainTime, RecognizedResult result) {
            Log.i("onRecognizingResult","result"+JSON.toJSONString(result));
            // Without a listener from startStt, the result is only logged.
            if(mISttResultListener == null){
                return;
            }

            // Example: asr_out {"result":"hello"} gives (0, "hello"); an empty asr_out, or a
            // missing or empty result key, gives (-1, null).
            if(result != null && !TextUtils.isEmpty(result.asr_out)){
                JSONObject resultObj = JSON.parseObject(result.asr_out);
                if(resultObj != null && resultObj.containsKey("result")
                        && !TextUtils.isEmpty(resultObj.getString("result"))){
                    mISttResultListener.onRecognizingResult(0,resultObj.getString("result"));
                }else{
                    mISttResultListener.onRecognizingResult(-1,null);
                }
            }else{
                mISttResultListener.onRecognizingResult(-1,null);
            }
        }

        /**
         * 当语音服务状态发生变化时回调该函数
         * @param netStat 当前状态
         * @param recogStat 当前状态
         * @return void
         */
        @Override
        public void onServiceStatChanged(boolean netStat, boolean recogStat) {
        }

        @Override
        public void onTtsResult(int code, byte[] buffer) {
            // destory clears mContext first, so callbacks that arrive after it are dropped here
            // and in the stage listener.
            if (mContext == null) {
                return;
            }
            // Codes 6 and 7 both append the chunk for the track thread, and 6 also records a
            // timestamp. Code 530 shows a toast, and other codes are ignored.
            switch (code) {
                case 6:
                    end = System.currentTimeMillis();

                    try {
                        // The qualified name is needed because the parameter named buffer hides
                        // the field.
                        TtsUtil.this.buffer.put(buffer);
                    } catch (Exception e) {
                        // 放入播放缓冲失败时忽略
                    }
                    break;
                case 7:
                    // 收到合成的音频数据，放入播放缓冲
                    try {
                        TtsUtil.this.buffer.put(buffer);
                    } catch (Exception e) {
                        // 放入播放缓冲失败时忽略
                    }

                    break;
                case 530:
                    Toast.makeText(mContext, "CONNECT ERROR", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };
    static long start;
    static long end;
    /**
     * Start and stop events from the client open and close a run of the track thread.
     */
    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            if (mContext == null) {
                return;
            }

            // Returns at once if a thread is already taking chunks; otherwise it starts one, or
            // retries until the previous one has exited.
            startTrackThread();
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            if (mContext == null) {
                return;
            }
            //录音结束
            trackThreadRun.set(false);
            // Clearing the flag alone would leave the thread blocked in take if no more chunks
            // arrive; the empty chunk wakes it so it can see the flag and exit once the queue is
            // empty.
            buffer.offer(new byte[0]);
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

    };
    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Message 0 is the shared finish signal; the handler turns it into onStop, which
            // starts the next waiting item.
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Set by init and cleared by destory; initReqeat reads it to skip a second init.
     */
    private AtomicBoolean inited = new AtomicBoolean(false);


    /**
     * 初始化, 调用只能发生在第一次或者是Destroy之后
     *
     * @param c
     */
    public void init(Context c) {
        // Set first, so isInited reports true even if a later step here fails.
        inited.set(true);
        mContext = c;
        NlsClient.configure(mContext.getApplicationContext()); //NlsClient的全局初始化
        //用于audiotrack初始化 测试tts的
        int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    8000, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NlsRequestProto tempParams = new NlsRequestProto(); //设置用户自定义参数

        tempParams.setApp_id(APPLICATION_ID);
        NlsClient.openLog(false);
        mNlsRequest = new NlsRequest(tempParams);
        mNlsRequest.setApp_key(ONLINE_APPKEY);
        mNlsRequest.initTts();
        // This is only a starting value: each play call overwrites it, using 0 when no rate is
        // given.
        mNlsRequest.setTtsSpeechRate(500);
        mNlsRequest.setAsr_sc("opu");
        try {
            // If creation throws on a first init, mNlsClient stays null, so startStt and stopStt
            // do nothing and text tasks finish at once.
            mNlsClient = NlsClient.newInstance(mContext, mRecognizeListener,
                    mStageListener, mNlsRequest);
            mNlsClient.setHost(ONLINE_ADDRESS); // 线上环境
            mNlsClient.setMaxRecordTime(20000); //允许用户设置录音前端点超时时间
            mNlsClient.setMaxStallTime(1000); //允许用户设置录音后端点超时时间
            mNlsClient.setMinRecordTime(500); // 允许用户设置录音的最短时间
            mNlsClient.setRecordAutoStop(false);
            mNlsClient.setMinVoiceValueInterval(200);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //初始化播放器
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);

        // Any message runs onStop once. Removing other pending 0 messages first collapses several
        // finish signals sent together into a single queue step.
        mHandler = new WeakHandler<Context>(mContext.getApplicationContext()) {
            @Override
            protected void handleMessage(Context context, Message msg) {
                mHandler.removeMessages(0);
                onStop();
            }
        };

        trackThreadStoped.set(true);
    }

    /**
     * 通过传入ISttResultListener 获取语音转文字的结果内容
     */
    public void startStt(ISttResultListener sttResultListener){
        // A null listener keeps the previous one.
        if(sttResultListener != null){
            mISttResultListener = sttResultListener;
        }
        if (null != mNlsClient) {
            mNlsClient.start();
        }
    }

    /**
     * 停止语音识别
     */
    public void stopStt(){
        if (null != mNlsClient) {
            mNlsClient.stop();
        }
    }


    /**
     * 语音合成 播放文字
     * @param text 播放文字
     */
    public void playText(String text) {
        // Blank text is ignored. The rate is stored on the shared request when this is called, not
        // with the queued task.
        if (StringUtil.isBlank(text)) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        enqueue(new TextTask(text));
    }

    /**
     *语音合成 播放文字
     * @param text 播放文字
     * @param rate 播放语速
     */
    public void playText(String text,int rate) {
        if (StringUtil.isBlank(text)) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        enqueue(new TextTask(text));
    }

    /**
     * 逐字播放
     */
    public void playTextPerChar(String text) {
        if (StringUtil.isBlank(text)) return;
        // Example: "abc" becomes "a b c ", with a space after every char.
        StringBuilder sb = new StringBuilder();
        int count = text.length();
        for (int i = 0; i < count; i++) {
            sb.append(text.charAt(i));
            sb.append(" ");
        }
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        enqueue(new TextTask(sb.toString()));
    }

    /**
     * 逐字播放
     * @param text 播放文字
     * @param rate 播放语速
     */
    public void playTextPerChar(String text,int rate) {
        if (StringUtil.isBlank(text)) return;
        // Same spacing as the one-argument form; only the rate source differs.
        StringBuilder sb = new StringBuilder();
        int count = text.length();
        for (int i = 0; i < count; i++) {
            sb.append(text.charAt(i));
            sb.append(" ");
        }
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        enqueue(new TextTask(sb.toString()));
    }

    /**
     *  中断现在的语音合成，再直接播放文字
     * @param text 播放文字
     */
    public void playTextImmediately(String text) {
        // stopPlay empties the waiting list and marks the state idle, so playText runs the new
        // text at once instead of queueing it.
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        playText(text);
    }


    /**
     * 中断现在的语音合成，再直接播放文字
     * @param text 播放文字
     * @param rate 播放语速
     */
    public void playTextImmediately(String text,int rate) {
        // Same order as above, and playText(text, rate) sets the rate again before the task runs.
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        playText(text, rate);
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     *
     * @param path
     */
    public void playAudioFile(String path) {
        // Unlike playText, this also needs mContext, which asset paths are read through.
        if (StringUtil.isBlank(path)) return;
        if (mContext == null) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        enqueue(new PathTask(path));
    }

    /**
     * 播放指定语速的音频文件
     * </p>
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     * @param path 语音文件路径
     * @param rate 播放语速
     */
    public void playAudioFile(String path,int rate) {
        if (StringUtil.isBlank(path)) return;
        if (mContext == null) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        enqueue(new PathTask(path));
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     * @param path
     */
    public void playAudioFile(String path, boolean ignoreConfig) {
        if (StringUtil.isBlank(path)) return;
        if (mContext == null) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        enqueue(new PathTask(path, ignoreConfig));
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     * @param path 语音文件路径
     * @param ignoreConfig 是否忽略config配置项
     * @param rate 播放语速
     */
    public void playAudioFile(String path, boolean ignoreConfig, int rate) {
        if (StringUtil.isBlank(path)) return;
        if (mContext == null) return;
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        enqueue(new PathTask(path, ignoreConfig));
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     *
     * @param path 语音文件路径
     */
    public void playAudioFileImmediately(String path) {
        // stopPlay empties the list, stops the MediaPlayer and marks the state idle, so the path
        // starts at once.
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        playAudioFile(path);
    }

    /**
     * 立即播放，无视语音合成
     *
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     *
     * 2、如果是网络资源，直接播放，边缓冲
     *
     * @param path 语音文件路径
     * @param rate 播放语速
     */
    public void playAudioFileImmediately(String path, int rate) {
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        playAudioFile(path);
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     * @param path 语音文件路径
     * @param ignoreConfig 是否忽略config配置项
     */
    public void playAudioFileImmediately(String path, boolean ignoreConfig) {
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(0);
        }
        playAudioFile(path, ignoreConfig);
    }

    /**
     * 1、如果PATH以file:///android_asset/开头,则读取assets中对应的资源
     * <p>
     * 2、如果是网络资源，直接播放，边缓冲
     * @param path 语音文件路径
     * @param ignoreConfig 是否忽略config配置项
     * @param rate 播放语速
     */
    public void playAudioFileImmediately(String path, boolean ignoreConfig, int rate) {
        stopPlay();
        if(mNlsRequest != null){
            mNlsRequest.setTtsSpeechRate(rate);
        }
        playAudioFile(path, ignoreConfig);
    }

    /**
     * Example: playText("a") while idle runs immediately; playText("b") right after is added to
     * the list, and it runs when the finish signal for "a" reaches onStop.
     */
    private void enqueue(PlayAudioTask task) {
        if (task == null) return;
        if (mPlaying) {
            mTasks.add(task);
        } else {
            runTask(task);
        }
    }

    /**
     * Unlike forceStopAudio, this keeps chunks already in buffer, so the track thread writes them
     * before it exits. The MediaPlayer is stopped and reset so that it can take a new source.
     */
    public void stopPlay() {
        trackThreadRun.set(false);
        buffer.offer(new byte[0]);
        mTasks.clear();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        setPlayState(false);
    }

    /**
     * Pause and resume act only on MediaPlayer playback; speech on the track thread is not
     * affected.
     */
    public void pausePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }

    }

    public void rePlay() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 如果不需要TTS服务了，可以调用此方法释放空间
     */
    public void destory() {
        // Returns if destory already ran or init never ran. mContext is cleared before stopping,
        // so synthesis and stage callbacks that arrive meanwhile are ignored.
        if (mContext == null) return;

        if (mHandler != null) {
            // Drops pending finish signals and any delayed startTrackThread retries.
            mHandler.removeCallbacksAndMessages(null);
        }
        mContext = null;

        stopPlay();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
        // Lets init or initReqeat run again.
        inited.set(false);
        forceStopAudio(); //强制停止
    }


    /**
     * 跟 trackThreadRun.set(false)
     * 区别是。后者是播放完buffer中的内容才会停止，而这里，是强制停止
     * <p>
     * 在打断TTS播放时使用
     */
    public void forceStopAudio() {
        trackThreadRun.set(false);
        // Clearing before offering the marker makes the empty marker the next chunk the thread
        // takes, so nothing more is written.
        buffer.clear();
        buffer.offer(new byte[0]);
        mTasks.clear();
    }

    private void onStart() {
        setPlayState(true);
    }

    /**
     * Runs on each finish signal: starts the oldest waiting task, or marks the state idle when
     * nothing is waiting.
     */
    private void onStop() {
        if (mTasks.size() <= 0) {
            setPlayState(false);
        } else {
            runTask(mTasks.remove(0));
        }
    }

    private synchronized void setPlayState(boolean stat) {
        mPlaying = stat;
    }

    public boolean getPlayState() {
        return mPlaying;
    }

    /**
     * Marks the state as playing before execute, so any play call made meanwhile is queued instead
     * of run alongside.
     */
    private void runTask(PlayAudioTask task) {
        setPlayState(true);
        task.play();
    }

    /**
     * For the queue to move on, each task has to end in a handler 0 message, from completion, from
     * the track thread or from a failure branch.
     */
    private abstract class PlayAudioTask {

        public void play() {
            onStart();
            execute();
        }

        /**
         * 真正的执行
         */
        abstract void execute();

        abstract String getValue();
    }

    private class TextTask extends PlayAudioTask {

        private String mText;

        TextTask(String text) {
            mText = text;
        }

        @Override
        public void execute() {
            // Without a track or client there is nothing to play, so completion is signalled
            // immediately and the queue keeps moving.
            if (mAudioTrack == null || mNlsClient == null) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                start = System.currentTimeMillis();
                // Audio comes back asynchronously through onTtsResult, and this task finishes when
                // the track thread exits and sends message 0.
                mNlsClient.PostTtsRequest(mText, "16000");
            }
        }

        @Override
        String getValue() {
            return mText;
        }
    }

    private class PathTask extends PlayAudioTask implements MediaPlayer.OnPreparedListener {

        private String mPath;
        private boolean mIgnoreConfig = false;

        PathTask(String path) {
            mPath = path;
        }

        PathTask(String path, boolean ignoreConfig) {
            mPath = path;
            mIgnoreConfig = ignoreConfig;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts only after asynchronous preparation ends; the end of playback then
            // goes through mOnCompletionListener.
            mp.start();
        }

        @Override
        public void execute() {
            try {
                if (mMediaPlayer != null) {
                    // reset puts the player back in its idle state, so a new data source can be
                    // set after a previous item.
                    mMediaPlayer.reset();
                    if (mPath.startsWith("file:///android_asset/")) {
                        String name = mPath.substring(22);
                        AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(name);
                        try {
                            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        } finally {
                            // MediaPlayer lets the caller close the descriptor once setDataSource
                            // returns, and the finally also closes it if that call throws.
                            assetFileDescriptor.close();
                        }
                    } else {
                        // URLs and plain file paths go to the player as given; network sources
                        // play while they buffer.
                        mMediaPlayer.setDataSource(mPath);
                    }
                    mMediaPlayer.setOnPreparedListener(this);
                    mMediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                // A failed open or a bad path still sends the finish signal, so the waiting list
                // keeps moving.
                mHandler.sendEmptyMessage(0);
                e.printStackTrace();
            }
        }

        @Override
        String getValue() {
            return mPath;
        }
    }

    public boolean isInited() {
        return inited.get();
    }

    /**
     * Calls init only if it has not run since start or since the last destory.
     */
    public void initReqeat(Context c) {
        if (isInited()) return;

        init(c);
    }


    public void startTrackThread() {
        // A thread is already accepting chunks, so it will also play any new ones.
        if (trackThreadRun.get()) {
            //如果还在播放
            return;
        }

        // The previous thread has been told to stop but has not yet exited. This polls through the
        // handler every 100 ms until trackThreadStoped is set.
        if (!trackThreadStoped.get()) {
            //上一个播放线程尚未退出，稍后重试
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    startTrackThread();
                }
            }, 100);
            return;
        }

        // Set before the thread runs, so a stop and a last chunk that arrive before it runs are
        // not undone. Each run starts from an empty buffer.
        trackThreadRun.set(true);
        trackThreadStoped.set(false);
        buffer.clear();
        new Thread() {
            public void run() {

                super.run();
                // The local copy keeps the loop on one track object even after destory clears the
                // field.
                final AudioTrack track = mAudioTrack;
                System.currentTimeMillis();
                track.play();
                System.currentTimeMillis();

                while (true) {
                    try {
                        // take blocks until a chunk arrives. An interrupt or write error skips to
                        // the next chunk. A stop puts an empty chunk to wake this loop.
                        byte[] voice = buffer.take();
                        track.write(voice, 0, voice.length);
                    } catch (Exception e) {
                        continue;
                    }

                    // Example: after onStopRecognizing, chunks A and B and the empty marker are
                    // queued. A and B are written; taking the marker leaves the queue empty, so
                    // the loop breaks.
                    if (!trackThreadRun.get() && buffer.isEmpty()) {
                        //自动停止。
                        break;
                    }
                }
                if (track != null) {
                    // In stream mode stop lets the data already written finish playing.
                    try {
                        track.stop();
                    } catch (IllegalStateException e) {
                        // track was released by destory
                    }
                }

                // Lets a waiting startTrackThread proceed, and then message 0 finishes the text
                // task in the queue.
                trackThreadStoped.set(true);
                mHandler.sendEmptyMessage(0);
            }
        }.start();

    }
}
