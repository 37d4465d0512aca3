/*
 * Queues the picture of a scan for upload through the host's network client and reports each
 * outcome to the host's tracking hook. init stores the config. uploadImage checks the config and
 * the picture on the calling thread, then hands the work to one background thread, so uploads run
 * in the order they were asked for. Each request carries the host's collected fields, with the
 * scan's own fields written over them, plus the picture in Base64.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

import android.content.Context;
import android.util.Base64;

import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkResultListener;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the picture of a scan, with its barcode and scan id, through the host's network client.
 * Scans without a picture, and all scans before initUploadManager, send nothing. Uploads run one at
 * a time off the calling thread.
 */
public class UploadManager {

    public static final String EVENT_UPLOAD_SUCCESS = "omnipotent_scan_upload_success";

    public static final String EVENT_UPLOAD_FAIL = "omnipotent_scan_upload_fail";

    private static final UploadManager instance = new UploadManager();

    /**
     * One worker thread: a slow request delays every later upload instead of running beside it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Context context;

    private UploadConfig config;

    /**
     * volatile so that a value set on one thread is seen by uploadImage on another; each upload
     * keeps the value it read when it was queued.
     */
    private volatile String bizNode;

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return instance;
    }

    public void init(Context context, UploadConfig config) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold an activity; a null context stays null.
        this.context = context != null ? context.getApplicationContext() : null;
        this.config = config;
    }

    public boolean isInit() {
        return config != null && config.getNetworkClient() != null;
    }

    /**
     * The business step the current page belongs to; sent with each upload.
     */
    public void setBizNode(String bizNode) {
        this.bizNode = bizNode;
    }

    public String getBizNode() {
        return bizNode;
    }

    /**
     * @param source 1 for a camera scan, 2 for a laser scan
     */
    public void uploadImage(final byte[] pictBytes, final String barcode, final int source, final String scanUniqueId) {
        // Config and bizNode are read once here, so a later init or setBizNode does not change an
        // upload already queued; a missing picture or client drops the scan without a tracking
        // event.
        final UploadConfig uploadConfig = config;
        if (pictBytes == null || pictBytes.length == 0 || uploadConfig == null || uploadConfig.getNetworkClient() == null) {
            return;
        }
        final String node = bizNode;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload(uploadConfig, pictBytes, barcode, source, scanUniqueId, node);
            }
        });
    }

    private void upload(UploadConfig uploadConfig, byte[] pictBytes, String barcode, int source, String scanUniqueId, String node) {
        final Map<String, String> params = new HashMap<>();
        if (uploadConfig.getInfoCollector() != null) {
            Map<String, String> info = uploadConfig.getInfoCollector().collectInfo();
            if (info != null) {
                params.putAll(info);
            }
        }
        // Written after the collector's fields, so these keys win over any host field of the same
        // name; null values become empty strings.
        params.put("appName", uploadConfig.getAppName() != null ? uploadConfig.getAppName() : "");
        params.put("barcode", barcode != null ? barcode : "");
        params.put("source", String.valueOf(source));
        params.put("scanUniqueId", scanUniqueId != null ? scanUniqueId : "");
        params.put("bizNode", node != null ? node : "");
        // The time the worker builds the request, which can be later than the scan when uploads
        // are queued.
        params.put("scanTime", String.valueOf(System.currentTimeMillis()));
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the parameter.
        params.put("image", Base64.encodeToString(pictBytes, Base64.NO_WRAP));

        // The tracking properties copy the scan fields but leave out the image and the host
        // fields.
        final Map<String, String> hit = new HashMap<>();
        hit.put("scanUniqueId", params.get("scanUniqueId"));
        hit.put("barcode", params.get("barcode"));
        hit.put("source", params.get("source"));
        hit.put("bizNode", params.get("bizNode"));
        final IStatisticInterface statisticInterface = uploadConfig.getStatisticInterface();
        INetworkClient client = uploadConfig.getNetworkClient();
        try {
            client.createRequest(uploadConfig.getApiName(), uploadConfig.getApiVersion(), params, null,
                    new INetworkResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (statisticInterface != null) {
                                statisticInterface.customHit(EVENT_UPLOAD_SUCCESS, hit);
                            }
                        }

                        @Override
                        public void onFail(String errorCode, String errorMsg) {
                            if (statisticInterface != null) {
                                Map<String, String> failHit = new HashMap<>(hit);
                                // String.valueOf turns a null code or message into the text "null"
                                // rather than failing.
                                failHit.put("errorCode", String.valueOf(errorCode));
                                failHit.put("errorMsg", String.valueOf(errorMsg));
                                statisticInterface.customHit(EVENT_UPLOAD_FAIL, failHit);
                            }
                        }
                    });
        } catch (Exception e) {
            // A client that throws here sends no tracking event; the exception is only printed.
            e.printStackTrace();
        }
    }
}
