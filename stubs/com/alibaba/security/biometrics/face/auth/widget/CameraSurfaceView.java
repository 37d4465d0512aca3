// Stand-in for the biometrics SDK's CameraSurfaceView (com.alibaba.security.biometrics.face.auth.widget): its event contract.
package com.alibaba.security.biometrics.face.auth.widget;

import android.hardware.Camera;

public class CameraSurfaceView {
    public interface Listener {
        void surfaceCreated();

        void surfaceChanged();

        void surfaceDestroyed();

        void onStartPreviewed();

        void onPreviewFrame(byte[] data, Camera camera);

        void onSurfaceError(int errorCode);
    }
}
