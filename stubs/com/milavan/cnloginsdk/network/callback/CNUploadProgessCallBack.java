// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.CNUploadProgessCallBack): upload progress and result.
package com.milavan.cnloginsdk.network.callback;

public interface CNUploadProgessCallBack {
    void onProgress(long current, long total);

    void onSuccess(String url);

    void onFailure(int errorCode, String errorMsg);
}
