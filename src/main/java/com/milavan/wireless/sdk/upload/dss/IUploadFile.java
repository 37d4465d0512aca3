package com.milavan.wireless.sdk.upload.dss;

/** A file to upload: its path or its bytes, and the order it belongs to. */
public interface IUploadFile {

    String getFilePath();

    String getOrderNumber();

    byte[] getFileData();
}
