/*
 * Declares the single entry point that starts an upload-config check and reports its outcome
 * through an UploadConfigListener.
 */
package me.ele.trojan.helper;

import me.ele.trojan.listener.UploadConfigListener;

public interface IUploadConfigHelper {

    void startCheckUpload(UploadConfigListener listener);
}
