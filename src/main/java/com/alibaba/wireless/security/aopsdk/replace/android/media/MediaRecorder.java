/*
 * Wraps android.media.MediaRecorder.start so that, when interception is enabled, the call is
 * recorded in an Invocation and passed through the shared bridge. Its before hook chooses between
 * a hooked route, where the start may be blocked, errors are stored rather than thrown and the
 * after hook and resultBridgeV run, and a plain timed start that propagates exceptions directly.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media;

public class MediaRecorder extends com.alibaba.wireless.security.aopsdk.AopBridge{


    /**
     * The recorder arrives as thisObj and becomes the invocation target; start takes no arguments,
     * so the array stays empty.
     */
    public static void start(android.media.MediaRecorder thisObj) throws java.lang.Throwable{

        // With interception disabled the recorder starts directly with no invocation or timing.
        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            thisObj.start();
        } else {
            Object[] args = new Object[]{};
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.media.MediaRecorder.start()", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            // A false return takes the else branch, which still starts the recorder and reports
            // time when getTp is set.
            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        thisObj.start();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        // Null marks a completed void call; on failure the catch stores the
                        // throwable instead.
                        invocation.setResult(null);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                // after bridge time cost
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                bridge.resultBridgeV(invocation);
            } else {
                long tStart = 0L;
                if (bridge.getTp()) {
                    tStart = System.nanoTime();
                }
                try {
                    // Time is reported in the finally block, so failed starts are measured as
                    // well.
                    thisObj.start();
                    return;
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
    }

}
