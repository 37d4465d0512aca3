/*
 * Adapts an IHandler to IRegisterStrategy. Registering with a LaserView copies the view's enable
 * and auto-focus flags into the handler, then starts the handler with the callback; unregister
 * stops it. Subclasses only choose the handler.
 */
package com.milavan.wireless.sdk.laser.custom;

import android.content.Context;
import android.view.View;

import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.handler.IHandler;
import com.milavan.wireless.sdk.laser.view.LaserView;

/**
 * Takes the results of one device's scanner service (its handler) for a LaserView.
 */
public abstract class HandlerRegisterImpl implements IRegisterStrategy {

    private final IHandler handler;

    private LaserView laserView;

    protected HandlerRegisterImpl(IHandler handler) {
        this.handler = handler;
    }

    @Override
    public void register(View view, LaserScanCallback callback) {
        // Other views, or a view with no context, are ignored and leave laserView unset, so a
        // later unregister does nothing.
        if (!(view instanceof LaserView) || view.getContext() == null) {
            return;
        }
        laserView = (LaserView) view;
        // The flags are pushed before handle, so the handler starts in the view's current state.
        handler.enable(laserView.isEnable());
        handler.setAutoSeizeFocus(laserView.isAutoSeizeFocus());
        handler.handle(view.getContext().getApplicationContext(), callback);
    }

    /**
     * This strategy needs a LaserView, so a callback-only registration does nothing.
     */
    @Override
    public void register(LaserScanCallback callback) {
    }

    @Override
    public void unregister() {
        if (laserView == null || laserView.getContext() == null) {
            return;
        }
        Context context = laserView.getContext().getApplicationContext();
        // Uses the application context, the same one handed to handle, which is needed, for
        // example, for CommonHandler to unregister the receiver it registered there.
        handler.unHandle(context, null);
    }

    @Override
    public void enable(boolean enable) {
        handler.enable(enable);
    }

    @Override
    public void setAutoSeizeFocus(boolean autoFocus) {
        handler.setAutoSeizeFocus(autoFocus);
    }
}
