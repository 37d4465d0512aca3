package com.milavan.sdk.camera;

/**
 * Result of a capture: success and the path of the saved jpeg, or false and null.
 */
public interface TakePictureListener {

    void result(boolean success, String path);
}
