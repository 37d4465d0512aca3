/*
 * Wraps calls to android.telephony.TelephonyManager so that each one can be seen, timed, blocked
 * or given a different result by a shared interception bridge. Each static method takes the real
 * manager as its first parameter, followed by the platform method's own arguments. When
 * ConfigManager reports the feature disabled, the method calls the platform directly and does
 * nothing else. Otherwise it builds an Invocation named by the platform method signature and asks
 * the bridge from AopManager whether to manage the call. A managed call runs the platform method
 * unless blocked, records the result or throwable, runs the after hook, and returns what
 * resultBridge yields; an unmanaged call runs directly with optional timing.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.telephony;

import android.os.PersistableBundle;
import android.telephony.CellLocation;
import android.telephony.NetworkScan;
import android.telephony.NetworkScanRequest;
import android.telephony.ServiceState;
import android.telephony.TelephonyScanManager;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Holds only static wrappers, so no instance state is used even though the class extends
 * AopBridge. Each wrapper asks AopManager for the bridge on every call, so the next call uses
 * whatever bridge getBridge returns at that moment. The wrappers share one template, and a change
 * to the flow in one usually needs the same change in all the others.
 */
public class TelephonyManager extends AopBridge {
    /**
     * Wraps getAllCellInfo. This method is the reference for the shared template, so the detailed
     * comments below also apply to every later wrapper. The raw List matches the platform return
     * type, and the cast at the end is unchecked.
     */
    public static List getAllCellInfo(android.telephony.TelephonyManager manager) {
        // The config check is read fresh on each call. When it is off, no Invocation is built, no
        // hook runs and no time is measured.
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getAllCellInfo();
        }
        // The key is the declaring class, the method name and the parameter types in parentheses,
        // so overloads such as getDeviceId() and getDeviceId(int) stay distinct. A method with no
        // arguments passes an empty Object array, not null.
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getAllCellInfo()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        // start stays 0 unless getTp() is true. Every later read of it sits behind the same
        // getTp() check, so the 0 is never turned into a cost.
        long start = 0;
        List ret;
        // A true answer takes the managed path, which ends in its own return. A false answer falls
        // through to the direct call below, which skips the hooks but can still measure time.
        if (bridge.callBeforeBridge(invocation)) {
            // When the invocation is marked as blocked, the platform method is never called, and
            // neither setResult nor setThrowable runs here. The value returned then comes from
            // whatever resultBridge produces for an invocation with no recorded outcome.
            if (!invocation.shouldBlock()) {
                try {
                    // Only the platform call itself is measured, so time spent in the before and
                    // after hooks is left out of invokeTimeCost.
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getAllCellInfo();
                    // Nanoseconds are divided by 1000 with integer division, which gives
                    // microseconds. For example, 1,250,999 ns becomes 1250, and any call under
                    // 1000 ns is recorded as 0.
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    // The result is recorded only after the timing line, so a failure thrown by
                    // the platform call skips both setResult and the cost assignment.
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    // The throwable is stored, not rethrown, so control still reaches the after
                    // hook. Whether the caller finally sees an exception depends on what
                    // resultBridge does with the stored throwable.
                    invocation.setThrowable(t);
                }
            }
            // The after hook runs on both the blocked and the unblocked paths. It runs after the
            // outcome is recorded and before the result is read, so it sees the final state of the
            // invocation.
            bridge.callAfterBridge(invocation);
            // The cost is reported after the after hook. On a blocked call this method never sets
            // invokeTimeCost, so the report carries whatever value the invocation held before.
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // If resultBridge yields an object that is not a List, this cast throws
            // ClassCastException to the caller. A null result is passed through unchanged.
            return (List) bridge.resultBridge(invocation);
        }
        // This direct path is used when callBeforeBridge returns false. It keeps the original
        // arguments and the platform's own behaviour, and only adds optional timing.
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getAllCellInfo();
        } catch (Throwable t) {
            // The throwable is rethrown unchanged, so callers see exactly the platform exception.
            // Java's precise rethrow allows this without a throws clause, because the try block
            // can only throw unchecked exceptions.
            throw t;
        } finally {
            // The finally block records and reports the cost whether the call returned or threw. A
            // failing call therefore still produces a timing report when getTp() is true.
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getCallState. It shows how the template handles a primitive return, where the managed
     * value has to be boxed and unboxed.
     */
    public static int getCallState(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getCallState();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getCallState()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        int ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getCallState();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    // The int is autoboxed to Integer before it is stored, and the unboxing at the
                    // end relies on this.
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The result is taken as an Object first, so a null can be checked before unboxing.
            Object o = bridge.resultBridge(invocation);
            // A null from resultBridge becomes 0, for example when a blocked call has no recorded
            // result. Any object that is not an Integer throws ClassCastException here.
            return o == null ? 0 : ((Integer) o).intValue();
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getCallState();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getCarrierConfig. Both paths return the PersistableBundle directly or through the
     * bridge, with no copying done here.
     */
    public static PersistableBundle getCarrierConfig(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getCarrierConfig();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getCarrierConfig()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        PersistableBundle ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getCarrierConfig();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // A null bundle from the bridge reaches the caller as null, just as a null from the
            // platform would on the direct path.
            return (PersistableBundle) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getCarrierConfig();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getCellLocation, using the same template as getAllCellInfo with a CellLocation cast on
     * the managed result.
     */
    public static CellLocation getCellLocation(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getCellLocation();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getCellLocation()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        CellLocation ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getCellLocation();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The cast uses the declared CellLocation type, so a subclass object returned by the
            // bridge passes the cast unchanged.
            return (CellLocation) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getCellLocation();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getDataNetworkType. Its int handling matches getCallState: the result is boxed into
     * the invocation and unboxed after resultBridge.
     */
    public static int getDataNetworkType(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getDataNetworkType();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getDataNetworkType()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        int ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getDataNetworkType();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            Object o = bridge.resultBridge(invocation);
            // Because a null maps to 0, a caller cannot tell a missing managed result from a
            // platform value that is really 0.
            return o == null ? 0 : ((Integer) o).intValue();
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getDataNetworkType();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps the getDeviceId overload that takes no slot argument. This overload has its own key
     * string, separate from the int overload below.
     */
    public static String getDeviceId(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getDeviceId();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getDeviceId()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getDeviceId();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The String cast accepts null, so a blocked call with no recorded result can reach
            // the caller as null if resultBridge returns null.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getDeviceId();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getDeviceId(int). This is the first wrapper whose managed call reads its argument back
     * from the invocation instead of using the parameter.
     */
    public static String getDeviceId(android.telephony.TelephonyManager manager, int slotIndex) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getDeviceId(slotIndex);
        }
        // slotIndex is autoboxed into the argument array, and the key string names the int
        // parameter so that this overload is kept apart from the no-argument one.
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getDeviceId(int)",manager,new Object[]{slotIndex});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // The argument is read from the invocation after callBeforeBridge, so the
                    // platform call uses whatever value index 0 holds at that point. This read
                    // sits inside the try, so a failure while reading is stored as the throwable
                    // instead of escaping.
                    int argSlotIndex = invocation.getArgI(0);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getDeviceId(argSlotIndex);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            // The direct path uses the original slotIndex parameter, because no hook has run that
            // could have touched the invocation.
            return manager.getDeviceId(slotIndex);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getDeviceSoftwareVersion, with a String result handled the same way as getDeviceId().
     */
    public static String getDeviceSoftwareVersion(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getDeviceSoftwareVersion();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getDeviceSoftwareVersion()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getDeviceSoftwareVersion();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // As in the other String wrappers, a value from resultBridge that is not a String
            // throws ClassCastException at this return.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getDeviceSoftwareVersion();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps the no-argument getEmergencyNumberList. The raw Map matches the platform return, and
     * its entries are passed through without being checked here.
     */
    public static Map getEmergencyNumberList(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getEmergencyNumberList();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getEmergencyNumberList()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        Map ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getEmergencyNumberList();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The raw Map cast checks only the outer type; the key and value types are not
            // checked.
            return (Map) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getEmergencyNumberList();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getEmergencyNumberList(int). It follows the same argument read-back pattern as
     * getDeviceId(int), using the categories value.
     */
    public static Map getEmergencyNumberList(android.telephony.TelephonyManager manager, int categories) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getEmergencyNumberList(categories);
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getEmergencyNumberList(int)",manager,new Object[]{categories});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        Map ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // categories is read from index 0 of the invocation, matching its position in
                    // the argument array built for the key below.
                    int argCategories = invocation.getArgI(0);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getEmergencyNumberList(argCategories);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (Map) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            // On the direct path, categories goes to the platform unchanged.
            return manager.getEmergencyNumberList(categories);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getForbiddenPlmns, which returns a String array.
     */
    public static String[] getForbiddenPlmns(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getForbiddenPlmns();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getForbiddenPlmns()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String[] ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getForbiddenPlmns();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The array cast needs resultBridge to yield a real String[] or null. An Object[] that
            // merely holds strings would throw ClassCastException.
            return (String[]) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getForbiddenPlmns();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getGroupIdLevel1, with a String result handled as in the other no-argument String
     * wrappers.
     */
    public static String getGroupIdLevel1(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getGroupIdLevel1();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getGroupIdLevel1()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getGroupIdLevel1();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getGroupIdLevel1();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getIccAuthentication, the widest wrapper here, with two int arguments and one String
     * argument.
     */
    public static String getIccAuthentication(android.telephony.TelephonyManager manager, int appType, int authType, String data) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getIccAuthentication(appType,authType,data);
        }
        // The order of the argument array defines the indexes used below: 0 is appType, 1 is
        // authType and 2 is data. Reordering the array without updating those reads would pass
        // values to the wrong parameters.
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getIccAuthentication(int,int,java.lang.String)",manager,new Object[]{appType,authType,data});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // The two ints are read with getArgI and the String with getArgL plus a cast.
                    // A null data value passes the cast unchanged.
                    int argAppType = invocation.getArgI(0);
                    int argAuthType = invocation.getArgI(1);
                    // A non-String object at index 2 would throw ClassCastException here, which
                    // the catch below stores as the invocation's throwable.
                    String argData = (String) invocation.getArgL(2);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getIccAuthentication(argAppType,argAuthType,argData);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            // The direct path passes all three original parameters in their declared order.
            return manager.getIccAuthentication(appType,authType,data);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps the no-argument getImei, with the same shape as getDeviceId().
     */
    public static String getImei(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getImei();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getImei()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getImei();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The managed result comes back through the after hook and resultBridge, so on this
            // path the string the caller gets may differ from what the platform produced.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getImei();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getImei(int). It reads slotIndex back from index 0 of the invocation, as
     * getDeviceId(int) does.
     */
    public static String getImei(android.telephony.TelephonyManager manager, int slotIndex) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getImei(slotIndex);
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getImei(int)",manager,new Object[]{slotIndex});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Reading the argument comes before timing starts, so the time spent unboxing
                    // it is left out of invokeTimeCost.
                    int argSlotIndex = invocation.getArgI(0);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getImei(argSlotIndex);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            // The direct path uses the slotIndex parameter as given.
            return manager.getImei(slotIndex);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getLine1Number, with a String result using the same template as the other no-argument
     * getters.
     */
    public static String getLine1Number(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getLine1Number();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getLine1Number()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getLine1Number();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // If the platform throws, the stored throwable decides what resultBridge does here,
            // because this method never rethrows it on the managed path.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getLine1Number();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps the no-argument getMeid. This overload's key has empty parentheses, so it stays
     * separate from the int overload below.
     */
    public static String getMeid(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getMeid();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getMeid()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getMeid();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // On the managed path, a blocked call still runs the after hook and reports its cost
            // before this return.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getMeid();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getMeid(int), reading slotIndex back from the invocation on the managed path.
     */
    public static String getMeid(android.telephony.TelephonyManager manager, int slotIndex) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getMeid(slotIndex);
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getMeid(int)",manager,new Object[]{slotIndex});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // A failure while reading the argument is stored like a platform failure, and
                    // the caller then gets whatever resultBridge makes of it.
                    int argSlotIndex = invocation.getArgI(0);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getMeid(argSlotIndex);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getMeid(slotIndex);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getNai, with a String result handled as in the other String getters.
     */
    public static String getNai(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getNai();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getNai()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getNai();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The String cast runs only after the after hook and the cost report have both
            // finished.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getNai();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getNetworkType, with int handling like getDataNetworkType: the result is boxed on the
     * way in and falls back to 0 when null.
     */
    public static int getNetworkType(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getNetworkType();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getNetworkType()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        int ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getNetworkType();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            Object o = bridge.resultBridge(invocation);
            // A null result, such as one from a blocked call with nothing recorded, is returned as
            // 0.
            return o == null ? 0 : ((Integer) o).intValue();
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getNetworkType();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getPreferredOpportunisticDataSubscription, another int getter that uses the same
     * boxing and the same null-to-0 fallback.
     */
    public static int getPreferredOpportunisticDataSubscription(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getPreferredOpportunisticDataSubscription();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getPreferredOpportunisticDataSubscription()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        int ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getPreferredOpportunisticDataSubscription();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            Object o = bridge.resultBridge(invocation);
            // A null result becomes 0 here, the same as in the other int wrappers, and a
            // non-Integer result throws ClassCastException.
            return o == null ? 0 : ((Integer) o).intValue();
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getPreferredOpportunisticDataSubscription();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getServiceState. The ServiceState object is passed through by reference on both paths.
     */
    public static ServiceState getServiceState(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getServiceState();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getServiceState()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        ServiceState ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getServiceState();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // A null ServiceState from resultBridge is returned as null without any check.
            return (ServiceState) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getServiceState();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getSimSerialNumber, with a String result and no arguments.
     */
    public static String getSimSerialNumber(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getSimSerialNumber();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getSimSerialNumber()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getSimSerialNumber();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The returned value is the bridge's final result, so whatever resultBridge yields at
            // this point is what the caller sees.
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getSimSerialNumber();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getSubscriberId, with a String result and no arguments, using the same template as
     * getSimSerialNumber.
     */
    public static String getSubscriberId(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getSubscriberId();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getSubscriberId()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        String ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getSubscriberId();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            return (String) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            // The direct path calls the platform without hooks, so whatever the platform returns
            // goes straight to the caller.
            return manager.getSubscriberId();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps getUiccCardsInfo, with a raw List result handled like getAllCellInfo.
     */
    public static List getUiccCardsInfo(android.telephony.TelephonyManager manager) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.getUiccCardsInfo();
        }
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.getUiccCardsInfo()",manager,new Object[0]);
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        List ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.getUiccCardsInfo();
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // The List cast is unchecked, so the element types are not verified here.
            return (List) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.getUiccCardsInfo();
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

    /**
     * Wraps requestCellInfoUpdate, the only void method here. Because nothing is returned, it uses
     * an if/else in place of the early return the other wrappers use.
     */
    public static void requestCellInfoUpdate(android.telephony.TelephonyManager manager, Executor executor, android.telephony.TelephonyManager.CellInfoCallback callback) {
        if (!ConfigManager.getInstance().isEnabled()) {
            manager.requestCellInfoUpdate(executor,callback);
        } else {
            // The key writes the nested callback class with a '$', the binary name of a nested
            // class, unlike the dotted names used in the Java parameter declaration.
            Invocation invocation = new Invocation("android.telephony.TelephonyManager.requestCellInfoUpdate(java.util.concurrent.Executor,android.telephony.TelephonyManager$CellInfoCallback)",manager,new Object[]{executor,callback});
            AopBridge bridge = AopManager.getInstance().getBridge();
            long start = 0;
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // Both the executor and the callback are read back from the invocation, so
                        // the platform receives the objects held at indexes 0 and 1 after the
                        // before hook.
                        java.util.concurrent.Executor argExecutor = (Executor) invocation.getArgL(0);
                        android.telephony.TelephonyManager.CellInfoCallback argCallback = (android.telephony.TelephonyManager.CellInfoCallback) invocation.getArgL(1);
                        if (bridge.getTp()) start = System.nanoTime();
                        manager.requestCellInfoUpdate(argExecutor,argCallback);
                        if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                        // A null result is stored so that a successful call is recorded even
                        // though the platform method returns nothing.
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) bridge.reportTimeCost(invocation);
                // resultBridgeV is the void counterpart of resultBridge, and any value it produces
                // is ignored.
                bridge.resultBridgeV(invocation);
                // This return is needed; without it, control would fall through to the direct path
                // and call requestCellInfoUpdate a second time.
                return;
            }
            if (bridge.getTp()) start = System.nanoTime();
            try {
                // On the direct path the original executor and callback go to the platform
                // unchanged.
                manager.requestCellInfoUpdate(executor,callback);
            } catch (Throwable t) {
                throw t;
            } finally {
                if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                if (bridge.getTp()) bridge.reportTimeCost(invocation);
            }
        }
    }

    /**
     * Wraps requestNetworkScan, which returns a NetworkScan handle and takes a request, an
     * executor and a callback.
     */
    public static NetworkScan requestNetworkScan(android.telephony.TelephonyManager manager, NetworkScanRequest request, Executor executor, TelephonyScanManager.NetworkScanCallback callback) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return manager.requestNetworkScan(request,executor,callback);
        }
        // The order of the argument array fixes the indexes: 0 is the request, 1 is the executor
        // and 2 is the callback. The key names the nested callback type with a '$'.
        Invocation invocation = new Invocation("android.telephony.TelephonyManager.requestNetworkScan(android.telephony.NetworkScanRequest,java.util.concurrent.Executor,android.telephony.TelephonyScanManager$NetworkScanCallback)",manager,new Object[]{request,executor,callback});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long start = 0;
        NetworkScan ret;
        if (bridge.callBeforeBridge(invocation)) {
            if (!invocation.shouldBlock()) {
                try {
                    // Each argument is cast back to its declared type, and a wrong type at any
                    // index is stored as the throwable instead of being thrown.
                    android.telephony.NetworkScanRequest argRequest = (NetworkScanRequest) invocation.getArgL(0);
                    java.util.concurrent.Executor argExecutor = (Executor) invocation.getArgL(1);
                    android.telephony.TelephonyScanManager.NetworkScanCallback argCallback = (TelephonyScanManager.NetworkScanCallback) invocation.getArgL(2);
                    if (bridge.getTp()) start = System.nanoTime();
                    ret = manager.requestNetworkScan(argRequest,argExecutor,argCallback);
                    if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                    invocation.setResult(ret);
                } catch (Throwable t) {
                    invocation.setThrowable(t);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
            // If resultBridge yields null, the caller gets a null NetworkScan handle.
            return (NetworkScan) bridge.resultBridge(invocation);
        }
        if (bridge.getTp()) start = System.nanoTime();
        try {
            return manager.requestNetworkScan(request,executor,callback);
        } catch (Throwable t) {
            throw t;
        } finally {
            if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
            if (bridge.getTp()) bridge.reportTimeCost(invocation);
        }
    }

}
