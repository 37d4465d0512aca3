/*
 * Wraps the static android.hardware.Camera.open calls so that, when the config manager reports
 * interception enabled, each call is described as an Invocation and passed through the bridge held
 * by AopManager. The bridge's before hook picks one of two routes. On the hooked route the call
 * may be blocked; otherwise the real open runs and its result or error is stored on the
 * invocation, the after hook runs, and the returned value comes from the bridge. On the other
 * route the real open runs directly. Timing is measured and reported only when the bridge's getTp
 * flag is set.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.hardware;

public class Camera extends com.alibaba.wireless.security.aopsdk.AopBridge{


    /**
     * On the hooked route the caller gets whatever resultBridge yields for the invocation, cast to
     * Camera, even when the real open was skipped; a value of another type makes the cast throw
     * ClassCastException.
     */
    public static android.hardware.Camera open() throws java.lang.Throwable{
        android.hardware.Camera result = null;

        // With interception disabled no Invocation is built and nothing is timed, so the real
        // open's result and any exception reach the caller unchanged.
        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            result = android.hardware.Camera.open();
        } else {
            Object[] args = new Object[]{};
            // The signature string identifies the intercepted API to the bridge; the target is
            // null because open is static, and the argument array is empty.
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.hardware.Camera.open()", null, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            // A false return sends the call to the else branch below, which still opens the camera
            // and still reports time but skips the block check and the after hook.
            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    // Errors from the real open are caught and stored on the invocation rather
                    // than thrown here, so the after hook and resultBridge still run; whether the
                    // caller sees the error depends on the bridge.
                    try {
                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        result = android.hardware.Camera.open();
                        if (bridge.getTp()) {
                            // Elapsed nanoseconds divided by 1000 gives microseconds, e.g. a
                            // 2,500,000 ns open is recorded as 2500.
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                // This runs whether the call was blocked or executed, so after hooks may see an
                // invocation with a result, a throwable, or neither when blocked.
                bridge.callAfterBridge(invocation);
                // after bridge time cost
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // return value maybe modified
                result = (android.hardware.Camera)bridge.resultBridge(invocation);
            } else {
                // Here no result is stored on the invocation, and the real call uses the caller's
                // own arguments.
                long tStart = 0L;
                if (bridge.getTp()) {
                    tStart = System.nanoTime();
                }
                try {
                    result = android.hardware.Camera.open();
                    return result;
                } catch (Throwable throwable) {
                    // The exception is rethrown as is; the finally block still records and reports
                    // the time, so failed opens are timed too.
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
        return result;
    }

    /**
     * Same flow as open(), with the camera index carried as the single entry of the invocation's
     * argument array.
     */
    public static android.hardware.Camera open(int cameraId) throws java.lang.Throwable{
        android.hardware.Camera result = null;

        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            result = android.hardware.Camera.open(cameraId);
        } else {
            // The int is boxed into the array at index 0, which is where getArgI(0) reads it back
            // below.
            Object[] args = new Object[]{cameraId};
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.hardware.Camera.open(int)", null, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        // The index comes from the invocation, not from the parameter, so the real
                        // open receives whatever value getArgI(0) yields after the before hook.
                        int cameraIdArg = invocation.getArgI(0);

                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        result = android.hardware.Camera.open(cameraIdArg);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                // after bridge time cost
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // return value maybe modified
                result = (android.hardware.Camera)bridge.resultBridge(invocation);
            } else {
                long tStart = 0L;
                if (bridge.getTp()) {
                    tStart = System.nanoTime();
                }
                try {
                    // This route uses the cameraId parameter directly, since the invocation's
                    // arguments are not consulted here.
                    result = android.hardware.Camera.open(cameraId);
                    return result;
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
        return result;
    }

}
