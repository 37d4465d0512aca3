package com.milavan.wireless.android.barcodescancamera.decode;

/**
 * Receives each barcode the scan view decodes from a camera frame.
 */
public interface DecodeResultCallback {

    void onResult(DecodeResult result);
}
