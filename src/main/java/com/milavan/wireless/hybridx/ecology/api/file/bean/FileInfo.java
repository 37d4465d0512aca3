package com.milavan.wireless.hybridx.ecology.api.file.bean;

/**
 * A file's facts as the file API reports them; times are epoch milliseconds, size is bytes.
 */
public class FileInfo {
    public boolean exist;
    public boolean isDirectory;
    public String path;
    public long size;
    public long createTime;
    public long lastModifiedTime;
}
