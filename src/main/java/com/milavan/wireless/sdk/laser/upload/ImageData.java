/*
 * Serializable record of one image path, kept as a JSON list by UploadManager until a batch
 * upload.
 */
package com.milavan.wireless.sdk.laser.upload;

import java.io.Serializable;

public class ImageData implements Serializable {

    public String imagePath;

    @Override
    public String toString() {
        return "ImageData{" +
                "imagePath='" + imagePath + '\'' +
                '}';
    }
}
