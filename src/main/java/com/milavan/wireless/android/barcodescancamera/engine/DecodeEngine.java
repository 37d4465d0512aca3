/*
 * Contract for every decoder: decode turns a raw frame of the given width and height into a
 * DecodeResult, and setDecodeConfig tunes later decodes.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;

public interface DecodeEngine {

    DecodeResult decode(byte[] data, int width, int height);

    void setDecodeConfig(DecodeConfig decodeConfig);
}
