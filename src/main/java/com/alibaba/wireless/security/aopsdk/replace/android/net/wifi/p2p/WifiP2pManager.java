/*
 * Routes Wi-Fi Direct calls through an interception pipeline. Each static method takes the
 * platform WifiP2pManager as an explicit receiver, followed by the arguments the platform method
 * would take, and makes that call either directly or under the control of the shared bridge. When
 * the configuration switch is off, the call goes straight through. Otherwise an Invocation
 * describing the call goes to the bridge's before hook, whose answer chooses between a plain,
 * optionally timed call whose exceptions propagate and a mediated path where hooks can substitute
 * arguments, block the call, see the captured result or throwable, and let resultBridgeV settle
 * the outcome.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.p2p;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.nsd.WifiP2pServiceInfo;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Holds only static entry points, each mirroring one platform method with the same pipeline, so a
 * change to the flow has to be repeated in every method, both createGroup overloads included.
 */
public class WifiP2pManager extends AopBridge {

    /**
     * Wraps addLocalService. In the mediated branch the outcome of the platform call is recorded
     * on the Invocation rather than thrown from here.
     */
    public static void addLocalService(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pServiceInfo servInfo, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        // The config check comes first, so when it is disabled no Invocation is built and neither
        // the bridge nor its timing is touched.
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.addLocalService(channel, servInfo, listener);
            return;
        }

        // The array order must match the getArgL indices read back below: 0 channel, 1 servInfo, 2
        // listener.
        Object[] args = new Object[]{channel, servInfo, listener};
        // The key names the platform method with JVM binary names, writing a nested class as
        // Outer$Inner, and lists the full parameter types so overloads get distinct keys.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.addLocalService(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.nsd.WifiP2pServiceInfo,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        // The before hook's boolean picks the path: false runs the call plainly with the original
        // arguments, true sends it through the mediated branch below.
        boolean go = bridge.callBeforeBridge(invocation);

        // Stays 0 unless timing is on, and the duration is only computed under the same getTp
        // condition.
        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // This path uses the original arguments unchanged, whatever the before hook did to
                // the Invocation.
                receiver.addLocalService(channel, servInfo, listener);

            } catch (Throwable throwable) {
                // Rethrowing a caught Throwable compiles without a throws clause because the try
                // body throws no checked exceptions, so the caller gets the platform exception as
                // it was raised.
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    // Nanoseconds become microseconds by integer division, which truncates:
                    // 2,500,000 ns gives 2500, and 999 ns gives 0.
                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            // A blocked invocation skips the platform call entirely: no result or throwable is set
            // and no duration is measured here, yet the after hook, cost report and result step
            // still run.
            if (!invocation.shouldBlock()) {
                try {
                    // Arguments are read back from the Invocation so replacements made by the
                    // before hook reach the platform call; an object of the wrong type makes the
                    // cast throw ClassCastException, which is caught below like any call failure.
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    servInfo = (WifiP2pServiceInfo) invocation.getArgL(1);
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Only the platform call sits between the two timestamps, so reading and
                    // casting the arguments is not counted in the cost.
                    receiver.addLocalService(channel, servInfo, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    // The platform method returns void, so null is recorded as the result of a
                    // completed call.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    // Failures are stored on the Invocation instead of leaving this method
                    // directly; what the caller then sees is left to the after hook and
                    // resultBridgeV.
                    invocation.setThrowable(e);
                }
            }
            // The after hook runs on every mediated outcome, whether blocked, failed or
            // successful, and sees whatever result or throwable was recorded.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                // Reported after the after hook, once per call; for a blocked call this method has
                // set no cost on the Invocation.
                bridge.reportTimeCost(invocation);
            }
            // The last step of the mediated path, handed an Invocation whose platform method
            // returns void.
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps connect with the same pipeline; the WifiP2pConfig sits at index 1 in both the argument
     * array and the read-back.
     */
    public static void connect(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pConfig config, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.connect(channel, config, listener);
            return;
        }

        Object[] args = new Object[]{channel, config, listener};
        // Differs from the addLocalService key only in method name and middle parameter type, and
        // hooks match calls by this exact text.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.connect(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pConfig,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // Called with the caller's own config, since the plain path never consults the
                // Invocation's arguments.
                receiver.connect(channel, config, listener);

            } catch (Throwable throwable) {
                // Not recorded on the Invocation; in this path the exception reaches the caller
                // after the finally block has reported timing.
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            // Being blocked and failing leave different traces: blocking leaves both result and
            // throwable untouched, while a failure sets the throwable.
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    // May be a different config object from the one passed in if the before hook
                    // replaced argument 1.
                    config = (WifiP2pConfig) invocation.getArgL(1);
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.connect(channel, config, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        // Same microsecond conversion as the plain path, but here it is set only
                        // when the call returns normally; a throwing connect leaves the cost
                        // unset.
                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            // Runs after the try block, so it fires whether connect succeeded or its Throwable was
            // captured.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Three-argument createGroup overload; its key lists the WifiP2pConfig parameter, which keeps
     * it apart from the two-argument overload below.
     */
    public static void createGroup(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, WifiP2pConfig config, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.createGroup(channel, config, listener);
            return;
        }

        Object[] args = new Object[]{channel, config, listener};
        // Must stay textually distinct from the key of the two-argument overload, or hooks could
        // not tell the two calls apart.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pConfig,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // Plain path: the before hook declined mediation, so only timing is added around
                // the call.
                receiver.createGroup(channel, config, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    // Indices 0, 1 and 2 follow the args array built above; reordering one without
                    // the other would cast the wrong object.
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    config = (WifiP2pConfig) invocation.getArgL(1);
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(2);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.createGroup(channel, config, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    // Null marks a completed void call, as opposed to a captured throwable.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // Settles the recorded outcome only after the cost has been reported.
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Two-argument createGroup overload; here index 1 is the listener, not a config, so the
     * read-back indices differ from the three-argument form.
     */
    public static void createGroup(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.createGroup(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        // The parameter list has no WifiP2pConfig, matching the two-element args array.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.createGroup(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // Timing wraps only this call; start is 0 when timing is off and is then never
                // used.
                receiver.createGroup(channel, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    // Index 1 holds the ActionListener in this overload; a hook that stored a
                    // config there would trigger a ClassCastException that is captured below.
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.createGroup(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    // Reached only if the platform call returned without throwing.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps discoverPeers using the same two-slot layout, channel then listener.
     */
    public static void discoverPeers(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.discoverPeers(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        // Hooks for peer discovery are keyed on this exact string.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.discoverPeers(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // The caller's arguments go straight to the platform, because the before hook
                // returned false.
                receiver.discoverPeers(channel, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    // Re-read so a hook can swap the channel or the listener before discovery
                    // starts.
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // A Throwable from here skips the timing update and setResult and goes
                    // straight to setThrowable.
                    receiver.discoverPeers(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            // Runs even when the call was blocked, so after hooks must handle an Invocation with
            // neither result nor throwable set by this method.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps discoverServices; the layout matches discoverPeers, but the key differs.
     */
    public static void discoverServices(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.ActionListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.discoverServices(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.discoverServices(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$ActionListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                receiver.discoverServices(channel, listener);

            } catch (Throwable throwable) {
                // Same plain-path rethrow: the bridge is told the time cost, not the failure.
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            // Skipping the call here still lets the after hook and resultBridgeV run, unlike the
            // plain path, which has no block check.
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    listener = (android.net.wifi.p2p.WifiP2pManager.ActionListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    // Argument casts happen before start is taken, so their cost is not measured.
                    receiver.discoverServices(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // Final step on the mediated path; it runs after callAfterBridge and the cost report.
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps requestDeviceInfo, whose second argument is a DeviceInfoListener rather than an
     * ActionListener.
     */
    public static void requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.DeviceInfoListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.requestDeviceInfo(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        // The key names DeviceInfoListener, so a hook can tell this from the ActionListener-based
        // methods.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.requestDeviceInfo(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$DeviceInfoListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                receiver.requestDeviceInfo(channel, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    // The cast targets DeviceInfoListener, so a hook putting a different listener
                    // type in slot 1 causes a captured ClassCastException.
                    listener = (android.net.wifi.p2p.WifiP2pManager.DeviceInfoListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.requestDeviceInfo(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    // The device details reach the listener asynchronously through the platform,
                    // so the Invocation records only null.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps requestGroupInfo, taking a GroupInfoListener in the second slot.
     */
    public static void requestGroupInfo(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.GroupInfoListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.requestGroupInfo(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        // Exact key for group-info queries; its parameter types must match the casts below.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.requestGroupInfo(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$GroupInfoListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // Plain path, timed only when getTp is true at both checks.
                receiver.requestGroupInfo(channel, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    // Slot 1 must hold a GroupInfoListener or the cast fails and is captured as
                    // the throwable.
                    listener = (android.net.wifi.p2p.WifiP2pManager.GroupInfoListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.requestGroupInfo(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    // Null again, because group details arrive through the listener, not a return
                    // value.
                    invocation.setResult(null);
                } catch (Throwable e) {
                    invocation.setThrowable(e);
                }
            }
            // The after hook sees the captured outcome before the cost is reported and
            // resultBridgeV runs.
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            bridge.resultBridgeV(invocation);
        }
    }

    /**
     * Wraps requestPeers, taking a PeerListListener in the second slot.
     */
    public static void requestPeers(android.net.wifi.p2p.WifiP2pManager receiver, android.net.wifi.p2p.WifiP2pManager.Channel channel, android.net.wifi.p2p.WifiP2pManager.PeerListListener listener) {
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.requestPeers(channel, listener);
            return;
        }

        Object[] args = new Object[]{channel, listener};
        // The key ends with PeerListListener, matching the second element of args.
        Invocation invocation = new Invocation("android.net.wifi.p2p.WifiP2pManager.requestPeers(android.net.wifi.p2p.WifiP2pManager$Channel,android.net.wifi.p2p.WifiP2pManager$PeerListListener)", receiver, args);
        AopBridge bridge = AopManager.getInstance().getBridge();
        boolean go = bridge.callBeforeBridge(invocation);

        long start = 0;
        if (!go) {
            try {
                if (bridge.getTp()) {
                    start = System.nanoTime();
                }
                // Direct call with the original channel and listener when mediation was declined.
                receiver.requestPeers(channel, listener);

            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                if (bridge.getTp()) {
                    long end = System.nanoTime();

                    invocation.invokeTimeCost = (end - start) / 1000;
                }
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        } else {
            if (!invocation.shouldBlock()) {
                try {
                    channel = (android.net.wifi.p2p.WifiP2pManager.Channel) invocation.getArgL(0);
                    // Any replacement listener supplied by the before hook is cast back to
                    // PeerListListener here.
                    listener = (android.net.wifi.p2p.WifiP2pManager.PeerListListener) invocation.getArgL(1);

                    if (bridge.getTp()) {
                        start = System.nanoTime();
                    }
                    receiver.requestPeers(channel, listener);
                    if (bridge.getTp()) {
                        long end = System.nanoTime();

                        invocation.invokeTimeCost = (end - start) / 1000;
                    }

                    invocation.setResult(null);
                } catch (Throwable e) {
                    // Captured failures include a ClassCastException from the argument casts as
                    // well as errors from requestPeers itself.
                    invocation.setThrowable(e);
                }
            }
            bridge.callAfterBridge(invocation);
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // Final step for the mediated path, as in the other wrappers.
            bridge.resultBridgeV(invocation);
        }
    }
}
