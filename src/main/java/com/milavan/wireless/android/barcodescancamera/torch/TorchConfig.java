package com.milavan.wireless.android.barcodescancamera.torch;

/**
 * autoTorch turns the torch on while the light sensor reads darker than darkLux and off again
 * above brightLux.
 */
public class TorchConfig {

    public boolean autoTorch = false;

    public float darkLux = 10f;

    public float brightLux = 100f;
}
