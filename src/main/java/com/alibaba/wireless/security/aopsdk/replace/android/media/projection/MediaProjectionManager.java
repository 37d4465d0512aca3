/*
 * Sends two MediaProjectionManager calls through the AOP bridge: building the screen-capture
 * request Intent, and getting a MediaProjection from a result code and Intent. Both methods follow
 * the same steps. If the config switch is off they bypass the bridge. Otherwise they build an
 * Invocation, and callBeforeBridge chooses between an intercepted path and a direct timed call. On
 * the intercepted path the method returns whatever resultBridge yields after callAfterBridge has
 * run.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media.projection;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class MediaProjectionManager extends AopBridge {

    public static android.content.Intent createScreenCaptureIntent(android.media.projection.MediaProjectionManager that) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.createScreenCaptureIntent();
        }
        android.content.Intent result;
        // There are no arguments, so the array is empty; the invocation still carries the receiver
        // and the descriptor.
        Invocation invocation = new Invocation("android.media.projection.MediaProjectionManager.createScreenCaptureIntent()", that, new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            // If the invocation is marked blocked, the platform method is skipped and nothing is
            // set on the invocation here. callAfterBridge and resultBridge still run, so the
            // returned Intent comes wholly from the bridge.
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.createScreenCaptureIntent();
                    // Only the platform call sits between the two timestamps, so the time spent in
                    // hooks is not counted.
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast expects resultBridge to yield an Intent or null; any other type throws
            // ClassCastException here.
            result = (android.content.Intent) aopBridge.resultBridge(invocation);
            return result;
        } else {
            // When callBeforeBridge returns false, the Invocation built above is used only to
            // carry the timing to reportTimeCost.
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.createScreenCaptureIntent();
            } catch (Throwable throwable) {
                // The exception reaches the caller unchanged, but only after the finally block has
                // stored and reported the elapsed microseconds.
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

    /**
     * resultCode is boxed into slot 0 and resultData goes into slot 1. On the intercepted path
     * they are read back with getArgI and getArgL, in that order.
     */
    public static android.media.projection.MediaProjection getMediaProjection(android.media.projection.MediaProjectionManager that, int resultCode, android.content.Intent resultData) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.getMediaProjection(resultCode, resultData);
        }
        android.media.projection.MediaProjection result;
        Invocation invocation = new Invocation("android.media.projection.MediaProjectionManager.getMediaProjection(int,android.content.Intent)", that, new Object[]{resultCode, resultData});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    int argResultCode = invocation.getArgI(0);
                    android.content.Intent argResultData = (android.content.Intent) invocation.getArgL(1);
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.getMediaProjection(argResultCode, argResultData);
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // Any throwable from the platform call, including an unchecked one, is kept on
                    // the invocation rather than escaping before callAfterBridge.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast expects a MediaProjection or null from resultBridge; any other object
            // throws ClassCastException.
            result = (android.media.projection.MediaProjection) aopBridge.resultBridge(invocation);
            return result;
        } else {
            // The plain path calls the platform with the original resultCode and resultData, not
            // values read from the invocation.
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.getMediaProjection(resultCode, resultData);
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
