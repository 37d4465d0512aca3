/*
 * Callback that receives the finished Evaluator result.
 */
package com.milavan.wireless.divine.device.interfaces;

import com.milavan.wireless.divine.device.bean.Evaluator;

public interface DeviceLevelListener {
    void onFinish(Evaluator result);
}
