/*
 * Downloads the speech model archives listed in a URL table, unpacks them into app-private storage
 * once storage permissions are granted, and reports the result through a listener. One shared
 * instance holds the context, the listener and a count of finished resources, compared against the
 * table size. init asks for permissions; on success doInit counts each entry whose unpacked folder
 * already exists and downloads the rest into the Download folder under the files directory. A
 * background thread then unzips each archive into the files directory. checkDownloadCompletion
 * fires onDownloadComplete once the count reaches the total, while permission, download or unzip
 * failures go to onDownloadFailure.
 */
package com.k2fsa.sherpa.onnx;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.benjaminwan.ocrlibrary.FileUtil;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.resource.FileDownloader;
import com.milavan.sdk.resource.FileZiper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OnlineModelDownloaderWrapper {

    /**
     * The two callbacks can arrive on the background unzip thread, so a listener that touches UI
     * must switch threads itself.
     */
    public interface DownloadCompleteListener {
        void onDownloadComplete();
        void onDownloadFailure();
    }

    public static final String TAG = "SpeechRecognitionWrapper";
    /**
     * Only the URLs are used: the last path segment becomes the local archive name, and that name
     * without ".zip" becomes the folder checked for an earlier unpack, e.g.
     * icefall-asr-zipformer-streaming-wenetspeech-20230615.
     */
    private static final Map<String, String> DOWNLOAD_URLS = new HashMap<String, String>() {{
        put("speech_large_model", "https://downloads.example/icefall-asr-zipformer-streaming-wenetspeech-20230615.zip");
    }};

    /**
     * totalResources is fixed at construction from the table size, and completedResources is reset
     * at the start of each doInit pass.
     */
    private int totalResources; // 总资源数
    private int completedResources; // 已完成资源数

    private static OnlineModelDownloaderWrapper instance;

    private DownloadCompleteListener listener;
    private Context context;

    private OnlineModelDownloaderWrapper(Context context) {
        this.totalResources = DOWNLOAD_URLS.size();
        this.completedResources = 0;
        this.context = context;
    }

    /**
     * Double-checked creation keeps the context of the first caller, and contexts passed on later
     * calls are ignored.
     */
    public static OnlineModelDownloaderWrapper getInstance(Context context) {
        if (instance == null) {
            synchronized (OnlineModelDownloaderWrapper.class) {
                if (instance == null) {
                    instance = new OnlineModelDownloaderWrapper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored before the permission request so the asynchronous result can report
     * failure or completion through it.
     */
    public void init(final DownloadCompleteListener listener) {
        this.listener = listener;
        final PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
        permissionTrigger.setFailTip("获取权限失败，请去设置存储权限！");

        PermissionChecker.doCheckAndRequest(context, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isPass, PermissionTrigger trigger) {
                if (isPass) {
                    doInit();
                } else if (listener != null) {
                    listener.onDownloadFailure();
                }
            }
        });
    }

    /**
     * Resetting the counter lets a repeated init count from zero; with every entry already
     * unpacked, onDownloadComplete fires at once inside the permission callback.
     */
    private void doInit() {
        completedResources = 0;

        for (String key : DOWNLOAD_URLS.keySet()) {
            String resourceUrl = DOWNLOAD_URLS.get(key);
            String resourceName = getResourceName(resourceUrl);
            if (isUnzipResourceExist(resourceName)) {
                completedResources++;
                checkDownloadCompletion();
                continue;
            }
            String unzipTargetDir = getUnZipTargetDir();
            downloadResource(resourceUrl, resourceName, unzipTargetDir);
        }
    }

    /**
     * Only the folder's existence is tested, not its contents; e.g. "x.zip" is checked as files/x.
     */
    private boolean isUnzipResourceExist(String resourceName) {
        String name = resourceName.replace(".zip", "");
        String path = getUnZipTargetDir() + File.separator + name;
        File file = new File(path);
        return file.exists();
    }

    private void downloadResource(String resourceUrl, final String resourceName, final String unzipTargetDir) {
        // 使用 FileDownloader 下载资源
        FileDownloader downloader = new FileDownloader();
        downloader.downloadFile(context, resourceUrl, getDownloadDir(), resourceName, new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloadStarted() {
                Log.d(TAG, "onDownloadStarted: " + resourceName);
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.d(TAG, "onDownloadProgress: " + progress);
            }

            @Override
            public void onDownloadSuccess() {
                Log.d(TAG, "onDownloadSuccess: " + resourceName);
                // Unzipping runs on a new thread rather than on the download callback thread, and
                // completedResources is only increased here after a successful unzip.
                new Thread(()->{
                    boolean unzipSuccess = FileZiper.unzipWithZip4j(getDownloadDir() + File.separator + resourceName, unzipTargetDir); // 使用 FileZiper 解压
                    if (unzipSuccess) {
                        completedResources++;
                        Log.d(TAG, "Successfully unzipped: " + resourceName);
                    } else if (listener != null) {
                        listener.onDownloadFailure();
                    }
                    checkDownloadCompletion(); // 检查所有下载完成
                }).start();
            }

            @Override
            public void onDownloadFailure() {
                Log.d(TAG, "onDownloadFailure for " + resourceName);
                if (listener != null) {
                    listener.onDownloadFailure();
                }
            }
        });
    }

    /**
     * Uses >= rather than ==, so the completion callback still fires if the count ever passes the
     * table size.
     */
    private void checkDownloadCompletion() {
        if (completedResources >= totalResources) {
            if (listener != null) listener.onDownloadComplete();
            Log.d(TAG, "onDownloadComplete ");
        }
    }

    /**
     * Takes the text after the last slash, e.g. "a/b/c.zip" gives "c.zip"; with no slash
     * lastIndexOf is -1, so the whole string is returned.
     */
    private String getResourceName(final String resourceUrl) {
        if (TextUtils.isEmpty(resourceUrl)) return "";
        return resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1);
    }

    /**
     * Returns null without a context; otherwise it returns <filesDir>/Download, where the
     * downloader writes archives before they are unpacked.
     */
    public String getDownloadDir() {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
    }

    public String getUnZipTargetDir() {
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Loads nothing unless both libraries exist under the ABI folder, and the ONNX Runtime library
     * is loaded before the JNI library.
     */
    private void loadLibs() {
        String jniLibsDir = getUnZipTargetDir() + File.separator + "libs_sherpa_1218" + File.separator;
        String libPath = jniLibsDir + (is64Bit() ? "arm64-v8a" : "armeabi") + File.separator + "libonnxruntime.so";
        String libPath2 = jniLibsDir + (is64Bit() ? "arm64-v8a" : "armeabi") + File.separator + "libsherpa-onnx-jni.so";
        if (FileUtil.isFileExist(libPath)&&FileUtil.isFileExist(libPath2)) {
            System.load(libPath);
            System.load(libPath2);
        }

    }

    /**
     * Returns true only when arm64-v8a is listed, so other ABIs such as x86_64 fall through to the
     * "armeabi" folder; below API 21 it matches "arm64" inside CPU_ABI or CPU_ABI2.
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
