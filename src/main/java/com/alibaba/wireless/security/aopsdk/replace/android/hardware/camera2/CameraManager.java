/*
 * Intercepts three instance methods of android.hardware.camera2.CameraManager,
 * getCameraCharacteristics and two openCamera overloads, through static wrappers that take the
 * real manager as thisObj. Each wrapper checks whether interception is enabled, builds an
 * Invocation naming the method with its target and arguments, and asks the shared bridge's before
 * hook. Then it takes either the hooked route, where the call may be blocked, the real call uses
 * arguments read back from the invocation, the after hook runs and the bridge supplies the result,
 * or a plain timed call. The openCamera wrappers return nothing, so they record a null result and
 * end with resultBridgeV instead of a cast.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.hardware.camera2;

public class CameraManager extends com.alibaba.wireless.security.aopsdk.AopBridge{


    /**
     * On the hooked route the caller receives whatever resultBridge returns for the invocation,
     * cast to CameraCharacteristics, not necessarily the object the manager produced.
     */
    public static android.hardware.camera2.CameraCharacteristics getCameraCharacteristics(android.hardware.camera2.CameraManager thisObj, java.lang.String cameraId) throws java.lang.Throwable{
        android.hardware.camera2.CameraCharacteristics result = null;

        // With interception disabled the manager is called directly and its exceptions reach the
        // caller unchanged.
        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            result = thisObj.getCameraCharacteristics(cameraId);
        } else {
            Object[] args = new Object[]{cameraId};
            // thisObj is passed as the invocation target, so hooks can tell which manager instance
            // was called.
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.hardware.camera2.CameraManager.getCameraCharacteristics(java.lang.String)", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            // A false return selects the plain timed call in the else branch, which skips the
            // block check, the after hook and resultBridge.
            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        // The id is read from slot 0 of the invocation and cast to String; a null
                        // slot casts to null without error and is then handed to the manager.
                        java.lang.String cameraIdArg = (java.lang.String)invocation.getArgL(0);
                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        result = thisObj.getCameraCharacteristics(cameraIdArg);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        // Storing the result lets the after hook and resultBridge see what the
                        // manager returned; if the call threw, the catch stores the throwable
                        // instead.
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
                result = (android.hardware.camera2.CameraCharacteristics)bridge.resultBridge(invocation);
            } else {
                // Time is taken outside the try so the finally block can report it whether the
                // call returns or throws.
                long tStart = 0L;
                if (bridge.getTp()) {
                    tStart = System.nanoTime();
                }
                try {
                    result = thisObj.getCameraCharacteristics(cameraId);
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

    /**
     * Handler-based overload; since openCamera returns nothing, the invocation only records
     * whether the call itself completed or threw.
     */
    public static void openCamera(android.hardware.camera2.CameraManager thisObj, java.lang.String cameraId, android.hardware.camera2.CameraDevice.StateCallback callback, android.os.Handler handler) throws java.lang.Throwable{

        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            thisObj.openCamera(cameraId, callback, handler);
        } else {
            Object[] args = new Object[]{cameraId, callback, handler};
            // The nested StateCallback appears with '$' in the signature string, which is the JVM
            // binary name of a nested class.
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.hardware.camera2.CameraManager.openCamera(java.lang.String,android.hardware.camera2.CameraDevice$StateCallback,android.os.Handler)", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        // Arguments are read back by position, id at 0, callback at 1 and handler
                        // at 2, matching the order the args array was built in; changing one order
                        // without the other would pass the wrong object and fail these casts.
                        java.lang.String cameraIdArg = (java.lang.String)invocation.getArgL(0);
                        android.hardware.camera2.CameraDevice.StateCallback callbackArg = (android.hardware.camera2.CameraDevice.StateCallback)invocation.getArgL(1);
                        android.os.Handler handlerArg = (android.os.Handler)invocation.getArgL(2);

                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        thisObj.openCamera(cameraIdArg, callbackArg, handlerArg);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        // A null result marks a completed void call; on failure setThrowable
                        // records the error instead.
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
                // resultBridgeV is the void counterpart of resultBridge, called for its effect
                // only, since there is no value to return.
                bridge.resultBridgeV(invocation);
            } else {
                long tStart = 0L;
                if (bridge.getTp()) {
                    tStart = System.nanoTime();
                }
                try {
                    // On this route the caller's original id, callback and handler are passed
                    // straight through.
                    thisObj.openCamera(cameraId, callback, handler);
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
     * Executor-based overload; here the order is id, executor, callback, whereas the Handler
     * overload puts the callback second.
     */
    public static void openCamera(android.hardware.camera2.CameraManager thisObj, java.lang.String cameraId, java.util.concurrent.Executor executor, android.hardware.camera2.CameraDevice.StateCallback callback) throws java.lang.Throwable{

        if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()){
            thisObj.openCamera(cameraId, executor, callback);
        } else {
            Object[] args = new Object[]{cameraId, executor, callback};
            // The signature string lists the executor before the callback, matching this
            // overload's parameter order.
            com.alibaba.wireless.security.aopsdk.Invocation invocation = new com.alibaba.wireless.security.aopsdk.Invocation("android.hardware.camera2.CameraManager.openCamera(java.lang.String,java.util.concurrent.Executor,android.hardware.camera2.CameraDevice$StateCallback)", thisObj, args);
            com.alibaba.wireless.security.aopsdk.AopBridge bridge = com.alibaba.wireless.security.aopsdk.AopManager.getInstance().getBridge();

            boolean continueOperation = bridge.callBeforeBridge(invocation);

            // invoke origin operation if allowed
            if (continueOperation) {
                if (invocation.shouldBlock()) {
                    // blocked, skip original invocation
                } else {
                    try {
                        java.lang.String cameraIdArg = (java.lang.String)invocation.getArgL(0);
                        // Slot 1 holds the executor and slot 2 the callback, the reverse of the
                        // Handler overload's layout, so the indices must follow this method's own
                        // args array.
                        java.util.concurrent.Executor executorArg = (java.util.concurrent.Executor)invocation.getArgL(1);
                        android.hardware.camera2.CameraDevice.StateCallback callbackArg = (android.hardware.camera2.CameraDevice.StateCallback)invocation.getArgL(2);

                        long tStart = 0L;
                        if (bridge.getTp()) {
                            tStart = System.nanoTime();
                        }
                        thisObj.openCamera(cameraIdArg, executorArg, callbackArg);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - tStart) / 1000;
                        }
                        // As with the other overload, null stands for a completed void call.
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
                    // The original parameters are used unchanged, and any exception propagates
                    // after the finally block has reported time.
                    thisObj.openCamera(cameraId, executor, callback);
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
