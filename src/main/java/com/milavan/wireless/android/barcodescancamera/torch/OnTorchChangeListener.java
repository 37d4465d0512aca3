/*
 * Called with the new state after each torch switch that succeeds.
 */
package com.milavan.wireless.android.barcodescancamera.torch;

public interface OnTorchChangeListener {

    void onTorchChange(boolean isOpen);
}
