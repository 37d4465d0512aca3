// Stand-in for the RapidOCR library's OcrResult (com.benjaminwan.ocrlibrary): the lines recognised in an image.
package com.benjaminwan.ocrlibrary;

import java.util.ArrayList;

public class OcrResult {
    private final ArrayList<TextBlock> textBlocks;

    public OcrResult(ArrayList<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public ArrayList<TextBlock> getTextBlocks() {
        return textBlocks;
    }
}
