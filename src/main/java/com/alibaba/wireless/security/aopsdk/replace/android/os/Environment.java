/*
 * Wraps three static Environment lookups in the same interception pattern: the external storage
 * directory, a public external directory of a given type, and the root directory. Each checks the
 * configuration flag, builds an Invocation named by the full method signature, and lets the bridge
 * run a before-hook. It then either calls the platform directly or, on the hooked path, calls it
 * unless blocked, records the result or throwable, runs the after-hook and returns whatever
 * resultBridge yields.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.os;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Environment extends AopBridge {

   public static java.io.File getExternalStorageDirectory() {
       if (!ConfigManager.getInstance().isEnabled()) {
           return android.os.Environment.getExternalStorageDirectory();
       } else {
           // Static methods have no receiver, so null is passed as the instance along with an
           // empty argument array.
           Invocation invocation = new Invocation("android.os.Environment.getExternalStorageDirectory()", null, new Object[]{});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   return android.os.Environment.getExternalStorageDirectory();
               } catch (Throwable throwable) {
                   throw throwable;
               } finally {
                   // Runs whether the lookup returned or threw, so timing is reported in both
                   // cases; the catch only rethrows the throwable unchanged.
                   if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                   if (bridge.getTp()) bridge.reportTimeCost(invocation);
               }
           } else {
               if (!invocation.shouldBlock()) {
                   try {
                       if (bridge.getTp()) start = System.nanoTime();
                       java.io.File result = android.os.Environment.getExternalStorageDirectory();
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       invocation.setResult(result);
                   } catch (Throwable throwable) {
                       // On the hooked path exceptions are stored rather than thrown here, so the
                       // after-hook still runs and resultBridge decides the outcome.
                       invocation.setThrowable(throwable);
                   }
               }
               bridge.callAfterBridge(invocation);
               if (bridge.getTp()) bridge.reportTimeCost(invocation);
               return (java.io.File) bridge.resultBridge(invocation);
           }
       }
   }

   /**
    * Same flow as the lookup above, but carries the type string as argument 0 of the invocation.
    */
   public static java.io.File getExternalStoragePublicDirectory(java.lang.String type) {
       if (!ConfigManager.getInstance().isEnabled()) {
           return android.os.Environment.getExternalStoragePublicDirectory(type);
       } else {
           Invocation invocation = new Invocation("android.os.Environment.getExternalStoragePublicDirectory(java.lang.String)", null, new Object[]{type});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   return android.os.Environment.getExternalStoragePublicDirectory(type);
               } catch (Throwable throwable) {
                   throw throwable;
               } finally {
                   if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                   if (bridge.getTp()) bridge.reportTimeCost(invocation);
               }
           } else {
               if (!invocation.shouldBlock()) {
                   try {
                       // Re-reading argument 0 lets a before-hook substitute a different directory
                       // type; if a non-String was stored, the failed cast lands in the catch
                       // below.
                       type = (java.lang.String) invocation.getArgL(0);
                       if (bridge.getTp()) start = System.nanoTime();
                       java.io.File result = android.os.Environment.getExternalStoragePublicDirectory(type);
                       // Microseconds are truncated by integer division: 1,999 ns gives 1.
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       invocation.setResult(result);
                   } catch (Throwable throwable) {
                       invocation.setThrowable(throwable);
                   }
               }
               bridge.callAfterBridge(invocation);
               if (bridge.getTp()) bridge.reportTimeCost(invocation);
               return (java.io.File) bridge.resultBridge(invocation);
           }
       }
   }

   /**
    * The root directory lookup follows the same two paths; with no arguments, nothing is re-read
    * before the hooked call.
    */
   public static java.io.File getRootDirectory() {
       if (!ConfigManager.getInstance().isEnabled()) {
           return android.os.Environment.getRootDirectory();
       } else {
           Invocation invocation = new Invocation("android.os.Environment.getRootDirectory()", null, new Object[]{});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   return android.os.Environment.getRootDirectory();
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
                       java.io.File result = android.os.Environment.getRootDirectory();
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       invocation.setResult(result);
                   } catch (Throwable throwable) {
                       invocation.setThrowable(throwable);
                   }
               }
               bridge.callAfterBridge(invocation);
               if (bridge.getTp()) bridge.reportTimeCost(invocation);
               // If the invocation was blocked, neither setResult nor setThrowable ran in this
               // method, so the returned File is whatever resultBridge produces from the
               // invocation's state.
               return (java.io.File) bridge.resultBridge(invocation);
           }
       }
   }

}
