/*
 * Wraps the static Build.getSerial call. When the configuration is enabled, an interception bridge
 * sees the call before and after it, may block it, and decides the returned string; otherwise the
 * platform value is returned unchanged.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Build extends AopBridge {

   public static String getSerial() {
       if (!ConfigManager.getInstance().isEnabled()) {
           return android.os.Build.getSerial();
       } else {
           Invocation invocation = new Invocation("android.os.Build.getSerial()", null, new Object[]{});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           // When the before-hook returns false the serial is returned directly, and the finally
           // block still records and reports elapsed microseconds even if the call throws.
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   return android.os.Build.getSerial();
               } catch (Throwable throwable) {
                   throw throwable;
               } finally {
                   if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                   if (bridge.getTp()) bridge.reportTimeCost(invocation);
               }
           } else {
               if (!invocation.shouldBlock()) {
                   try {
                       if (bridge.getTp()) start = System.nanoTime();
                       String result = android.os.Build.getSerial();
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       invocation.setResult(result);
                   } catch (Throwable throwable) {
                       invocation.setThrowable(throwable);
                   }
               }
               bridge.callAfterBridge(invocation);
               if (bridge.getTp()) bridge.reportTimeCost(invocation);
               // The returned string comes from resultBridge rather than from the local result;
               // when shouldBlock was true the platform method was never called here.
               return (String) bridge.resultBridge(invocation);
           }
       }
   }

}
