/*
 * Callback pair reporting either a new int clarity value or no change.
 */
package com.milavan.wireless.simulate_operation.media.listener;

public interface OnClarityChangedListener {

    void onClarityChanged(int clarity);

    void onClarityNotChanged();

}
