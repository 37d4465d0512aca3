/*
 * Sends ConnectivityManager.getLinkProperties through the AOP bridge, so before and after hooks
 * can see the call for a given Network. With the config switch off it calls the platform directly.
 * Otherwise it builds an Invocation, and callBeforeBridge chooses between the intercepted path,
 * whose result comes from resultBridge, and a plain timed call.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ConnectivityManager extends AopBridge {

    public static android.net.LinkProperties getLinkProperties(android.net.ConnectivityManager that, android.net.Network network) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.getLinkProperties(network);
        }
        android.net.LinkProperties result;
        Invocation invocation = new Invocation("android.net.ConnectivityManager.getLinkProperties(android.net.Network)", that, new Object[]{network});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // The network is read back from slot 0 of the invocation rather than from the
                    // parameter, matching the one-element array built above.
                    android.net.Network argNetwork = (android.net.Network) invocation.getArgL(0);
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.getLinkProperties(argNetwork);
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // The throwable is kept on the invocation, so on this path the caller never
                    // gets an exception straight from getLinkProperties.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast expects resultBridge to return a LinkProperties or null; any other type
            // throws ClassCastException.
            result = (android.net.LinkProperties) aopBridge.resultBridge(invocation);
            return result;
        } else {
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.getLinkProperties(network);
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                // Because this runs in finally, the time recorded covers a call that throws as
                // well as one that returns.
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
