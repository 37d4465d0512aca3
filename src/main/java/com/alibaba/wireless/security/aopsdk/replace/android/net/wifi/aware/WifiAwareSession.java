/*
 * Routes WifiAwareSession.publish and subscribe through the SDK's interception bridge in the same
 * way for both methods. Each wrapper receives the framework session as its first argument. Unless
 * the configuration is disabled, it builds an Invocation and asks the bridge's before hook how to
 * proceed. On the hooked path, the real call may be skipped via shouldBlock, failures are stored
 * on the invocation, and the after hook, the time report and resultBridgeV follow in that order.
 * On the unhooked path, the real call runs with the original arguments and any throwable
 * propagates.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.aware;

import android.net.wifi.aware.DiscoverySessionCallback;
import android.net.wifi.aware.PublishConfig;
import android.net.wifi.aware.SubscribeConfig;
import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class WifiAwareSession extends AopBridge {

    /**
     * Stands in for the void publish call; the session instance is passed explicitly because this
     * wrapper is static.
     */
    public static void publish(android.net.wifi.aware.WifiAwareSession wifiAwareSession,PublishConfig publishConfig,DiscoverySessionCallback discoverySessionCallback,Handler handler) {
        if (!ConfigManager.getInstance().isEnabled()) {
            wifiAwareSession.publish(publishConfig,discoverySessionCallback,handler);
            return;
        }
        // The signature string names the exact overload, and the argument array's order (config,
        // callback, handler) matches the indices read by getArgL.
        Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareSession.publish(android.net.wifi.aware.PublishConfig,android.net.wifi.aware.DiscoverySessionCallback,android.os.Handler)",wifiAwareSession,new Object[]{publishConfig,discoverySessionCallback,handler});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long tp = 0;
        // 如果拦截返回true，执行下一步
        if (bridge.callBeforeBridge(invocation)) {
            // 未被短路
            if (!invocation.shouldBlock()) {
                // 取出方法参数
                try {
                    // The arguments are taken from the invocation, so values held there after the
                    // before hook are what publish receives.
                    PublishConfig _publishConfig = (PublishConfig)invocation.getArgL(0);
                    DiscoverySessionCallback _discoverySessionCallback = (DiscoverySessionCallback)invocation.getArgL(1);
                    Handler _handler = (Handler)invocation.getArgL(2);
                    //开始tp
                    if (bridge.getTp()) {
                        tp = System.nanoTime();
                    }
                    // This call is skipped entirely when shouldBlock is true, yet callAfterBridge
                    // still runs below.
                    wifiAwareSession.publish(_publishConfig,_discoverySessionCallback,_handler);
                    //结束tp
                    if (bridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - tp) / 1000;
                    }
                    // publish returns nothing, so null is recorded as the result.
                    invocation.setResult(null);
                } catch (Throwable throwable) {
                    // Any throwable, including a ClassCastException from the getArgL casts, is
                    // kept on the invocation instead of leaving this method here.
                    invocation.setThrowable(throwable);
                }
            }
            //调用监听
            bridge.callAfterBridge(invocation);
            //打印tp
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // This step comes after callAfterBridge and the time report, so it acts on the
            // invocation's final state.
            bridge.resultBridgeV(invocation);
        } else {
            //开始tp
            if (bridge.getTp()) {
                tp = System.nanoTime();
            }
            try {
                // Reached when callBeforeBridge returns false; the untouched parameters go
                // straight to the framework.
                wifiAwareSession.publish(publishConfig,discoverySessionCallback,handler);
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                //结束tp
                if (bridge.getTp()) {
                    // The finally block makes the microsecond timing and its report happen whether
                    // publish returns or throws.
                    invocation.invokeTimeCost = (System.nanoTime() - tp) / 1000;
                }
                //打印tp
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Mirrors publish exactly, with a SubscribeConfig in place of the PublishConfig.
     */
    public static void subscribe(android.net.wifi.aware.WifiAwareSession wifiAwareSession,SubscribeConfig subscribeConfig,DiscoverySessionCallback discoverySessionCallback,Handler handler) {
        if (!ConfigManager.getInstance().isEnabled()) {
            wifiAwareSession.subscribe(subscribeConfig,discoverySessionCallback,handler);
            return;
        }
        // Index 0 is the subscribe config, index 1 the discovery callback and index 2 the handler,
        // matching the getArgL reads below.
        Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareSession.subscribe(android.net.wifi.aware.SubscribeConfig,android.net.wifi.aware.DiscoverySessionCallback,android.os.Handler)",wifiAwareSession,new Object[]{subscribeConfig,discoverySessionCallback,handler});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long tp = 0;
        // 如果拦截返回true，执行下一步
        if (bridge.callBeforeBridge(invocation)) {
            // 未被短路
            if (!invocation.shouldBlock()) {
                // 取出方法参数
                try {
                    // Reading from the invocation lets any arguments it holds after the before
                    // hook take effect.
                    SubscribeConfig _subscribeConfig = (SubscribeConfig)invocation.getArgL(0);
                    DiscoverySessionCallback _discoverySessionCallback = (DiscoverySessionCallback)invocation.getArgL(1);
                    Handler _handler = (Handler)invocation.getArgL(2);
                    //开始tp
                    if (bridge.getTp()) {
                        tp = System.nanoTime();
                    }
                    wifiAwareSession.subscribe(_subscribeConfig,_discoverySessionCallback,_handler);
                    //结束tp
                    if (bridge.getTp()) {
                        // The cost is kept in microseconds; for example, a 40,000 ns call is
                        // stored as 40.
                        invocation.invokeTimeCost = (System.nanoTime() - tp) / 1000;
                    }
                    invocation.setResult(null);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            //调用监听
            bridge.callAfterBridge(invocation);
            //打印tp
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // This runs last on the hooked path, after the after hook has seen the result or
            // throwable.
            bridge.resultBridgeV(invocation);
        } else {
            //开始tp
            if (bridge.getTp()) {
                tp = System.nanoTime();
            }
            try {
                // The direct path, with no after hook; a throwable from subscribe is rethrown
                // after the timing is reported.
                wifiAwareSession.subscribe(subscribeConfig,discoverySessionCallback,handler);
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                //结束tp
                if (bridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - tp) / 1000;
                }
                //打印tp
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
            }
        }
    }

}
