// Stand-in for the biometrics SDK's CameraMgr (com.alibaba.security.biometrics.face.auth.camera): the preview size in use.
package com.alibaba.security.biometrics.face.auth.camera;

public class CameraMgr {
    private static CameraMgr sInstance;
    private int previewWidth = 640, previewHeight = 480;

    public static synchronized CameraMgr getInstance() {
        if (sInstance == null) sInstance = new CameraMgr();
        return sInstance;
    }

    public int getPreviewWidth() { return previewWidth; }
    public int getPreviewHeight() { return previewHeight; }

    public void setPreviewSize(int w, int h) {
        previewWidth = w;
        previewHeight = h;
    }
}
