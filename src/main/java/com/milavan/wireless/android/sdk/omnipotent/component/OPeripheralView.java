/*
 * Invisible view that links a peripheral scan wrapper to scan-start events posted on the default
 * EventBus. It registers itself on attach and unregisters on detach, so it receives events only
 * while it is in a window, and each event is handed to the wrapper on the main thread. Detaching
 * also disconnects all peripherals through the wrapper.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.milavan.wireless.android.sdk.omnipotent.event.ScanStartedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OPeripheralView extends View {

    private PeripheralScanWrapper peripheralScanWrapper;

    public OPeripheralView(Context ctx) {
        super(ctx);
    }

    public OPeripheralView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public OPeripheralView(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    public void setPeripheralScanWrapper(PeripheralScanWrapper peripheralScanWrapper){
        this.peripheralScanWrapper = peripheralScanWrapper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (peripheralScanWrapper != null){
            boolean autoStart = peripheralScanWrapper.getConfig().autoStart;
        }
        // EventBus rejects registering the same subscriber twice, so each attach is paired with
        // the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartedCallback(ScanStartedEvent scanStartedEvent){
        if (scanStartedEvent == null){
            return;
        }

        if (peripheralScanWrapper == null){
            return;
        }

        // The success flag and message are passed through unchanged; null events, or events
        // arriving while no wrapper is set, are ignored.
        peripheralScanWrapper.onScanStartCallback(scanStartedEvent.success,scanStartedEvent.msg);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (peripheralScanWrapper != null){
            // All peripherals are disconnected whenever the view leaves the window, before event
            // delivery stops.
            peripheralScanWrapper.disconnectAll();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration){
        super.onConfigurationChanged(configuration);
    }

}
