package com.weldaro.videoplayer.listener;

/** The controller's back button was tapped (the media service player's listener). */
public interface OnVideoBackListener extends com.milavan.wireless.simulate_operation.media.listener.OnVideoBackListener {
}
