package com.milavan.wireless.hybridx.ecology.api.image.listener;

import java.util.List;

/**
 * Reports the local paths of the chosen or saved images, or why it failed.
 */
public interface HxImageListener {
    void onSuccess(List<String> paths);

    void onFail(String msg);
}
