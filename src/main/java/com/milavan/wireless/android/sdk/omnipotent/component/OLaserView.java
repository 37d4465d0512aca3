/*
 * Laser scan view whose window attachment drives the laser wrapper. Attaching starts the wrapper
 * when the config asks for auto start. Detaching disables scanning and then disposes the wrapper,
 * which clears the listener and statistics sink set on this view.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.milavan.wireless.sdk.laser.view.LaserView;

public class OLaserView extends LaserView {

    private LaserScanWrapper laserScanWrapper;

    public OLaserView(Context ctx) {
        super(ctx);
    }

    public OLaserView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public OLaserView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public void setLaserScanWrapper(LaserScanWrapper laserScanWrapper){
        // Set by LaserScanWrapper.initComponent; while it is null the hooks skip the wrapper.
        this.laserScanWrapper = laserScanWrapper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads getConfig() here; if no config has been set yet, auto start is skipped.
        if (laserScanWrapper != null && laserScanWrapper.getConfig() != null
                && laserScanWrapper.getConfig().autoStart) {
            laserScanWrapper.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (laserScanWrapper != null){
            // Must come before dispose, which nulls the wrapper's view so that a later stop would
            // no longer disable it.
            laserScanWrapper.stop();
            laserScanWrapper.dispose();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
    }

}
