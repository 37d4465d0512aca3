package com.milavan.component.base;

import java.util.Collection;

/**
 * The result of loading every page of a list: progress in percent, then all cards or an error.
 */
public interface IResultAllCallback {
    void onProcess(int progress);

    void onSuccess(Collection list, boolean isLocalData);

    void onFail(String errorCode, String errorMsg);
}
