package com.alibaba.wireless.security.aopsdk.replace.android.content.pm;

import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageInfo;
import android.content.pm.SharedLibraryInfo;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

/**
 * Every method follows one template, so a change to the interception flow has to be repeated in
 * all seven; they differ only in signature string, argument array, result type and the cast
 * applied to the bridge's result.
 */
public class PackageManager extends AopBridge {
    /**
     * Starts at false so a null from the bridge can map to false instead of failing when unboxed.
     */
    public static boolean canRequestPackageInstalls(android.content.pm.PackageManager _this) {
        boolean result = false;
        long time = 0L;
        // With the config off no Invocation is built and the bridge is never consulted, so the
        // call costs only this check.
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.canRequestPackageInstalls();
        } else {
            Object me = _this;
            // No parameters, so the array is empty and nothing is read back from the invocation
            // before the real call.
            Object[] argValues = new Object[]{};
            // The bridge receives this string as the call's identity; it has to match the real
            // method's name and parameter types, here "()" for no arguments.
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.canRequestPackageInstalls()", me, argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            // A true return selects the hook path, where the before and after callbacks share this
            // one Invocation; false falls to the plain path in the else branch.
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    // If the invocation was marked to block, this whole try is skipped: no real
                    // call, no result and no throwable are recorded here, leaving the outcome to
                    // callAfterBridge and resultBridge.
                    try {
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.canRequestPackageInstalls();
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            // Integer division truncates, e.g. 2,500,700 ns gives 2500, and
                            // anything under 1000 ns records as 0.
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        // Recorded before callAfterBridge so the after callback can read the real
                        // result.
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        // A throw from the real call is stored instead of propagating, so
                        // callAfterBridge still runs; this method never rethrows it itself, and
                        // the caller gets whatever resultBridge hands back or throws.
                        invocation.setThrowable(t);
                    }
                }
                // Runs whether the real call completed, was blocked or threw.
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    // On a blocked call invokeTimeCost was never set by this method before this
                    // report.
                    bridge.reportTimeCost(invocation);
                }
                // On this path the bridge's answer, not the local result, is what the method
                // returns.
                Object resultInt = bridge.resultBridge(invocation);
                // Null becomes false; a non-Boolean value here would throw ClassCastException.
                result = (resultInt == null) ? false : (Boolean) resultInt;
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    // The clock starts outside the try so the finally block can compute elapsed
                    // time on every outcome.
                    time = System.nanoTime();
                }
                try {
                    result = _this.canRequestPackageInstalls();
                } catch (Throwable t) {
                    // Rethrows the original exception unchanged; the finally below still records
                    // and reports timing whether the call returns or throws.
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
                    }
                    if (bridge.getTp()) {
                        // No callbacks run on this path, so the invocation only carries the timing
                        // to reportTimeCost.
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same flow as canRequestPackageInstalls, with one int argument that the hook path may replace
     * before the real call.
     */
    public static android.content.pm.ChangedPackages getChangedPackages(
            android.content.pm.PackageManager _this, int sequenceNumber) {
        ChangedPackages result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getChangedPackages(sequenceNumber);
        } else {
            Object me = _this;
            // The int is boxed into an Integer so the bridge can inspect or change it.
            Object[] argValues = new Object[]{sequenceNumber};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getChangedPackages(int)", me, argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        // Reads argument 0 back from the invocation, so a value changed by the
                        // before callback is the one used; e.g. 5 rewritten to 0 makes the real
                        // call ask from sequence 0.
                        sequenceNumber = invocation.getArgI(0);
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.getChangedPackages(sequenceNumber);
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The cast passes null through, so a null from the bridge reaches the caller as
                // null.
                result = (ChangedPackages) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // This path passes the caller's sequenceNumber untouched.
                    result = _this.getChangedPackages(sequenceNumber);
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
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
     * Declared to return a raw List; the local result is typed List<ApplicationInfo>, but the
     * value from the bridge is cast only to List.
     */
    public static java.util.List getInstalledApplications(
            android.content.pm.PackageManager _this, int flags) {
        List<ApplicationInfo> result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getInstalledApplications(flags);
        } else {
            Object me = _this;
            Object[] argValues = new Object[]{flags};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getInstalledApplications(int)", me,
                    argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        // flags come back from the invocation, letting the before callback change
                        // which details the query asks for.
                        flags = invocation.getArgI(0);
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.getInstalledApplications(flags);
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // Raw, unchecked cast: only the List type is checked here, so a list holding other
                // element types fails later, when the caller reads an element as ApplicationInfo.
                result = (List) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // Plain path: the caller's flags go straight to the real query.
                    result = _this.getInstalledApplications(flags);
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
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
     * Wraps getInstalledModules(int) with the same template; flags travel through the invocation
     * exactly as in the other list queries.
     */
    public static java.util.List getInstalledModules(
            android.content.pm.PackageManager _this, int flags) {
        List<ModuleInfo> result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getInstalledModules(flags);
        } else {
            Object me = _this;
            Object[] argValues = new Object[]{flags};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getInstalledModules(int)", me, argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        flags = invocation.getArgI(0);
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        // Timing brackets only the real call, not the callbacks, so the reported
                        // cost leaves out hook work.
                        result = _this.getInstalledModules(flags);
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // Same raw List cast as getInstalledApplications; element types are not checked
                // here.
                result = (List) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // Only the real query runs here; timing, if enabled, is filled in by the
                    // finally block.
                    result = _this.getInstalledModules(flags);
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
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
     * Wraps getInstalledPackages(int); on the hook path the returned list is whatever resultBridge
     * gives, which may differ from the real query's list.
     */
    public static java.util.List getInstalledPackages(
            android.content.pm.PackageManager _this, int flags) {
        List<PackageInfo> result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getInstalledPackages(flags);
        } else {
            Object me = _this;
            Object[] argValues = new Object[]{flags};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getInstalledPackages(int)", me, argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        // Index 0 is the only argument; reading it after callBeforeBridge picks up
                        // any rewritten flags.
                        flags = invocation.getArgI(0);
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.getInstalledPackages(flags);
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The bridge's value replaces the real result, so after this line the local result
                // holds only what resultBridge returned.
                result = (List) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // Any exception here reaches the caller after the finally block has reported
                    // timing.
                    result = _this.getInstalledPackages(flags);
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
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
     * Wraps getSharedLibraries(int) with the same before, real call, after and result sequence.
     */
    public static java.util.List getSharedLibraries(
            android.content.pm.PackageManager _this, int flags) {
        List<SharedLibraryInfo> result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getSharedLibraries(flags);
        } else {
            Object me = _this;
            Object[] argValues = new Object[]{flags};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getSharedLibraries(int)", me, argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        // Must happen inside the try so a failure reading the argument is stored
                        // as the invocation's throwable like a failure of the real call.
                        flags = invocation.getArgI(0);
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.getSharedLibraries(flags);
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // Null from the bridge is returned as null to the caller.
                result = (List) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // Plain path with unmodified flags.
                    result = _this.getSharedLibraries(flags);
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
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
     * Wraps getSystemSharedLibraryNames(); like canRequestPackageInstalls it has no arguments, but
     * its result is an object, so null needs no special mapping.
     */
    public static java.lang.String[] getSystemSharedLibraryNames(
            android.content.pm.PackageManager _this) {
        String[] result = null;
        long time = 0L;
        if (!ConfigManager.getInstance().isEnabled()) {
            result = _this.getSystemSharedLibraryNames();
        } else {
            Object me = _this;
            // Empty argument array; there is nothing to rewrite before the real call.
            Object[] argValues = new Object[]{};
            Invocation invocation = new Invocation(
                    "android.content.pm.PackageManager.getSystemSharedLibraryNames()", me,
                    argValues);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                /*BLOCK NAME: before block*/
                if (!invocation.shouldBlock()) {
                    try {
                        if (bridge.getTp()) {
                            time = System.nanoTime();
                        }
                        result = _this.getSystemSharedLibraryNames();
                        if (bridge.getTp()) {
                            time = System.nanoTime() - time;
                            invocation.invokeTimeCost = time / 1000;  // as micro
                        }
                        invocation.setResult(result);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The array from the bridge is returned as is; a value of another type would throw
                // ClassCastException.
                result = (String[]) bridge.resultBridge(invocation);
            } else {
                /*BLOCK NAME: not before block*/
                if (bridge.getTp()) {
                    time = System.nanoTime();
                }
                try {
                    // Plain path: the real array is returned without passing through resultBridge.
                    result = _this.getSystemSharedLibraryNames();
                } catch (Throwable t) {
                    throw t;
                } finally {
                    if (bridge.getTp()) {
                        time = System.nanoTime() - time;
                        invocation.invokeTimeCost = time / 1000;  // as micro
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
        // Covers all three paths: config off, hook path and plain path.
        return result;
    }
}
