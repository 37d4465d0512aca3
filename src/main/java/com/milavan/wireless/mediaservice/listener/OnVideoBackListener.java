package com.milavan.wireless.mediaservice.listener;

/** The controller's back button was tapped. */
public interface OnVideoBackListener {
    void onBackClick();
}
