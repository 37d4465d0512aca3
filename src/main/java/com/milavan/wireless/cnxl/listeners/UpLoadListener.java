package com.milavan.wireless.cnxl.listeners;

/** Result of uploading a recording: the file's URL, or why it failed. */
public interface UpLoadListener {
    void success(String url);

    void fail(String msg);
}
