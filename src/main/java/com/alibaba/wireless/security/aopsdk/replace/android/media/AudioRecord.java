/*
 * Routes the two android.media.AudioRecord.startRecording overloads through the AOP bridge when
 * the config manager enables interception. Each wrapper receives the recorder as thisObj, records
 * the call in an Invocation, and lets the bridge's before hook choose between a hooked route and a
 * plain timed call. On the hooked route the start may be blocked; otherwise the real start runs, a
 * null result or the thrown error is stored, the after hook runs and resultBridgeV finishes the
 * call. Timing in microseconds is taken and reported only when getTp is set.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media;

public class AudioRecord extends com.alibaba.wireless.security.aopsdk.AopBridge{


    /**
     * Wrapper for the no-argument start; the recorder is passed as the invocation target so hooks
     * can identify it.
     */
    public static void startRecording(android.media.AudioRecord thisObj) throws java.lang.Throwable{

        // When interception is off, recording starts directly with no invocation or timing.
        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            thisObj.startRecording();
        } else {
            Object[] args = new Object[]{};
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.media.AudioRecord.startRecording()", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            // A false return runs the plain timed start in the else branch, without the block
            // check or after hook.
            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    // Errors thrown by the recorder are caught and stored on the invocation, so
                    // the after hook still runs for failed starts.
                    try {
                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        thisObj.startRecording();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        // Null marks a completed void call for the after hook and resultBridgeV.
                        invocation.setResult(null);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                // Runs after both blocked and executed starts, so hooks may see neither a result
                // nor a throwable when the start was blocked.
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
                    // The finally block below reports time whether this start returns or throws.
                    thisObj.startRecording();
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

    /**
     * Overload that starts recording on a MediaSyncEvent; the event is the single entry of the
     * argument array.
     */
    public static void startRecording(android.media.AudioRecord thisObj, android.media.MediaSyncEvent syncEvent) throws java.lang.Throwable{

        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            thisObj.startRecording(syncEvent);
        } else {
            Object[] args = new Object[]{syncEvent};
            // The parameter type in the signature string separates this overload from the
            // no-argument one for the bridge.
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.media.AudioRecord.startRecording(android.media.MediaSyncEvent)", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        // The event is taken from slot 0 of the invocation rather than from
                        // syncEvent, so the recorder gets whatever value getArgL(0) yields after
                        // the before hook.
                        android.media.MediaSyncEvent syncEventArg = (android.media.MediaSyncEvent)invocation.getArgL(0);

                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        thisObj.startRecording(syncEventArg);
                        if (bridge.getTp()) {
                            // Dividing elapsed nanoseconds by 1000 records microseconds, e.g.
                            // 800,000 ns becomes 800.
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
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
                    // On this route the caller's own syncEvent is used.
                    thisObj.startRecording(syncEvent);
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
