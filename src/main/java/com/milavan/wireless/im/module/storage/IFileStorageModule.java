package com.milavan.wireless.im.module.storage;

import java.io.InputStream;

/**
 * Local files of the IM engine (received voice and pictures).
 */
public interface IFileStorageModule {
    boolean saveFile(InputStream data, String localStorePath, String fileName);

    InputStream readFile(String localStoreFile);

    boolean deleteFile(String localStoreFile);

    boolean exists(String localStoreFile);

    boolean createDirectory(String localStorePath);

    boolean isSDStorageWritable();
}
