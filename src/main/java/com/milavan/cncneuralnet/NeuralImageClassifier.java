/*
 * Wraps a TensorFlow Lite Task ImageClassifier built from a model file. The constructor stores the
 * score threshold, thread count, result cap and delegate choice, then builds the classifier; if
 * delegate setup throws a RuntimeException, it retries with CPU-only options. The Bitmap classify
 * optionally crops to a "roi" from the params map, runs the model, and copies the first non-empty
 * classification head into a NeuralImageClassifierResult with elapsed time. The byte-array
 * classify first turns an NV21 frame into a rotated Bitmap. Setters only change stored fields,
 * which take effect when classify rebuilds the classifier after clearImageClassifier has nulled
 * it.
 */
package com.milavan.cncneuralnet;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.label.Category;
import org.tensorflow.lite.task.core.BaseOptions;
import org.tensorflow.lite.task.vision.classifier.Classifications;
import org.tensorflow.lite.task.vision.classifier.ImageClassifier;

public class NeuralImageClassifier {
    private static final String TAG = "NeuralImageClassifier";

    /**
     * Codes accepted by currentDelegate; any other value matches no case in setupImageClassifier's
     * switch, so no delegate is added.
     */
    private static final int DELEGATE_CPU = 0;
    private static final int DELEGATE_GPU = 1;
    private static final int DELEGATE_NNAPI = 2;


    private final Context context;
    private String modelName;
    /**
     * Minimum score handed to the library; categories scoring below it are dropped before classify
     * sees the list.
     */
    private float threshold;
    private int numThreads;
    private int maxResults;
    private int currentDelegate;


    /**
     * Null when loading failed or after clearImageClassifier; classify then calls
     * setupImageClassifier again using the current fields.
     */
    private ImageClassifier imageClassifier;

    public NeuralImageClassifier(
            Context context,
            String modelName,
            float threshold,
            int numThreads,
            int maxResults,
            int currentDelegate) {
        this.context = context;
        this.modelName = modelName;
        this.threshold = threshold;
        this.numThreads = numThreads;
        this.maxResults = maxResults;
        this.currentDelegate = currentDelegate;
        setupImageClassifier();
    }

    /**
     * Factory with fixed defaults: threshold 0.5, 2 threads, at most 3 categories, CPU delegate.
     */
    public static NeuralImageClassifier create(Context context,
                                               String modelName) {
        float threshold = 0.5f;
        int numThreads = 2;
        int maxResults = 3;
        int currentDelegate = DELEGATE_CPU;
        return new NeuralImageClassifier(context, modelName, threshold, numThreads, maxResults, currentDelegate);
    }

    public String getModelName() {
        return modelName;
    }

    /**
     * Only stores the value; an already built classifier keeps its old options until
     * clearImageClassifier and the next classify rebuild it.
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public int getNumThreads() {
        return numThreads;
    }

    public void setNumThreads(int numThreads) {
        this.numThreads = numThreads;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(int maxResults) {
        this.maxResults = maxResults;
    }

    public int getCurrentDelegate() {
        return currentDelegate;
    }

    public void setCurrentDelegate(int currentDelegate) {
        this.currentDelegate = currentDelegate;
    }

    /**
     * Builds options from the current fields and assigns imageClassifier only when creation
     * succeeds; after an IOException the field keeps its previous value, null on the first run, so
     * callers check it afterwards.
     */
    private void setupImageClassifier() {

        BaseOptions.Builder baseOptionsBuilder = BaseOptions.builder()
                .setNumThreads(numThreads);

        switch (currentDelegate) {
            case DELEGATE_CPU:
                break;
            case DELEGATE_GPU:
                baseOptionsBuilder.useGpu();
                break;
            case DELEGATE_NNAPI:
                baseOptionsBuilder.useNnapi();
                break;
        }

        ImageClassifier.ImageClassifierOptions options =
                ImageClassifier.ImageClassifierOptions.builder()
                        .setBaseOptions(baseOptionsBuilder.build())
                        .setScoreThreshold(threshold)
                        .setMaxResults(maxResults)
                        .build();
        try {
            imageClassifier = ImageClassifier.createFromFileAndOptions(context, modelName, options);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Delegate could not be used; fall back to plain CPU options
            BaseOptions.Builder cpuOptionsBuilder = BaseOptions.builder()
                    .setNumThreads(numThreads);

            // Same threshold and result cap as the first attempt, without useGpu or useNnapi; an
            // IOException here is only printed, leaving imageClassifier unchanged.
            ImageClassifier.ImageClassifierOptions cpuOptions =
                    ImageClassifier.ImageClassifierOptions.builder()
                            .setBaseOptions(cpuOptionsBuilder.build())
                            .setScoreThreshold(threshold)
                            .setMaxResults(maxResults)
                            .build();
            try {
                imageClassifier = ImageClassifier.createFromFileAndOptions(context, modelName, cpuOptions);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Any format other than 1 returns a fresh result with success false and costTime 0, without
     * reading imageData. For format 1, the costTime set by the Bitmap overload is overwritten so
     * it also counts conversion and rotation.
     */
    public NeuralImageClassifierResult classify(byte[] imageData, int imageFormat, int width, int height, Map<String, Object> params) {
        long costTime = SystemClock.uptimeMillis();
        // format 1: NV21 frame data
        if (imageFormat == 1) {
            Bitmap bitmap = NeuralImageHelper.nv21ToBitmap(imageData, width, height);
            Bitmap rotatedBitmap = NeuralImageHelper.rotateImage90Clockwise(bitmap);
            NeuralImageClassifierResult result = classify(rotatedBitmap, params);
            result.setCostTime(SystemClock.uptimeMillis() - costTime);
            return result;
        }
        return NeuralImageClassifierResult.create();
    }

    /**
     * Returns success false for a null bitmap, a model that cannot be loaded, a failed crop, or no
     * category above the threshold.
     * Otherwise it returns success true with at least one item.
     */
    public NeuralImageClassifierResult classify(Bitmap bitmap, Map<String, Object> params) {
        long costTime = SystemClock.uptimeMillis();
        NeuralImageClassifierResult result = NeuralImageClassifierResult.create();
        result.setSuccess(false);
        if (bitmap == null) {
            result.setCostTime(SystemClock.uptimeMillis() - costTime);
            return result;
        }

        if (imageClassifier == null) {
            setupImageClassifier();
            if (imageClassifier == null) {
                result.setCostTime(SystemClock.uptimeMillis() - costTime);
                return result;
            }
        }

        // A "roi" entry must be a float[] or absent, otherwise the cast throws ClassCastException;
        // with null params or no entry, cropImage receives null.
        float[] roi = null;

        if (params != null) {
            roi = (float[]) params.get("roi");
        }

        // The uncropped bitmap is stored before cropping, so the caller still gets it when the
        // crop fails and success stays false.
        result.setOriginalImage(bitmap);
        // crop the image to the region of interest
        bitmap = NeuralImageHelper.cropImage(bitmap, roi);
        if (bitmap == null) {
            result.setCostTime(SystemClock.uptimeMillis() - costTime);
            return result;
        }

        // 展示 crop 图片
        result.setRoiImage(bitmap);

        final TensorImage tensorImage = TensorImage.fromBitmap(bitmap);


        List<Classifications> results = imageClassifier.classify(tensorImage);

        // 识别图片
        results = imageClassifier.classify(tensorImage);


        List<NeuralImageClassifierCategory> categories = new ArrayList<>();
        // Only the first head that has categories is copied, in the library's order (already
        // filtered by threshold and capped at maxResults), and the break skips later heads.
        // Example: heads with 0 and 2 categories give 2 items.
        for (Classifications classifications : results) {
            List<Category> categoryList = classifications.getCategories();
            if (categoryList.size() <= 0) {
                continue;
            }
            for (org.tensorflow.lite.support.label.Category category : categoryList) {
                categories.add(NeuralImageClassifierCategory.create(category.getLabel(),
                        category.getDisplayName(),
                        category.getScore(),
                        category.getIndex()));
            }
            break;
        }

        // 过滤，识别结果小于 1 个退出
        if (categories.size() < 1) {
            result.setCostTime(SystemClock.uptimeMillis() - costTime);
            return result;
        }
        result.setItems(categories);
        result.setSuccess(true);

        result.setCostTime(SystemClock.uptimeMillis() - costTime);
        return result;
    }

    /**
     * Frees the classifier and nulls the field so the next classify rebuilds it from the current
     * settings; a second call only sets null again.
     */
    public void clearImageClassifier() {
        if (imageClassifier != null) {
            imageClassifier.close();
        }
        imageClassifier = null;
    }
}
