// Stand-in for the decode service's FrameCaptureListener (com.android.decode, Mobydata/Honeywell-style handhelds).
package com.android.decode;

public interface FrameCaptureListener {
    void onFrameCapture(CapturedFrame value);
}
