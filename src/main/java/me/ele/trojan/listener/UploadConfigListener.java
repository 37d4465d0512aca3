/*
 * Callback pair for an upload-config check: onSuccess delivers the configuration wrapper, and
 * onError reports failure with no details.
 */
package me.ele.trojan.listener;

import me.ele.trojan.bean.UploadConfigWrapper;

public interface UploadConfigListener {

    void onSuccess(UploadConfigWrapper config);

    void onError();
}
