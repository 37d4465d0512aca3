/*
 * Classifies a sticker image file on a background thread and reports the index of the first
 * returned category, or an error, through a callback. A lazily created singleton owns a fixed pool
 * of three threads. identify wraps the path and callback in a task and queues it, so the callbacks
 * arrive on a pool thread, not on the caller's thread. Each task decodes the file, builds a
 * classifier from a bundled model asset, runs it, and recycles the bitmaps involved.
 */
package com.milavan.sdk.cnhybrid.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.cncneuralnet.NeuralImageClassifier;
import com.milavan.cncneuralnet.NeuralImageClassifierCategory;
import com.milavan.cncneuralnet.NeuralImageClassifierResult;
import com.milavan.sdk.base.config.MilavanConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StickerIdentifyManager {

    private ExecutorService threadPool;

    /**
     * The constructor is private so the holder below is its only caller. The pool runs up to three
     * identifications at once, and further tasks wait in its queue.
     */
    private StickerIdentifyManager() {
        threadPool = Executors.newFixedThreadPool(3);
    }

    public static StickerIdentifyManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and class
     * initialization guarantees that happens once, even across threads.
     */
    private static class SingletonHolder {
        private static final StickerIdentifyManager instance = new StickerIdentifyManager();
    }

    /**
     * Returns immediately, and success or fail is called later on a pool thread. A callback that
     * touches views therefore has to post back to the main thread.
     */
    public void identify(String path, Callback callback) {
        IdentifyTask task = new IdentifyTask(path, callback);
        threadPool.execute(task);
    }

    private static class IdentifyTask implements Runnable {

        String path;
        Callback callback;

        IdentifyTask(String path, Callback callback) {
            this.path = path;
            this.callback = callback;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                // decodeFile yields null when the file is missing or cannot be decoded. That case
                // reports fail, and the finally block then has nothing to recycle.
                bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    callback.fail("-1", "获取图片失败");
                    return;
                }
                // A new classifier is created for every task; nothing is cached between calls.
                NeuralImageClassifier classifier = NeuralImageClassifier.create(
                        MilavanConfig.getInstance().getApplication(), "cnexpress_sticker_v2_1.0_224_quantized.tflite");
                classifier.setThreshold(0.6f);
                NeuralImageClassifierResult classifierSingleResult = classifier.classify(bitmap, new HashMap<>());
                if (classifierSingleResult.isSuccess()) {
                    List<NeuralImageClassifierCategory> categories = classifierSingleResult.getItems();
                    // Only the first item's index is passed to success, even when several
                    // categories come back.
                    int type = categories.get(0).getIndex();
                    callback.success(type);
                } else {
                    callback.fail("-1", "识别失败");
                }
                if (classifierSingleResult.getRoiImage() != null && !classifierSingleResult.getRoiImage().isRecycled()) {
                    classifierSingleResult.getRoiImage().recycle();
                }
            } catch (Exception e) {
                callback.fail("-1", e.getMessage());
            } finally {
                // Runs on every path (early return, success, failure or exception), so the decoded
                // bitmap is always released.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public interface Callback {

        void success(int type);

        void fail(String errCode, String errMsg);
    }
}
