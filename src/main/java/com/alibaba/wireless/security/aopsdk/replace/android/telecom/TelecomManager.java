/*
 * Wraps six android.telecom.TelecomManager queries so that each call can be routed through an
 * interception bridge before and after it reaches the real system service. Every wrapper follows
 * the same path. When ConfigManager reports the feature disabled, it simply delegates. Otherwise
 * it packs the method signature, target and arguments into an Invocation and gives it to the
 * bridge from AopManager. If callBeforeBridge accepts it, the real call runs unless the invocation
 * is marked blocked, its outcome is stored on the invocation, and callAfterBridge and resultBridge
 * decide the returned value. If callBeforeBridge declines, the wrapper calls the target directly
 * and only reports timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telecom;

import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

/**
 * Static wrappers whose first parameter is the real TelecomManager instance, standing in for the
 * receiver of the wrapped call.
 */
public class TelecomManager extends AopBridge {


    /**
     * Returns a list of {@link PhoneAccountHandle}s which can be used to make and receive calls,
     * routed through the AOP bridge when it is enabled.
     */

    public static List getCallCapablePhoneAccounts(android.telecom.TelecomManager that) {
        List retVal;
        // The enabled check comes first, so with the feature off no Invocation is built and no
        // bridge is looked up.
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getCallCapablePhoneAccounts();
        } else {
            // The signature string names the wrapped method with its parameter types, here an
            // empty list, and the argument array is empty to match.
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getCallCapablePhoneAccounts()", that, new Object[]{});
            AopBridge bridge = AopManager.getInstance().getBridge();
            // Holds the start of the timing window in nanoseconds. It stays 0 whenever timing is
            // off, and then its value is never read.
            long now = 0;
            // A true result routes the call through the full hook path below. A false result skips
            // to the plain call with timing only.
            if (bridge.callBeforeBridge(invocation)) {
                // When blocked, the real method is not called and no time cost is recorded here.
                // The after hook and resultBridge still run and supply whatever value is returned.
                if (!invocation.shouldBlock()) {
                    try {
                        // Timing is only measured when getTp() is true. This avoids
                        // System.nanoTime calls when the profiling flag is off.
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        List result = that.getCallCapablePhoneAccounts();
                        if (bridge.getTp()) {
                            // Converts nanoseconds to whole microseconds by integer division, for
                            // example 2,500,400 ns becomes 2500.
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        // Any Throwable from the real call is captured on the invocation instead
                        // of propagating. Whether it is rethrown depends on resultBridge.
                        invocation.setThrowable(throwable);
                    }
                }
                // Runs for both the blocked and unblocked cases, after the result or throwable has
                // been stored.
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The value comes from the bridge, not directly from the real call. The cast
                // throws ClassCastException if the bridge yields something that is not a List.
                retVal = (List) bridge.resultBridge(invocation);
            } else {

                // Bypass path: the target is called with the original parameters and its
                // exceptions propagate unchanged to the caller.
                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    retVal = that.getCallCapablePhoneAccounts();
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    // The finally block records and reports the elapsed time even when the real
                    // call throws, so failed calls are still measured.
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Returns the default {@link PhoneAccountHandle} for making outgoing phone calls to
     * the specified URI scheme.
     *
     * @param uriScheme The URI scheme for the outgoing call.
     * @return The {@link PhoneAccountHandle} to use.
     */

    public static PhoneAccountHandle getDefaultOutgoingPhoneAccount(android.telecom.TelecomManager that, String uriScheme) {
        PhoneAccountHandle retVal;
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getDefaultOutgoingPhoneAccount(uriScheme);
        } else {
            // The single String argument is recorded in the invocation's argument array at index
            // 0. The signature string lists java.lang.String as its parameter type.
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getDefaultOutgoingPhoneAccount(java.lang.String)", that, new Object[]{uriScheme});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long now = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // The argument is read back from the invocation rather than taken from the
                        // uriScheme parameter. Whatever the invocation holds at index 0 after
                        // callBeforeBridge is what reaches the real call.
                        java.lang.String scheme = (java.lang.String) invocation.getArgL(0);
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        PhoneAccountHandle result = that.getDefaultOutgoingPhoneAccount(scheme);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // As in the other wrappers, a captured throwable or a substituted result is
                // resolved by resultBridge. The cast here expects a PhoneAccountHandle or null.
                retVal = (PhoneAccountHandle) bridge.resultBridge(invocation);
            } else {

                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    // Unlike the hooked path, this uses the caller's uriScheme directly without
                    // consulting the invocation.
                    retVal = that.getDefaultOutgoingPhoneAccount(uriScheme);
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Returns the line 1 phone number for given phone account.
     *
     * @param accountHandle The handle for the account retrieve a number for.
     * @return A string representation of the line 1 phone number.
     */

    public static String getLine1Number(android.telecom.TelecomManager that, PhoneAccountHandle accountHandle) {
        String retVal;
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getLine1Number(accountHandle);
        } else {
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getLine1Number(android.telecom.PhoneAccountHandle)", that, new Object[]{accountHandle});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long now = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // Casting the stored argument back to PhoneAccountHandle throws
                        // ClassCastException if index 0 holds another type. That exception is
                        // caught below and stored on the invocation.
                        PhoneAccountHandle handle = (PhoneAccountHandle) invocation.getArgL(0);
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        java.lang.String result = that.getLine1Number(handle);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The returned string is whatever resultBridge produces, which may differ from the
                // value the real call placed on the invocation.
                retVal = (java.lang.String) bridge.resultBridge(invocation);
            } else {

                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    // Timing uses the same microsecond conversion as the hooked path. The value is
                    // stored on the invocation even though no hooks ran.
                    retVal = that.getLine1Number(accountHandle);
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * @see android.telecom.TelecomManager#getPhoneAccount(PhoneAccountHandle)
     */

    public static PhoneAccount getPhoneAccount(android.telecom.TelecomManager that, PhoneAccountHandle accountHandle) {
        PhoneAccount retVal;
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getPhoneAccount(accountHandle);
        } else {
            // Same argument layout as getLine1Number: one PhoneAccountHandle at index 0, with the
            // matching parameter type in the signature.
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getPhoneAccount(android.telecom.PhoneAccountHandle)", that, new Object[]{accountHandle});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long now = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // The handle is taken from the invocation, so the real call sees the
                        // argument as held there after callBeforeBridge.
                        PhoneAccountHandle handle = (PhoneAccountHandle) invocation.getArgL(0);
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        PhoneAccount result = that.getPhoneAccount(handle);
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // reportTimeCost has already run at this point when timing is on, so timing is
                // reported before the result is resolved.
                retVal = (PhoneAccount) bridge.resultBridge(invocation);
            } else {

                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    retVal = that.getPhoneAccount(accountHandle);
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Returns a list of {@link PhoneAccountHandle}s including ONLY self-managed ConnectionServices
     * available to this user.
     *
     * @return A list of {@code PhoneAccountHandle} objects.
     */

    public static List getSelfManagedPhoneAccounts(android.telecom.TelecomManager that) {
        List retVal;
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getSelfManagedPhoneAccounts();
        } else {
            // A no-argument call, so the invocation carries an empty argument array and getArgL is
            // never used in this wrapper.
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getSelfManagedPhoneAccounts()", that, new Object[]{});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long now = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        List result = that.getSelfManagedPhoneAccounts();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The raw List type is kept, matching the raw return type of this wrapper. No
                // element type is checked by the cast.
                retVal = (List) bridge.resultBridge(invocation);
            } else {

                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    retVal = that.getSelfManagedPhoneAccounts();
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Returns the user-selected outgoing {@link PhoneAccountHandle}, routed through the AOP
     * bridge when it is enabled.
     */

    public static PhoneAccountHandle getUserSelectedOutgoingPhoneAccount(android.telecom.TelecomManager that) {
        PhoneAccountHandle retVal;
        if (!ConfigManager.getInstance().isEnabled()) {
            retVal = that.getUserSelectedOutgoingPhoneAccount();
        } else {
            // Another no-argument wrapper, with the same empty argument array and the same flow as
            // getCallCapablePhoneAccounts.
            Invocation invocation = new Invocation("android.telecom.TelecomManager.getUserSelectedOutgoingPhoneAccount()", that, new Object[]{});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long now = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        now = bridge.getTp() ? System.nanoTime() : 0;
                        PhoneAccountHandle result = that.getUserSelectedOutgoingPhoneAccount();
                        if (bridge.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                        }

                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                // The after hook receives either a result, a throwable, or neither when the call
                // was blocked.
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                retVal = (PhoneAccountHandle) bridge.resultBridge(invocation);
            } else {

                now = bridge.getTp() ? System.nanoTime() : 0;
                try {
                    // Direct call without hooks. A null handle from the system is returned as is.
                    retVal = that.getUserSelectedOutgoingPhoneAccount();
                } catch (Throwable throwable) {
                    throw throwable;
                } finally {
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - now) / 1000;
                    }

                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        // retVal is assigned on each of the three paths: disabled, hooked and bypass. The bypass
        // path exits by exception instead if the real call throws.
        return retVal;
    }


}
