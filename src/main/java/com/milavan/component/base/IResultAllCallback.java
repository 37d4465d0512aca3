package com.milavan.component.base;

/**
 * The result of loading every page of a list: progress in percent, then all cards (the boolean
 * tells whether they came from the local store) or an error.
 */
public interface IResultAllCallback extends IResultCallback {
    void onProcess(int progress);
}
