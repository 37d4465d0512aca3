/*
 * Bound service that runs streaming speech recognition on microphone audio with the sherpa-onnx
 * OnlineRecognizer and pushes text to a client over Messenger. onCreate starts a worker thread
 * that copies the bundled native libraries and the small model from assets into the files
 * directory, loads them, builds the recognizer, then opens the microphone. A second thread reads
 * 16 kHz PCM chunks, feeds and decodes the stream, and sends partial and final text. The client
 * registers its reply Messenger with what=1; the service answers with what=2 results (result,
 * isEnd) and what=3 loading state (message, isHide). initAudioRecord and onDestroy synchronize on
 * the service so a recorder is never opened after destruction.
 */
package com.k2fsa.sherpa.onnx;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.benjaminwan.ocrlibrary.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class RecognitionService extends Service {
    private OnlineRecognizer recognizer;
    private AudioRecord audioRecord;
    private static final String TAG = "RecognitionService";
    /**
     * Used for the AudioRecord, for every acceptWaveform call and for sizing the read buffer and
     * the endpoint padding.
     */
    private int sampleRateInHz = 16000;
    private Thread recordingThread;
    /**
     * Volatile because onDestroy writes it on the main thread while the recording loop reads it on
     * its own thread.
     */
    private volatile boolean isRecording = false;
    /**
     * Read and written only while holding the service lock, shared by initAudioRecord and
     * onDestroy.
     */
    private boolean isDestroyed = false;
    /**
     * Holds the last partial text sent, so identical partials from successive chunks are not sent
     * again.
     */
    private String lastText = "";
    private Messenger activityMessenger;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the service, so
     * registration messages are handled there.
     */
    private final Messenger serviceMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    /**
     * Only what=1 is handled, and it stores the reply Messenger; results and loading messages
     * produced before registration are dropped by the null checks in the send helpers.
     */
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    activityMessenger = msg.replyTo;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Sends what=2 with the text under "result" and "isEnd" true for a finished utterance; send
     * failures are only printed.
     */
    private void sendRecognitionResult(String result, boolean isEnd) {
        if (activityMessenger != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            bundle.putBoolean("isEnd", isEnd);
            msg.setData(bundle);
            try {
                activityMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends what=3; isHide true tells the client to hide its loading indicator, sent with an empty
     * message.
     */
    private void sendLoadingMsg(String message, boolean isHide) {
        if (activityMessenger != null) {
            Message msg = Message.obtain();
            msg.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            bundle.putBoolean("isHide", isHide);

            msg.setData(bundle);
            try {
                activityMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        initAsync();
    }

    /**
     * The asset copy and model load run off the main thread; a failed copy surfaces as
     * IllegalStateException, and the thread then stops without opening the microphone.
     */
    private void initAsync(){
        new Thread(()->{
            try {
                loadLibs();
                loadSmallModel();
            } catch (IllegalStateException e) {
                Log.e(TAG, "init failed", e);
                return;
            }
            initAudioRecord();
        }).start();
    }
    private void initAudioRecord() {
        sendLoadingMsg("音频准备中，请稍等...",false);
        // getMinBufferSize returns bytes, and the recorder gets twice that amount so short stalls
        // in the reading thread do not overflow it.
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // If onDestroy already ran, the recorder is not created, since nothing would later stop
        // and release it.
        synchronized (this) {
            if (isDestroyed) {
                return;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize * 2);
            audioRecord.startRecording();
            startRecognition();
        }

        // Skipped when the destroyed check returns early, so the loading indicator is hidden only
        // after recording has started.
        sendLoadingMsg("",true);
    }

    /**
     * Copies the model folder into the files directory and points the config at its encoder,
     * decoder, joiner and tokens files; all other recognizer settings stay at builder defaults.
     */
    private void loadSmallModel() {
        copyAssetsToStorage("sherpa-onnx-streaming-zipformer-zh-14M-2023-02-23", "sherpa-onnx-streaming-zipformer-zh-14M-2023-02-23");
        String baseDir = getFilesDir().getAbsolutePath() + File.separator + "sherpa-onnx-streaming-zipformer-zh-14M-2023-02-23";
        OnlineTransducerModelConfig transducer =
                OnlineTransducerModelConfig.builder()
                        .setEncoder(baseDir + "/encoder-epoch-99-avg-1.int8.onnx")
                        .setDecoder(baseDir + "/decoder-epoch-99-avg-1.onnx")
                        .setJoiner(baseDir + "/joiner-epoch-99-avg-1.int8.onnx")
                        .build();

        OnlineModelConfig modelConfig =
                OnlineModelConfig.builder()
                        .setTransducer(transducer)
                        .setTokens(baseDir + "/tokens.txt")
                        .setModelType("zipformer")
                        .build();

        OnlineRecognizerConfig config =
                OnlineRecognizerConfig.builder()
                        .setOnlineModelConfig(modelConfig)
                        .build();

        recognizer = new OnlineRecognizer(config);
    }

    /**
     * Same steps as loadSmallModel for the larger model, whose files sit under exp/ and
     * data/lang_char/, with model type zipformer2.
     */
    private void loadLargeModel() {
        copyAssetsToStorage("icefall-asr-zipformer-streaming-wenetspeech-20230615", "icefall-asr-zipformer-streaming-wenetspeech-20230615");

        String baseDir = getFilesDir().getAbsolutePath() + File.separator + "icefall-asr-zipformer-streaming-wenetspeech-20230615";
        OnlineTransducerModelConfig transducer =
                OnlineTransducerModelConfig.builder()
                        .setEncoder(baseDir + "/exp/encoder-epoch-12-avg-4-chunk-16-left-128.int8.onnx")
                        .setDecoder(baseDir + "/exp/decoder-epoch-12-avg-4-chunk-16-left-128.onnx")
                        .setJoiner(baseDir + "/exp/joiner-epoch-12-avg-4-chunk-16-left-128.onnx")
                        .build();

        OnlineModelConfig modelConfig =
                OnlineModelConfig.builder()
                        .setTransducer(transducer)
                        .setTokens(baseDir + "/data/lang_char/tokens.txt")
                        .setModelType("zipformer2")
                        .build();

        OnlineRecognizerConfig config =
                OnlineRecognizerConfig.builder()
                        .setOnlineModelConfig(modelConfig)
                        .build();

        recognizer = new OnlineRecognizer(config);
    }

    /**
     * Copies jni-libs and loads libonnxruntime.so from the ABI folder picked by is64Bit; if the
     * file is absent, nothing is loaded here.
     */
    private void loadLibs() {
        copyAssetsToStorage("jni-libs", "jni-libs");
        String jniLibsDir = getFilesDir().getAbsolutePath() + File.separator + "jni-libs" + File.separator;
        String libPath = jniLibsDir + (is64Bit() ? "arm64-v8a" : "armeabi") + File.separator + "libonnxruntime.so";
        if (FileUtil.isFileExist(libPath)) {
            System.load(libPath);
        }
    }

    /**
     * isRecording is set before the thread starts, so the loop's first check does not end it at
     * once.
     */
    private void startRecognition() {
        isRecording = true;
        recordingThread = new Thread(this::processSamples);
        recordingThread.start();


        android.util.Log.d(TAG,"startRecognition");

    }

    private void processSamples() {
        OnlineStream stream = recognizer.createStream();


        // 16000 × 0.006 gives 96 samples, 6 ms of audio, per read.
        final int bufferSize = (int) (sampleRateInHz * 0.006);
        final short[] buffer = new short[bufferSize];

        while (isRecording) {


            // With no recorder, ret is -1 and the chunk is skipped.
            int ret = audioRecord != null ? audioRecord.read(buffer, 0, buffer.length) : -1;
            if (ret > 0) {

                float[] samples = new float[ret];
                for (int i = 0; i < ret; i++) {
                    // Scales signed 16-bit samples into [-1, 1): -32768 becomes -1.0 and 32767
                    // about 0.99997.
                    samples[i] = buffer[i] / 32768.0f;
                }
                stream.acceptWaveform(samples, sampleRateInHz);
                // Decodes every frame the stream has ready before reading the result.
                while (recognizer.isReady(stream)) {
                    recognizer.decode(stream);
                }
                boolean isEndpoint = recognizer.isEndpoint(stream);
                String text = recognizer.getResult(stream).getText();
                // 只有当文本变化时才打印日志和更新UI
                onVoiceRecognizerPartial(text);
                if (isEndpoint) {

                    // At an endpoint, 0.1 s of silence (1600 zero samples) is fed so the
                    // utterance's tail is decoded before the final text is read.
                    samples = new float[(int) (sampleRateInHz * 0.1)];
                    stream.acceptWaveform(samples, sampleRateInHz);
                    while (recognizer.isReady(stream)) {
                        recognizer.decode(stream);
                    }
                    text = recognizer.getResult(stream).getText();
                }

                if (isEndpoint) {
                    // The text is captured before reset clears the stream for the next utterance.
                    recognizer.reset(stream);
                    if (!TextUtils.isEmpty(text)) {
                        onVoiceRecognizerEnd(text);
                    }
                }
            }
        }
        stream.release();
    }

    // 在识别出文本后，发送给绑定方
    public void onVoiceRecognizerPartial(String text) {
        if (!TextUtils.isEmpty(text) && !text.equals(lastText)) {
            sendRecognitionResult(text, false);
            lastText = text;
            android.util.Log.d(TAG, "onVoiceRecognizerPartial: " + text);
        }
    }

    public void onVoiceRecognizerEnd(String text) {
        // Final text shorter than 4 characters is dropped, so a 3-character utterance never
        // reaches the client with isEnd true.
        if (!TextUtils.isEmpty(text) && text.length() >= 4) {
            sendRecognitionResult(text, true);
            android.util.Log.d(TAG, "onVoiceRecognizerEnd: " + text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止录音并清理资源
        synchronized (this) {
            isDestroyed = true;
            isRecording = false;
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
        }
    }

    /**
     * Recursively copies an asset folder into files/targetName; entries that already exist are
     * skipped, so later starts copy only what is missing.
     */
    private void copyAssetsToStorage(String assetDirName, String targetName) {
        AssetManager assetManager = getAssets();
        File targetBaseDir = new File(getFilesDir(), targetName);

        // 确保目标目录存在
        if (!targetBaseDir.exists()) {
            targetBaseDir.mkdirs();
        }

        try {
            String[] assetsInFolder = assetManager.list(assetDirName);
            if (assetsInFolder == null) return;

            for (String asset : assetsInFolder) {
                String sourcePath = assetDirName.isEmpty() ? asset : assetDirName + "/" + asset;
                File targetFile = new File(targetBaseDir, asset);

                // An existing sub-folder is skipped as a whole without descending into it.
                if (targetFile.exists()) {
                    continue;
                }

                // An asset path that lists children is treated as a folder and recursed into;
                // otherwise it is streamed as a file.
                if (Objects.requireNonNull(assetManager.list(sourcePath)).length > 0) {
                    targetFile.mkdirs();
                    copyAssetsToStorage(sourcePath, targetName + "/" + asset);
                } else {
                    try (InputStream in = assetManager.open(sourcePath);
                         OutputStream out = new FileOutputStream(targetFile)) {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // Deleting the partial file keeps the existence check from skipping it on
                        // the next start.
                        targetFile.delete();
                        throw e;
                    }
                }
            }
        } catch (IOException e) {
            Log.e("ModelCopy", "复制资产文件失败", e);
            // Wrapped as IllegalStateException, which initAsync catches to stop initialization.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns true only when arm64-v8a is listed, which selects the arm64-v8a library folder; any
     * other ABI uses "armeabi".
     */
    public boolean is64Bit() {
        boolean is64Bit = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            for (String abi : supportedAbis) {
                if (abi.equals("arm64-v8a")) {
                    is64Bit = true;
                    break;
                }
            }
        } else {
            // 在低于21的Android版本中，直接检查CPU_ABI和CPU_ABI2
            if (Build.CPU_ABI.contains("arm64") || Build.CPU_ABI2.contains("arm64")) {
                is64Bit = true;
            }
        }
        return is64Bit;
    }
}
