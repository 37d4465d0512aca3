package com.milavan.wireless.cnxl.listeners;

/** Answer to a request for a temporary access URL of an uploaded file. */
public interface OssTempUrlListener {
    void onSuccess(String url);

    void onFail(String msg);
}
