package com.milavan.sdk.camera;

/**
 * Actions a camera preview offers its screen: take a photo, restart the preview after a capture,
 * and release the camera.
 */
public interface ICameraAction {

    void takePicture(TakePictureListener listener);

    void rePreview();

    void destroy();
}
