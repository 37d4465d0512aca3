/*
 * Stands in for Activity.requestPermissions: with the aop switch off it calls the platform at
 * once; otherwise it wraps the call in an Invocation and runs it through the bridge's before,
 * real-call, after and result stages.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Activity extends AopBridge {

    public static void requestPermissions(android.app.Activity thiz, String[] permissions, int requestCode) {
        if (!ConfigManager.getInstance().isEnabled()) {
            thiz.requestPermissions(permissions, requestCode);
            return;
        }
        Invocation invocation = new Invocation("android.app.Activity.requestPermissions(java.lang.String[],int)", thiz, new Object[]{permissions, requestCode});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        // When the before stage declines, the call runs directly and is only timed; no after stage
        // runs, and a throwable propagates as it is.
        if (!bridge.callBeforeBridge(invocation)) {
            if (bridge.getTp()) start = System.nanoTime();
            try {
                thiz.requestPermissions(permissions, requestCode);
            } finally {
                if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                if (bridge.getTp()) bridge.reportTimeCost(invocation);
            }
            return;
        }
        if (!invocation.shouldBlock()) {
            try {
                if (bridge.getTp()) start = System.nanoTime();
                // The arguments are read back from the invocation rather than the parameters, so
                // the real call uses what the invocation holds.
                thiz.requestPermissions((String[]) invocation.getArgL(0), invocation.getArgI(1));
                if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                invocation.setResult(null);
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        bridge.callAfterBridge(invocation);
        if (bridge.getTp()) bridge.reportTimeCost(invocation);
        bridge.resultBridgeV(invocation);
    }
}
