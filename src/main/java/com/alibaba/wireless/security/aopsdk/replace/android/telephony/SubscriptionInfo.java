/*
 * Wraps SubscriptionInfo.getIccId and getNumber so the AOP bridge can observe each string read,
 * block it or substitute its result. Both wrappers follow one sequence. A disabled ConfigManager
 * means a plain call. Otherwise an Invocation is built, and callBeforeBridge chooses between the
 * hooked path (shouldBlock check, real call, callAfterBridge, resultBridge) and a timed direct
 * call. Neither method has arguments, so nothing is read back from the invocation before the real
 * call.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SubscriptionInfo extends AopBridge{

    public static String getIccId(android.telephony.SubscriptionInfo self) {
        String result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getIccId();
        }
        
        Invocation invocation = new Invocation("android.telephony.SubscriptionInfo.getIccId()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                // This try is reached only when no before hook marked the invocation blocked; when
                // one did, getIccId is never called on self, nothing is recorded here, and the
                // return value rests entirely on resultBridge.
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getIccId();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                    }
                    invocation.setResult(result);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            // reportTimeCost runs on the hooked path even when the call was blocked, and in that
            // case this method never sets invokeTimeCost.
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // The cast requires resultBridge to yield a String or null; any other type raises
            // ClassCastException here.
            return (String) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getIccId();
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
    
    /**
     * Same sequence as getIccId, with a signature string naming getNumber so the bridge can tell
     * the two reads apart.
     */
    public static String getNumber(android.telephony.SubscriptionInfo self) {
        String result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getNumber();
        }
        
        Invocation invocation = new Invocation("android.telephony.SubscriptionInfo.getNumber()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getNumber();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                    }
                    // Recording the result before callAfterBridge lets after hooks see the exact
                    // value getNumber returned.
                    invocation.setResult(result);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            return (String) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getNumber();
                return result;
            } catch (Throwable e) {
                throw e;
            } finally {
                if (bridge.getTp()) {
                    // The cost covers only the getNumber call, not the config check or Invocation
                    // construction, which happen before start is taken.
                    invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

}
