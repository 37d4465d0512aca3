/*
 * Provides the Weex storage adapter. Every method body is empty, so no value is stored, read or
 * removed. No OnResultReceivedListener passed in is ever called back, so a caller waiting on one
 * receives nothing.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.adapter;

import com.taobao.weex.appfram.storage.IWXStorageAdapter;

/**
 * Weex 持久化存储
 */
public class StorageAdapter implements IWXStorageAdapter {
    @Override
    public void close() {

    }

    @Override
    public void getAllKeys(OnResultReceivedListener onResultReceivedListener) {

    }

    @Override
    public void getItem(String key, OnResultReceivedListener onResultReceivedListener) {

    }

    @Override
    public void length(OnResultReceivedListener onResultReceivedListener) {

    }

    @Override
    public void removeItem(String key, OnResultReceivedListener onResultReceivedListener) {

    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener onResultReceivedListener) {

    }

    @Override
    public void setItemPersistent(String key, String value, OnResultReceivedListener onResultReceivedListener) {

    }
}
