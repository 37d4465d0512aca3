/*
 * Callback for network type changes that NetStatusDetector reports.
 */
package com.milavan.sdk.async_task.obervers;

import com.milavan.sdk.async_task.model.NetStatusModel;

public interface NetStatusObserver {
    void onNetStatusChange(NetStatusModel netStatusModel);
}
