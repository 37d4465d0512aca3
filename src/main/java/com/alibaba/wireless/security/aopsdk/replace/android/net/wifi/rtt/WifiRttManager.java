/*
 * Routes calls to WifiRttManager.startRanging through an interception bridge. When the
 * configuration is disabled the platform method is called straight. Otherwise an Invocation
 * holding a signature string, the receiver and the arguments goes to the bridge before and after
 * the call, so hooks can replace arguments, block the call or observe it, and the time it takes
 * can be reported in microseconds.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.rtt;

import android.net.wifi.rtt.RangingRequest;
import android.net.wifi.rtt.RangingResultCallback;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.concurrent.Executor;

public class WifiRttManager extends AopBridge {

   public static void startRanging(android.net.wifi.rtt.WifiRttManager instance, RangingRequest request, Executor executor, RangingResultCallback callback) {
       if (!ConfigManager.getInstance().isEnabled()) {
           instance.startRanging(request, executor, callback);
       } else {
           Invocation invocation = new Invocation("android.net.wifi.rtt.WifiRttManager.startRanging(android.net.wifi.rtt.RangingRequest,java.util.concurrent.Executor,android.net.wifi.rtt.RangingResultCallback)", instance, new Object[]{request, executor, callback});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           // A false answer from the before-hook runs the call directly with the caller's
           // arguments and lets any exception escape; true selects the path where arguments are
           // re-read and failures are captured.
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   instance.startRanging(request, executor, callback);
               } catch (Throwable throwable) {
                   throw throwable;
               } finally {
                   if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                   if (bridge.getTp()) bridge.reportTimeCost(invocation);
               }
           } else {
               if (!invocation.shouldBlock()) {
                   try {
                       // Arguments are read back by index in declaration order, so values a
                       // before-hook stored there replace the caller's.
                       request = (android.net.wifi.rtt.RangingRequest) invocation.getArgL(0);
                       executor = (java.util.concurrent.Executor) invocation.getArgL(1);
                       callback = (android.net.wifi.rtt.RangingResultCallback) invocation.getArgL(2);
                       if (bridge.getTp()) start = System.nanoTime();
                       instance.startRanging(request, executor, callback);
                       // Elapsed time is nanoseconds divided by 1000, so 2,500,000 ns becomes
                       // 2500; if startRanging throws, this line is skipped.
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       invocation.setResult(null);
                   } catch (Throwable throwable) {
                       invocation.setThrowable(throwable);
                   }
               }
               bridge.callAfterBridge(invocation);
               if (bridge.getTp()) bridge.reportTimeCost(invocation);
               bridge.resultBridgeV(invocation);
           }
       }
       return;
   }

}
