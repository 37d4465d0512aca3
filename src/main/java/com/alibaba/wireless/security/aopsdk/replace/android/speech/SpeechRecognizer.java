/*
 * Intercepts SpeechRecognizer.startListening on a given recognizer. It calls the method directly
 * when the configuration is disabled, and otherwise passes an Invocation with the recognizer and
 * intent through the bridge's before and after hooks, which may replace the intent or block the
 * call.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.speech;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class SpeechRecognizer extends AopBridge {

   public static void startListening(android.speech.SpeechRecognizer instance, android.content.Intent recognizerIntent) {
       if (!ConfigManager.getInstance().isEnabled()) {
           instance.startListening(recognizerIntent);
       } else {
           Invocation invocation = new Invocation("android.speech.SpeechRecognizer.startListening(android.content.Intent)", instance, new Object[]{recognizerIntent});
           AopBridge bridge = AopManager.getInstance().getBridge();
           long start = 0;
           // False from the before-hook runs startListening with the caller's intent and lets any
           // throwable escape after timing is reported.
           if (!bridge.callBeforeBridge(invocation)) {
               if (bridge.getTp()) start = System.nanoTime();
               try {
                   instance.startListening(recognizerIntent);
               } catch (Throwable throwable) {
                   throw throwable;
               } finally {
                   if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                   if (bridge.getTp()) bridge.reportTimeCost(invocation);
               }
           } else {
               if (!invocation.shouldBlock()) {
                   try {
                       // The intent is taken back from the invocation, so a hook may swap it
                       // before the recognizer starts.
                       recognizerIntent = (android.content.Intent) invocation.getArgL(0);
                       if (bridge.getTp()) start = System.nanoTime();
                       instance.startListening(recognizerIntent);
                       if (bridge.getTp()) invocation.invokeTimeCost = (System.nanoTime() - start) / 1000;
                       // A void call has no value, so null is recorded as the result on success;
                       // resultBridgeV then finishes the call without returning anything.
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
