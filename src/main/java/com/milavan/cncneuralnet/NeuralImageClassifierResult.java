/*
 * Mutable holder returned by NeuralImageClassifier.classify, with a success flag, elapsed
 * milliseconds from SystemClock.uptimeMillis, the input and cropped bitmaps, and the category
 * list. Fields start at Java defaults, so success is false and items stays null unless setItems is
 * called, which the classifier does only on success.
 */
package com.milavan.cncneuralnet;

import android.graphics.Bitmap;

import java.util.List;

public class NeuralImageClassifierResult {
    private boolean success;
    private long costTime;
    private Bitmap originalImage;
    private Bitmap roiImage;

    private List<NeuralImageClassifierCategory> items;

    public static NeuralImageClassifierResult create() {
        return new NeuralImageClassifierResult();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public Bitmap getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(Bitmap originalImage) {
        this.originalImage = originalImage;
    }

    public Bitmap getRoiImage() {
        return roiImage;
    }

    public void setRoiImage(Bitmap roiImage) {
        this.roiImage = roiImage;
    }

    public List<NeuralImageClassifierCategory> getItems() {
        return items;
    }

    public void setItems(List<NeuralImageClassifierCategory> items) {
        this.items = items;
    }

    /**
     * The items list prints through its own toString, and both bitmaps are left out.
     */
    @Override
    public String toString() {
        String s = "<NeuralImageClassifierResult";
        s += " (success=" + success;
        s += " costTime=" + costTime;
        s += " items=" + items;
        s += ")>";
        return s;
    }
}
