/*
 * Single no-argument callback for a back click on video.
 */
package com.milavan.wireless.simulate_operation.media.listener;

public interface OnVideoBackListener {

    void onBackClick();

}
