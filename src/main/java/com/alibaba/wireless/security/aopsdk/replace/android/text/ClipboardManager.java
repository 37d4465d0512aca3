/*
 * Intercepts the deprecated android.text.ClipboardManager setText and getText calls through static
 * methods that take the clipboard object as their first argument. When ConfigManager reports the
 * feature disabled, the call goes straight through. Otherwise an Invocation is built and sent to
 * the bridge from AopManager: the before hook runs, then the real call, then the after hook, and
 * the bridge produces the final outcome. Call time is measured only while the bridge's getTp() is
 * true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.text;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ClipboardManager extends AopBridge{

	@SuppressWarnings("deprecation")
	public static void setText(android.text.ClipboardManager thisObject, CharSequence text) {
		// With the feature disabled, no Invocation is built and no hook runs.
		if(!ConfigManager.getInstance().isEnabled()){
			thisObject.setText(text);
		}else{
			// The signature string names the intercepted method for the bridge, and the argument
			// array exposes the text to hooks by index.
			Invocation invocation = new Invocation("android.text.ClipboardManager.setText(java.lang.CharSequence)", thisObject, new Object[]{text});
			AopBridge bridge = AopManager.getInstance().getBridge();
			long t1 = 0L;
			// A false answer selects the plain branch below, which passes the original text but
			// still reports timing.
			if(bridge.callBeforeBridge(invocation)){
				// When the call is blocked, setText is skipped and no result or throwable is
				// stored, but the after hook and result step still run.
				if(!invocation.shouldBlock()){
		            try{
		            	// The text is read back from the Invocation, so setText receives whatever
		            	// value the Invocation holds after the before hook.
		            	CharSequence temp0 = (CharSequence) invocation.getArgL(0);
		            	if(bridge.getTp()){
		            		t1 = System.nanoTime();
		            	}
		            	thisObject.setText(temp0);
		            	if(bridge.getTp()){
		            		// Dividing nanoseconds by 1000 gives microseconds: 2,500,000 ns
		            		// elapsed stores 2500.
		            		invocation.invokeTimeCost = (System.nanoTime() - t1)/1000;
		            	}
		            	invocation.setResult(null);
		            }catch (Throwable e) {
						// The exception is kept on the Invocation instead of propagating here, and
						// the caller's outcome is left to resultBridgeV.
						invocation.setThrowable(e);
					}
				}
				bridge.callAfterBridge(invocation);
				if(bridge.getTp()){
					bridge.reportTimeCost(invocation);
				}
				bridge.resultBridgeV(invocation);
			}else{
				if(bridge.getTp()){
					t1 = System.nanoTime();
				}
				try{
					thisObject.setText(text);
				}catch (Throwable t) {
					throw t;
				}finally{
					// Running in finally means the timing is reported whether setText returns or
					// throws.
					if(bridge.getTp()){
						invocation.invokeTimeCost = (System.nanoTime() - t1)/1000;
					}
					if(bridge.getTp()){
						bridge.reportTimeCost(invocation);
					}
				}
			}
		}
	}
	
	/**
	 * Follows the same flow as setText, but the value read is stored as the Invocation result.
	 */
	@SuppressWarnings("deprecation")
	public static java.lang.CharSequence getText(android.text.ClipboardManager thisObject) {
		if(!ConfigManager.getInstance().isEnabled()){
			return thisObject.getText();
		}else{
			Invocation invocation = new Invocation("android.text.ClipboardManager.getText()", thisObject, new Object[]{});
			AopBridge bridge = AopManager.getInstance().getBridge();
			long t1 = 0L;
			if(bridge.callBeforeBridge(invocation)){
				if(!invocation.shouldBlock()){
		            try{
		            	if(bridge.getTp()){
		            		t1 = System.nanoTime();
		            	}
		            	java.lang.CharSequence value = thisObject.getText();
		            	if(bridge.getTp()){
		            		invocation.invokeTimeCost =  (System.nanoTime() - t1)/1000;
		            	}
		            	invocation.setResult(value);
		            }catch(Throwable e){
		            	invocation.setThrowable(e);
		            }
				}
				bridge.callAfterBridge(invocation);
				if(bridge.getTp()){
					bridge.reportTimeCost(invocation);
				}
				// The returned value comes from resultBridge, not directly from getText, and is
				// cast to CharSequence.
				return (java.lang.CharSequence) bridge.resultBridge(invocation);
			}else{
				if(bridge.getTp()){
					t1 = System.nanoTime();
				}
				try{
					return thisObject.getText();
				}catch (Throwable t) {
					throw t;
				}finally{
					if(bridge.getTp()){
						invocation.invokeTimeCost = (System.nanoTime() - t1)/1000;
					}
					if(bridge.getTp()){
						bridge.reportTimeCost(invocation);
					}
				}
			}
		}
	}
	
	
}
