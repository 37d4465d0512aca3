/*
 * Stands in for WifiInfo.getMacAddress with the same switch, bridge stages and timing as the
 * requestPermissions wrapper, returning the string that the bridge hands back.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class WifiInfo extends AopBridge {

    public static String getMacAddress(android.net.wifi.WifiInfo thiz) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return thiz.getMacAddress();
        }
        Invocation invocation = new Invocation("android.net.wifi.WifiInfo.getMacAddress()", thiz, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        if (!bridge.callBeforeBridge(invocation)) {
            if (bridge.getTp()) start = System.nanoTime();
            try {
                // finally records the time whether the platform call returns or throws.
                return thiz.getMacAddress();
            } finally {
                if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                if (bridge.getTp()) bridge.reportTimeCost(invocation);
            }
        }
        if (!invocation.shouldBlock()) {
            try {
                if (bridge.getTp()) start = System.nanoTime();
                String result = thiz.getMacAddress();
                if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                // The result is stored rather than returned, so the after stage can see it before
                // resultBridge hands it back.
                invocation.setResult(result);
            } catch (Throwable throwable) {
                invocation.setThrowable(throwable);
            }
        }
        bridge.callAfterBridge(invocation);
        if (bridge.getTp()) bridge.reportTimeCost(invocation);
        // The cast holds because the stored result is getMacAddress's String, or null when the
        // call was skipped; a stored throwable is rethrown instead.
        return (String) bridge.resultBridge(invocation);
    }
}
