package com.milavan.wireless.imgservice.compress;

import java.io.File;

/**
 * Progress of one XLuban compression, called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
