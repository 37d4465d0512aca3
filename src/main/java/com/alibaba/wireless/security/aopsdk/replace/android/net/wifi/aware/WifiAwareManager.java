/*
 * Wraps the two Wi-Fi Aware attach overloads so that each call can pass through the SDK's
 * interception bridge. When the configuration is enabled, each call is packed into an Invocation
 * holding a signature string, the target manager and the arguments. The bridge's before hook then
 * decides whether the real attach runs through the invocation or directly with the original
 * arguments. Timing in microseconds is recorded whenever the bridge's getTp flag is set.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.aware;

import android.net.wifi.aware.AttachCallback;
import android.net.wifi.aware.IdentityChangedListener;
import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class WifiAwareManager extends AopBridge {

    /**
     * Takes the framework manager as an explicit first parameter, followed by the arguments of the
     * three-argument void attach it stands in for.
     */
    public static void attach(android.net.wifi.aware.WifiAwareManager wifiAwareManager,AttachCallback attachCallback,IdentityChangedListener identityChangedListener,Handler handler) {
        // With the configuration disabled, no Invocation is built and no hooks or timing run; the
        // framework call is made directly.
        if (!ConfigManager.getInstance().isEnabled()) {
            wifiAwareManager.attach(attachCallback,identityChangedListener,handler);
            return;
        }
        // The array order fixes the indices read back below: 0 is the attach callback, 1 the
        // identity listener and 2 the handler.
        Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback,android.net.wifi.aware.IdentityChangedListener,android.os.Handler)",wifiAwareManager,new Object[]{attachCallback,identityChangedListener,handler});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long tp = 0;
        // 如果拦截返回true，执行下一步
        if (bridge.callBeforeBridge(invocation)) {
            // 未被短路
            if (!invocation.shouldBlock()) {
                // 取出方法参数
                try {
                    // Arguments are read from the invocation rather than from the parameters, so
                    // the call uses whatever the invocation holds after callBeforeBridge.
                    AttachCallback _attachCallback = (AttachCallback)invocation.getArgL(0);
                    IdentityChangedListener _identityChangedListener = (IdentityChangedListener)invocation.getArgL(1);
                    Handler _handler = (Handler)invocation.getArgL(2);
                    //开始tp
                    if (bridge.getTp()) {
                        tp = System.nanoTime();
                    }
                    wifiAwareManager.attach(_attachCallback,_identityChangedListener,_handler);
                    //结束tp
                    if (bridge.getTp()) {
                        // Dividing the nanosecond difference by 1000 gives microseconds; for
                        // example, 2,500,000 ns is stored as 2500.
                        invocation.invokeTimeCost = (System.nanoTime() - tp) / 1000;
                    }
                    // attach is void, so a null result is recorded to mark a completed call.
                    invocation.setResult(null);
                } catch (Throwable throwable) {
                    // Failures from a cast or from attach itself are stored on the invocation and
                    // not thrown from this block.
                    invocation.setThrowable(throwable);
                }
            }
            //调用监听
            bridge.callAfterBridge(invocation);
            //打印tp
            if (bridge.getTp()) {
                bridge.reportTimeCost(invocation);
            }
            // Runs after the after hook and the time report, so it sees the final result or
            // throwable state.
            bridge.resultBridgeV(invocation);
        } else {
            //开始tp
            if (bridge.getTp()) {
                tp = System.nanoTime();
            }
            try {
                // The before hook returned false, so the original parameters are used and no after
                // hook or resultBridgeV runs.
                wifiAwareManager.attach(attachCallback,identityChangedListener,handler);
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                //结束tp
                if (bridge.getTp()) {
                    // Inside finally, the time is recorded and reported even when attach throws,
                    // and the throwable is then propagated.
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
     * This two-argument overload follows the same flow, with index 0 as the callback and index 1
     * as the handler.
     */
    public static void attach(android.net.wifi.aware.WifiAwareManager wifiAwareManager,AttachCallback attachCallback,Handler handler) {
        if (!ConfigManager.getInstance().isEnabled()) {
            wifiAwareManager.attach(attachCallback,handler);
            return;
        }
        Invocation invocation = new Invocation("android.net.wifi.aware.WifiAwareManager.attach(android.net.wifi.aware.AttachCallback,android.os.Handler)",wifiAwareManager,new Object[]{attachCallback,handler});
        AopBridge bridge = AopManager.getInstance().getBridge();
        long tp = 0;
        // 如果拦截返回true，执行下一步
        if (bridge.callBeforeBridge(invocation)) {
            // 未被短路
            if (!invocation.shouldBlock()) {
                // 取出方法参数
                try {
                    AttachCallback _attachCallback = (AttachCallback)invocation.getArgL(0);
                    Handler _handler = (Handler)invocation.getArgL(1);
                    //开始tp
                    if (bridge.getTp()) {
                        tp = System.nanoTime();
                    }
                    wifiAwareManager.attach(_attachCallback,_handler);
                    //结束tp
                    if (bridge.getTp()) {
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
            bridge.resultBridgeV(invocation);
        } else {
            //开始tp
            if (bridge.getTp()) {
                tp = System.nanoTime();
            }
            try {
                wifiAwareManager.attach(attachCallback,handler);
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
