/*
 * Receives weight readings as text, one call per update.
 */
package com.milavan.wireless.hybridx.ecology.api.scale.listener;

/**
 * 称重数据变化监听
 */
public interface ScaleWeightListener {

    void onWeighting(String weight);
}
