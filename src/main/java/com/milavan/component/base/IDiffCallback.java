package com.milavan.component.base;

/**
 * The result of fetching or checking the changes of a group.
 */
public interface IDiffCallback {
    void onSuccess(Diff diff, long lastLoadTime);

    void onFail(String errorCode, String errorMsg);
}
