/*
 * Wraps six SubscriptionManager queries (one subscription by id or by SIM slot, the active count,
 * the active list, the opportunistic list and the members of a group) so the AOP bridge can
 * observe, block or replace each result. Every method repeats one pattern: it bypasses everything
 * when ConfigManager is disabled. Otherwise it creates an Invocation with the exact platform
 * signature and the arguments. It then either runs the hooked path ending in resultBridge, or
 * makes a timed direct call when callBeforeBridge returns false. Methods with parameters re-read
 * them from the invocation with getArgI or getArgL before the real call, so hooks can change the
 * arguments. The wrappers keep no state of their own, and the bridge is fetched from AopManager on
 * every call.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SubscriptionManager extends AopBridge{
    /**
     * subId is autoboxed into the argument array, which is why the hooked path reads it back as an
     * int with getArgI(0).
     */
    public static android.telephony.SubscriptionInfo getActiveSubscriptionInfo(android.telephony.SubscriptionManager self, int subId) {
        android.telephony.SubscriptionInfo result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getActiveSubscriptionInfo(subId);
        }

        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfo(int)", self, new Object[]{subId});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    // Because this read happens inside the try, a failure from getArgI is stored
                    // as the invocation's throwable instead of escaping the method.
                    int _subId = invocation.getArgI(0);
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getActiveSubscriptionInfo(_subId);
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
            // A null from resultBridge passes the cast and is returned to the caller as null.
            return (android.telephony.SubscriptionInfo) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            // This path passes the original subId parameter, so no change to the invocation's
            // argument array is applied here.
            try {
                /** inner invoke **/
                result = self.getActiveSubscriptionInfo(subId);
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
    
    public static int getActiveSubscriptionInfoCount(android.telephony.SubscriptionManager self) {
        // result starts at 0 for the primitive return type and reaches the invocation only when
        // the platform call succeeds.
        int result = 0;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getActiveSubscriptionInfoCount();
        }

        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoCount()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getActiveSubscriptionInfoCount();
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                    }
                    // setResult receives an autoboxed Integer, so a count of 2 is stored as
                    // Integer 2.
                    invocation.setResult(result);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            Object resultl = bridge.resultBridge(invocation);
            // resultBridge returns an Object, so null maps to 0, and any other value is unboxed
            // through the (int) cast. That cast requires an Integer; a Long or a String would
            // throw ClassCastException.
            return resultl == null?0:(int) resultl;
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getActiveSubscriptionInfoCount();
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
     * Same flow as getActiveSubscriptionInfo but keyed by SIM slot index instead of subscription
     * id; the two differ only in the signature string and the platform method called.
     */
    public static android.telephony.SubscriptionInfo getActiveSubscriptionInfoForSimSlotIndex(android.telephony.SubscriptionManager self, int simSlotIndex) {
        android.telephony.SubscriptionInfo result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
        }

        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(int)", self, new Object[]{simSlotIndex});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    // The Integer boxed into the array at construction is unboxed here, so a hook
                    // that rewrote argument 0 changes which slot is queried.
                    int _simSlotIndex = invocation.getArgI(0);
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getActiveSubscriptionInfoForSimSlotIndex(_simSlotIndex);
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
            return (android.telephony.SubscriptionInfo) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex);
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
     * Returns a raw List, and the list comes from whichever path callBeforeBridge selects.
     */
    public static java.util.List getActiveSubscriptionInfoList(android.telephony.SubscriptionManager self) {
        java.util.List result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getActiveSubscriptionInfoList();
        }
        
        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getActiveSubscriptionInfoList()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getActiveSubscriptionInfoList();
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
            // The cast after resultBridge checks only that the value is a List, never its element
            // types, so a substituted list with other contents passes here.
            return (java.util.List) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getActiveSubscriptionInfoList();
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
     * Takes no arguments and follows the same path as getActiveSubscriptionInfoList, with its own
     * signature string so hooks can target it separately.
     */
    public static java.util.List getOpportunisticSubscriptions(android.telephony.SubscriptionManager self) {
        java.util.List result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getOpportunisticSubscriptions();
        }
        
        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getOpportunisticSubscriptions()", self, new Object[]{});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getOpportunisticSubscriptions();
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
            return (java.util.List) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getOpportunisticSubscriptions();
                return result;
            } catch (Throwable e) {
                // Rethrowing leaves the exception unchanged, and the finally block still records
                // and reports the time before the exception propagates.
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
     * This is the only wrapper here with an object parameter: groupUuid goes into the argument
     * array as a reference, not boxed.
     */
    public static java.util.List getSubscriptionsInGroup(android.telephony.SubscriptionManager self, android.os.ParcelUuid groupUuid) {
        java.util.List result = null;
        if(!ConfigManager.getInstance().isEnabled()) {
            return self.getSubscriptionsInGroup(groupUuid);
        }
        
        Invocation invocation = new Invocation("android.telephony.SubscriptionManager.getSubscriptionsInGroup(android.os.ParcelUuid)", self, new Object[]{groupUuid});
        AopBridge bridge = AopManager.getInstance().getBridge();
        if (bridge.callBeforeBridge(invocation)) {
            /** beforeBridge block **/
            if (!invocation.shouldBlock()) {
                try {
                    // The cast to ParcelUuid happens inside the try, so if argument 0 holds
                    // another type, the ClassCastException is stored through setThrowable rather
                    // than thrown from here.
                    android.os.ParcelUuid _groupUuid = (android.os.ParcelUuid) invocation.getArgL(0);
                    long start = 0;
                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    result = self.getSubscriptionsInGroup(_groupUuid);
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
            // After a failed or blocked call the returned list comes from resultBridge, so callers
            // get whatever the bridge supplies, possibly null.
            return (java.util.List) bridge.resultBridge(invocation);
        } else {
            /** beforeBridge report **/
            long start = 0;
            if (bridge.getTp()) {
                start = System.nanoTime();
            }
            try {
                /** inner invoke **/
                result = self.getSubscriptionsInGroup(groupUuid);
                return result;
            } catch (Throwable e) {
                throw e;
            } finally {
                if (bridge.getTp()) {
                    // Costs are whole microseconds, so a call that takes 800 ns is reported as 0.
                    invocation.invokeTimeCost = (System.nanoTime() - start)/1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }
}
