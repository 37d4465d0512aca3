package com.milavan.wireless.hybridx.ecology.api.uicomponent.listener;

/**
 * Alert button callback; actionName is "confirm" or "cancel".
 */
public interface HxAlertListener {
    void onAction(String actionName);
}
