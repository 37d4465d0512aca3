/*
 * Receives a scale's connection result with its Device, and a separate disconnect notice.
 */
package com.milavan.wireless.hybridx.ecology.api.scale.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

/**
 * 设备连接状态监听
 */
public interface ScaleConnectListener {

    void onConnect(boolean connectStatus, Device device);

    void onDisConnect();
}
