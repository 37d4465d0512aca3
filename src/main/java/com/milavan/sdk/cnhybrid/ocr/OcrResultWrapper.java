package com.milavan.sdk.cnhybrid.ocr;

import java.util.List;

/** One OCR pass as the SDK hands it on: the text blocks found, and an id of the pass. */
public class OcrResultWrapper {

    private String uniqueId;
    private List<TextBlock> textBlocks;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public void setTextBlocks(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    /** A text found in the image and the detector's confidence in its box. */
    public static class TextBlock {
        private String textContent;
        private float confidence;

        public String getTextContent() {
            return textContent;
        }

        public void setTextContent(String textContent) {
            this.textContent = textContent;
        }

        public float getConfidence() {
            return confidence;
        }

        public void setConfidence(float confidence) {
            this.confidence = confidence;
        }
    }
}
