/*
 * Holds a file path, a type string and an extra key-value map that describe one upload;
 * OSSUploadModule reads only the path, through getFilePath.
 */
package com.milavan.wireless.im.module.upload;

import android.support.annotation.NonNull;

import java.util.Map;

public class UploadFileInfo {
    private String mFilePath;

    private String mFileType;

    private Map<String, String> mExtraInfo;

    /**
     * NonNull is only an annotation here, so this getter returns null until setFilePath has stored
     * a value.
     */
    @NonNull
    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    @NonNull
    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        this.mFileType = fileType;
    }

    @NonNull
    public Map<String, String> getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.mExtraInfo = extraInfo;
    }
}
