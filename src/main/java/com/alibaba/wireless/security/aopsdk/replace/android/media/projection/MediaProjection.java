/*
 * Sends each call to MediaProjection.createVirtualDisplay through the AOP bridge, so hooks can run
 * before and after the platform call. When the config switch is off, the call goes straight to the
 * platform. Otherwise an Invocation records the receiver, a method descriptor and the arguments.
 * The return value of callBeforeBridge then chooses between an intercepted path and a plain timed
 * call, and timing is reported only when getTp is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media.projection;

import android.hardware.display.VirtualDisplay;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class MediaProjection extends AopBridge {

    /**
     * The receiver comes in as the first parameter, followed by the eight platform arguments in
     * their usual order. On the intercepted path the VirtualDisplay returned comes from
     * resultBridge, not straight from the platform.
     */
    public static VirtualDisplay createVirtualDisplay(android.media.projection.MediaProjection that, java.lang.String name, int width, int height, int dpi, int flags, android.view.Surface surface, VirtualDisplay.Callback callback, android.os.Handler handler) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        }
        VirtualDisplay result;
        // The Object array fixes each argument's index. Width, height, dpi and flags are boxed to
        // Integer here and read back with getArgI.
        Invocation invocation = new Invocation("android.media.projection.MediaProjection.createVirtualDisplay(java.lang.String,int,int,int,int,android.view.Surface,android.hardware.display.VirtualDisplay$Callback,android.os.Handler)", that, new Object[]{name, width, height, dpi, flags, surface, callback, handler});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Arguments are read back from the invocation by index instead of from the
                    // parameters, so indices 0 to 7 must stay in step with the array built above.
                    java.lang.String argName = (java.lang.String) invocation.getArgL(0);
                    int argWidth = invocation.getArgI(1);
                    int argHeight = invocation.getArgI(2);
                    int argDpi = invocation.getArgI(3);
                    int argFlags = invocation.getArgI(4);
                    android.view.Surface argSurface = (android.view.Surface) invocation.getArgL(5);
                    VirtualDisplay.Callback argCallback = (VirtualDisplay.Callback) invocation.getArgL(6);
                    android.os.Handler argHandler = (android.os.Handler) invocation.getArgL(7);
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.createVirtualDisplay(argName, argWidth, argHeight, argDpi, argFlags, argSurface, argCallback, argHandler);
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        // nanoTime counts nanoseconds, so dividing by 1000 stores microseconds;
                        // for example, 2,500,000 ns becomes 2500.
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // A failure is stored on the invocation instead of being thrown here, so what
                    // the caller sees is left to callAfterBridge and resultBridge.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            result = (android.hardware.display.VirtualDisplay) aopBridge.resultBridge(invocation);
            return result;
        } else {
            // On this path the original parameters are used and the invocation carries only
            // timing. The finally block records and reports the cost even if the call throws, and
            // the exception then reaches the caller unchanged.
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (aopBridge.getTp()) {
                    long end = System.nanoTime();
                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (aopBridge.getTp()) {
                    aopBridge.reportTimeCost(invocation);
                }
            }
            return result;
        }
    }
}
