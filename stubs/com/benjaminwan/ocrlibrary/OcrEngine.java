// Stand-in for the RapidOCR engine (com.benjaminwan.ocrlibrary, native ONNX models): recognises nothing by itself; an image
// gives no text blocks unless the system property "device.ocr.text" feeds lines (separated by '\n'), reported with score 1.
package com.benjaminwan.ocrlibrary;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class OcrEngine {
    private final OcrPathConfig config;

    public OcrEngine(Context context, OcrPathConfig config, String source) {
        this.config = config;
    }

    public boolean isInitFinish() {
        return true;
    }

    public OcrResult detect(Bitmap input, Bitmap output, int maxSideLen) {
        ArrayList<TextBlock> blocks = new ArrayList<TextBlock>();
        String fed = System.getProperty("device.ocr.text");
        if (input != null && fed != null) {
            for (String line : fed.split("\n")) {
                if (!line.isEmpty()) blocks.add(new TextBlock(line, 1f));
            }
        }
        return new OcrResult(blocks);
    }

    public OcrResult detect(Bitmap input, Bitmap output, int padding, int maxSideLen, float boxScoreThresh, float boxThresh,
                            float unClipRatio, boolean doAngle, boolean mostAngle) {
        return detect(input, output, maxSideLen);
    }
}
