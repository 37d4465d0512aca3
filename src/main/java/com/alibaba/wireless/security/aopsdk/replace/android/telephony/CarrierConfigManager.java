/*
 * Wraps the two CarrierConfigManager config getters as static methods that take the real manager
 * as self and send each call through the AOP bridge. When ConfigManager reports the SDK disabled,
 * the platform method runs directly. Otherwise an Invocation carrying a signature string and the
 * arguments goes to callBeforeBridge. A true answer lets hooks block the call, see its result or
 * throwable in callAfterBridge, and supply the returned value through resultBridge; a false answer
 * only times a direct call. Timing happens only while getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.os.PersistableBundle;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class CarrierConfigManager extends AopBridge {
    public static PersistableBundle getConfig(android.telephony.CarrierConfigManager self) {
        PersistableBundle result = null;
        // This check runs on every call, so a disabled config skips Invocation creation and all
        // bridge work, and exceptions from getConfig reach the caller unchanged.
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getConfig();
        }

        // The signature string tells the bridge which wrapped method this is; getConfig takes no
        // arguments, so the argument array is empty.
        Invocation invocation = new Invocation("android.telephony.CarrierConfigManager.getConfig()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        // A true return means hooks take part, and the value returned at the end of this branch
        // comes from resultBridge rather than directly from the platform call.
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getConfig();
                    if (bridge.getTp()) {
                        // Elapsed nanoseconds are divided by 1000 into whole microseconds,
                        // truncating, so 2,500,400 ns is stored as 2500.
                        invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable e) {
                    // The throwable is stored on the invocation instead of being rethrown here, so
                    // callAfterBridge and resultBridge still run after a failed call.
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (PersistableBundle) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getConfig();
                return result;
            } catch (Throwable e) {
                throw e;
            } finally {
                // This sits in finally, so the cost is recorded and reported even when getConfig
                // throws; the catch above passes the original exception on unchanged.
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
    public static PersistableBundle getConfigForSubId(android.telephony.CarrierConfigManager self, int subId) {
        PersistableBundle result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getConfigForSubId(subId);
        }

        Invocation invocation = new Invocation("android.telephony.CarrierConfigManager.getConfigForSubId(int)", self, new Object[]{subId});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    // The argument is read back from the invocation rather than taken from the
                    // parameter, so a before hook that replaced argument 0 changes the subId that
                    // is actually queried.
                    int _subId = invocation.getArgI(0);
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getConfigForSubId(_subId);
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (PersistableBundle) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getConfigForSubId(subId);
                return result;
            } catch (Throwable e) {
                throw e;
            } finally {
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
}
