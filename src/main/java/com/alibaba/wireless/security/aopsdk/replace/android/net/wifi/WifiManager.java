/*
 * Sends five WifiManager calls through the AOP bridge: adding network suggestions, listing
 * configured networks, reading the current connection, reading scan results and starting a
 * local-only hotspot. Each method repeats one pattern. If the config switch is off it makes a
 * direct call. Otherwise it builds an Invocation, and callBeforeBridge chooses between an
 * intercepted path and a timed pass-through. On the intercepted path, callAfterBridge followed by
 * resultBridge decides the value. The int and void methods differ only in how that value is
 * unboxed or dropped.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class WifiManager extends AopBridge {

    /**
     * Returns the platform's int status. On the intercepted path the status is boxed, so the
     * bridge handles it as an Object.
     */
    public static int addNetworkSuggestions(android.net.wifi.WifiManager that, java.util.List networkSuggestions) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.addNetworkSuggestions(networkSuggestions);
        }
        // Declared as Object because resultBridge returns an Object that may be null, and the code
        // below maps null to 0.
        Object aopReturn;
        Invocation invocation = new Invocation("android.net.wifi.WifiManager.addNetworkSuggestions(java.util.List)", that, new Object[]{networkSuggestions});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            // A blocked invocation skips the platform call and leaves aopReturn unset until
            // resultBridge fills it.
            if (!invocation.shouldBlock()) {
                try {
                    // The list is read back from slot 0 of the invocation, so the list passed to
                    // the platform is the one stored there.
                    java.util.List argSuggestions = (java.util.List) invocation.getArgL(0);
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    int result = that.addNetworkSuggestions(argSuggestions);
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    // Autoboxing turns the int into an Integer before it is stored on the
                    // invocation.
                    aopReturn = result;
                    invocation.setResult(aopReturn);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            aopReturn = aopBridge.resultBridge(invocation);
            // A null cannot be unboxed, so it becomes 0. Otherwise the cast unboxes an Integer;
            // for example, a bridge result of Integer 2 returns 2, and any non-Integer object
            // throws ClassCastException.
            if (aopReturn == null) {
                return 0;
            } else {
                return (int) aopReturn;
            }
        } else {
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            // Declared before the try so it is definitely assigned afterwards; the catch always
            // rethrows, so the return below is reached only after a normal call.
            int result;
            try {
                result = that.addNetworkSuggestions(networkSuggestions);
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

    /**
     * Returns a raw List. The cast after resultBridge cannot check element types, so whatever list
     * the bridge yields reaches the caller as it is.
     */
    public static java.util.List getConfiguredNetworks(android.net.wifi.WifiManager that) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.getConfiguredNetworks();
        }
        java.util.List result;
        Invocation invocation = new Invocation("android.net.wifi.WifiManager.getConfiguredNetworks()", that, new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            // When blocked, the platform list is never fetched, and the value returned depends
            // only on the bridge.
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.getConfiguredNetworks();
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    // The list is stored without copying here, so later changes the hooks make to
                    // that object are seen by the caller.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast accepts any List or null; a non-List object throws ClassCastException.
            result = (java.util.List) aopBridge.resultBridge(invocation);
            return result;
        } else {
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.getConfiguredNetworks();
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

    /**
     * Same flow for a single WifiInfo with no arguments. The Invocation carries only the receiver
     * and the descriptor.
     */
    public static android.net.wifi.WifiInfo getConnectionInfo(android.net.wifi.WifiManager that) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.getConnectionInfo();
        }
        android.net.wifi.WifiInfo result;
        Invocation invocation = new Invocation("android.net.wifi.WifiManager.getConnectionInfo()", that, new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Timestamps surround only the platform call, so invokeTimeCost excludes the
                    // time spent in callBeforeBridge.
                    result = that.getConnectionInfo();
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
            // A null from resultBridge passes straight to the caller; only a non-WifiInfo object
            // makes the cast fail.
            result = (android.net.wifi.WifiInfo) aopBridge.resultBridge(invocation);
            return result;
        } else {
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.getConnectionInfo();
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

    /**
     * Differs from getConfiguredNetworks only in the descriptor string and the platform method it
     * calls. The descriptor is what lets the bridge tell the two List calls apart.
     */
    public static java.util.List getScanResults(android.net.wifi.WifiManager that) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return that.getScanResults();
        }
        java.util.List result;
        Invocation invocation = new Invocation("android.net.wifi.WifiManager.getScanResults()", that, new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = that.getScanResults();
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    // Storing the failure lets callAfterBridge and reportTimeCost still run for a
                    // failing call.
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            result = (java.util.List) aopBridge.resultBridge(invocation);
            return result;
        } else {
            // The pass-through starts timing before the try, so the finally block can always
            // compute end minus start.
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                result = that.getScanResults();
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

    /**
     * A void call. The intercepted path stores a null result and finishes with resultBridgeV
     * instead of resultBridge, so the method returns nothing on every path.
     */
    public static void startLocalOnlyHotspot(android.net.wifi.WifiManager that, android.net.wifi.WifiManager.LocalOnlyHotspotCallback callback, android.os.Handler handler) {
        if (!ConfigManager.getInstance().isEnabled()) {
            that.startLocalOnlyHotspot(callback, handler);
            return;
        }
        Invocation invocation = new Invocation("android.net.wifi.WifiManager.startLocalOnlyHotspot(android.net.wifi.WifiManager$LocalOnlyHotspotCallback,android.os.Handler)", that, new Object[]{callback, handler});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        if (aopBridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Callback and handler are read from slots 0 and 1. The hotspot outcome
                    // reaches the caller through the callback, not through a return value.
                    android.net.wifi.WifiManager.LocalOnlyHotspotCallback argCallback = (android.net.wifi.WifiManager.LocalOnlyHotspotCallback) invocation.getArgL(0);
                    android.os.Handler argHandler = (android.os.Handler) invocation.getArgL(1);
                    long start = 0L;
                    if (aopBridge.getTp()) {
                        start = System.nanoTime();
                    }
                    that.startLocalOnlyHotspot(argCallback, argHandler);
                    if (aopBridge.getTp()) {
                        long end = System.nanoTime();
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }
                    // Recording null marks that the call completed, since there is no value to
                    // hand back.
                    invocation.setResult(null);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The value of resultBridgeV is not used; it runs only so the bridge can finish
            // handling the invocation, including any stored throwable.
            aopBridge.resultBridgeV(invocation);
        } else {
            long start = 0L;
            if (aopBridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                // The pass-through uses the original callback and handler. Timing is reported in
                // finally whether or not the call throws.
                that.startLocalOnlyHotspot(callback, handler);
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
        }
    }
}
