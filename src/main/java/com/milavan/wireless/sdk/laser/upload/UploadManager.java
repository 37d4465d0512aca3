/*
 * Queues the paths of images from cancelled or timed-out scans and uploads them in batches to
 * object storage. Each call appends the path to a JSON list stored through LaserSettingManager.
 * Once the list holds ten or more entries, the registered GetStsToken is asked for credentials,
 * and its callback re-reads the list, clears it and starts one upload per existing file through
 * UploadUtil. Each upload result deletes the local file, and a success also reports the image URL
 * through LaserView.statisticInterface. With no GetStsToken set, the list keeps growing and
 * nothing is uploaded.
 */
package com.milavan.wireless.sdk.laser.upload;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.sdk.laser.ScanLaserSDK;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.milavan.wireless.sdk.laser.statistic.Constant;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadManager {

    /**
     * Queue length that triggers an upload; process checks with >=, so every call after the tenth
     * tries again until the queue is cleared.
     */
    private static final int UPLOAD_BATCH_NUM = 10;

    /**
     * Start of every object name, followed by the user id, a millisecond timestamp and a random
     * UUID.
     */
    private static final String OBJECT_KEY_PRE = "abnormal_code_";

    /**
     * Created lazily by getInstance with the first context it receives.
     */
    private static UploadManager instance;

    private Context context;

    private Gson gson = new Gson();

    private GetStsToken getStsToken;

    private UploadManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * A context passed on any later call is ignored, because the instance already exists.
     */
    public static UploadManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new UploadManager(ctx);
        }
        return instance;
    }

    /**
     * Without a supplier set here, queued images are stored but never uploaded.
     */
    public void setGetStsToken(GetStsToken getStsToken) {
        this.getStsToken = getStsToken;
    }

    public void scanCancelProcess(String imagePath) {
        // Cancel and timeout are handled the same way: the image path is queued through process.
        process(imagePath);
    }

    public void scanTimeoutProcess(String imagePath) {
        process(imagePath);
    }

    /**
     * Synchronized on the instance, so two callers cannot both read the stored list and then
     * overwrite each other's additions.
     */
    private synchronized void process(String imagePath) {
        String imageDataJson = LaserSettingManager.getInstance(context).getAbnormalImageDataJson();
        List<ImageData> imageDataList;
        // An empty or missing stored value starts a new list; otherwise the JSON is parsed back
        // into ImageData entries.
        if (TextUtils.isEmpty(imageDataJson)) {
            imageDataList = new ArrayList<>();
        } else {
            imageDataList = gson.fromJson(imageDataJson, new TypeToken<List<ImageData>>() {
            }.getType());
        }

        ImageData imageData = new ImageData();
        imageData.imagePath = imagePath;
        imageDataList.add(imageData);

        // The list is saved before the size check, so the path stays stored even if no upload
        // follows.
        LaserSettingManager.getInstance(context).setAbnormalImageDataJson(gson.toJson(imageDataList));

        // Example: with nine paths stored, the tenth call saves ten and calls uploadBatch; if
        // nothing clears them, the eleventh call saves eleven and calls it again.
        if (imageDataList.size() >= UPLOAD_BATCH_NUM) {
            uploadBatch();
        }
    }

    private void uploadBatch() {
        if (getStsToken != null) {
            // The upload goes on only when the supplier calls back; if it never does, the queue
            // stays stored.
            getStsToken.getStsToken(new StsTokenListener() {
                @Override
                public void onStsTokenFinish(String endPoint, String bucket, String dir, String ak, String sk, String token, String exp) {
                    uploadBatchWithToken(endPoint, bucket, dir, ak, sk, token, exp);
                }
            });
        }
    }

    /**
     * Synchronized, so token callbacks that arrive together read and clear the queue one at a
     * time.
     */
    private synchronized void uploadBatchWithToken(final String endPoint, final String bucket, final String dir,
                                                    final String ak, final String sk, final String token, final String exp) {

        String imageDataJson = LaserSettingManager.getInstance(context).getAbnormalImageDataJson();
        List<ImageData> imageDataList = gson.fromJson(imageDataJson, new TypeToken<List<ImageData>>() {
        }.getType());

        // the queue may already have been taken by an earlier batch
        if (imageDataList == null || imageDataList.size() < UPLOAD_BATCH_NUM) {
            return;
        }

        // Clearing before the uploads start means paths that arrive meanwhile begin a fresh queue.
        LaserSettingManager.getInstance(context).setAbnormalImageDataJson("");

        for (final ImageData imgData : imageDataList) {
            // Entries whose file is already gone, for example one deleted through deletePict, are
            // dropped without an upload.
            if (!new File(imgData.imagePath).exists()) {
                continue;
            }

            // The timestamp plus a random UUID keeps names distinct even for files sent in the
            // same millisecond.
            final String objectKey = OBJECT_KEY_PRE + ScanLaserSDK.getInstance().getUserId()
                    + "_" + System.currentTimeMillis()
                    + "_" + UUID.randomUUID()
                    + ".jpg";

            // Joins dir and the key with exactly one slash: dir "scan" and dir "scan/" both give
            // "scan/<key>", and an empty dir leaves the key unchanged.
            final String finalObjectKey = TextUtils.isEmpty(dir) ? objectKey :
                    (dir.endsWith("/") ? dir + objectKey : dir + "/" + objectKey);

            UploadUtil.uploadFile(context, endPoint, bucket, imgData.imagePath, ak, sk, token, exp, finalObjectKey,
                    new UploadUtil.UploadCallback() {
                        @Override
                        public void onSuccess(String uploadFilePath) {
                            // Holds the class lock while reporting and deleting, so results from
                            // parallel uploads are handled one at a time.
                            synchronized (UploadManager.class) {
                                String fullObjectKey = "http://" + bucket + "." + endPoint + "/" + finalObjectKey;
                                hit(fullObjectKey);

                                // The local image is deleted once it has been uploaded.
                                removeOneImage(uploadFilePath);
                            }
                        }

                        @Override
                        public void onFailure(String uploadFilePath, String msg) {
                            synchronized (UploadManager.class) {
                                // A failed upload also deletes the local file, so that image is
                                // not tried again.
                                removeOneImage(uploadFilePath);
                            }
                        }
                    });
        }
    }

    /**
     * Deletes the file if present; a path whose file is missing is skipped.
     */
    private synchronized void removeOneImage(String uploadFilePath) {
        File file = new File(uploadFilePath);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports one uploaded image URL; nothing is sent when no statistic interface is registered on
     * LaserView.
     */
    private void hit(String objectKey) {
        if (LaserView.statisticInterface == null) {
            return;
        }

        Map<String, String> properties = new HashMap<>();
        properties.put(Constant.KEY_BARCODE_COMPONENT_NAME, "laser");
        properties.put("abnormalCodeImageUrl", objectKey);

        // Custom properties are merged last, so a custom entry with the same key replaces the
        // component name or the image URL.
        Map<String, String> customProperties = LaserView.statisticInterface.collectCustomProperties();
        if (customProperties != null && !customProperties.isEmpty()) {
            properties.putAll(customProperties);
        }

        LaserView.statisticInterface.customHit(Constant.BARCODE_HIT_PAGE_NAME, Constant.BARCODE_HIT_ACTION_NAME, properties);
    }

    /**
     * Deletes only the local file; if the path is still queued, the entry stays and is skipped at
     * upload time because the file no longer exists.
     */
    public void deletePict(String pictPath) {
        if (TextUtils.isEmpty(pictPath)) {
            return;
        }
        removeOneImage(pictPath);
    }
}
