// Stand-in for the Seuic scanner SDK's DecodeInfoCallBack (com.seuic.scanner): receives decoded barcodes.
package com.seuic.scanner;

public interface DecodeInfoCallBack {
    void onDecodeComplete(DecodeInfo info);
}
