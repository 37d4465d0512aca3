package com.milavan.wireless.hybridx.ecology.api.image.bean;

/**
 * Where image.chooseImage takes pictures from: the camera, the album, or both (album with a
 * camera entry).
 */
public enum ImageSourceType {
    CAMERA,
    ALBUM,
    ALL
}
