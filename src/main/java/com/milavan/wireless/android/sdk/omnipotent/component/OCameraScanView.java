/*
 * Camera scan view that ties the component's lifecycle to its window attachment. When attached it
 * starts the wrapper if the config asks for auto start. When detached it stops the wrapper,
 * releasing the camera, and then disposes it, after which the wrapper no longer holds this view.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.milavan.wireless.android.barcodescancamera.preview.ScanView;

public class OCameraScanView extends ScanView {

    private CameraScanWrapper cameraScanWrapper;

    public OCameraScanView(Context ctx) {
        super(ctx);
    }

    public OCameraScanView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public OCameraScanView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public void setCameraScanWrapper(CameraScanWrapper cameraScanWrapper) {
        // Set by CameraScanWrapper.initComponent; while it is null the attach and detach hooks do
        // nothing beyond the base class.
        this.cameraScanWrapper = cameraScanWrapper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads getConfig() here; if no config has been set yet, auto start is skipped.
        if (cameraScanWrapper != null && cameraScanWrapper.getConfig() != null
                && cameraScanWrapper.getConfig().autoStart) {
            cameraScanWrapper.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (cameraScanWrapper != null){
            // stop has to run before dispose, because dispose drops the view reference and a later
            // stop could no longer release the camera.
            cameraScanWrapper.stop();
            cameraScanWrapper.dispose();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
    }

}
