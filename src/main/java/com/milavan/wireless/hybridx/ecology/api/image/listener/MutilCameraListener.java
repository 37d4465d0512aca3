package com.milavan.wireless.hybridx.ecology.api.image.listener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reports the pictures taken by the multi-shot or scan camera, one map per picture.
 */
public interface MutilCameraListener {
    void onSuccess(ArrayList<Map<String, Object>> paths);
    void onFail(int errorCode, String msg);
}
