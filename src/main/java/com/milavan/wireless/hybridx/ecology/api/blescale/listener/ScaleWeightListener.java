/*
 * Callback receiving each weight reading from a scale as a string.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale.listener;

public interface ScaleWeightListener {
    public void onWeighting(String weight);
}
