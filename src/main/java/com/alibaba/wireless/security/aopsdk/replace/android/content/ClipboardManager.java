/*
 * Static replacements for six Android ClipboardManager calls, each taking the real clipboard
 * manager as thiz. Every method has the same shape: with ConfigManager disabled it calls the
 * platform directly; otherwise it wraps the call in an Invocation named by the full method
 * signature and asks the AopManager bridge whether to route it through hooks. On the hooked route
 * the before hook may block the call or replace arguments, the platform result or throwable is
 * stored on the Invocation, the after hook runs, and resultBridge or resultBridgeV produces what
 * the caller finally sees. On the plain route the only addition is optional timing in
 * microseconds.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ClipData;
import android.content.ClipDescription;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class ClipboardManager extends AopBridge {

    /**
     * There are no arguments, so params_in is empty and nothing is read back from the Invocation;
     * on the hooked route the before hook's effect is limited to whether the platform clear runs.
     */
    public static void clearPrimaryClip(android.content.ClipboardManager thiz) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            thiz.clearPrimaryClip();
            return;
        }
        //待处理参数
        Object[] params_in = new Object[]{  };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.clearPrimaryClip()", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // If the before hook blocks, clearPrimaryClip is skipped, but callAfterBridge and
        // resultBridgeV still run on an Invocation that this method gave no result or throwable.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    // Timing is measured only when getTp is true; the nanoTime difference divided
                    // by 1000 gives microseconds, e.g. 40,000 ns becomes 40 us.
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    thiz.clearPrimaryClip();
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(null);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            // reportTimeCost comes after callAfterBridge, so the after hook has run before the
            // cost is reported; if the call was blocked, invokeTimeCost is not set here.
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            BCInstance.resultBridgeV(invocation);
        } else {
            // Hooks declined: the platform call runs as is, with no callAfterBridge and no
            // resultBridgeV.
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            // The catch only rethrows; the try is there so the finally block records the time
            // whether the call returns or throws.
            try{
                thiz.clearPrimaryClip();
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * On the hooked route the caller gets whatever resultBridge yields, not necessarily what the
     * platform returned; a null passes straight through, since casting null to ClipData is
     * allowed.
     */
    public static ClipData getPrimaryClip(android.content.ClipboardManager thiz) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            return thiz.getPrimaryClip();
        }
        //待处理参数
        Object[] params_in = new Object[]{  };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.getPrimaryClip()", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    ClipData result = thiz.getPrimaryClip();
                    // Only the getPrimaryClip call falls inside the timed span; setResult runs
                    // afterwards, outside it.
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(result);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            Object resultObject = BCInstance.resultBridge(invocation);
            // resultBridge returns Object; this cast throws ClassCastException if the Invocation
            // ends up holding something that is not ClipData.
            return (ClipData) resultObject;
        } else {
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            try{
                // The value is returned before the finally block runs, so timing and reporting
                // happen after the platform result is fixed but before the caller receives it.
                return thiz.getPrimaryClip();
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Same flow as getPrimaryClip, but the value carried through the Invocation is a
     * ClipDescription.
     */
    public static android.content.ClipDescription getPrimaryClipDescription(android.content.ClipboardManager thiz) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            return thiz.getPrimaryClipDescription();
        }
        //待处理参数
        Object[] params_in = new Object[]{  };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.getPrimaryClipDescription()", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // Nothing is read back from the Invocation here because there are no arguments; only the
        // block decision and result resolution matter.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    ClipDescription result = thiz.getPrimaryClipDescription();
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(result);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            Object resultObject = BCInstance.resultBridge(invocation);
            // A null result passes through the cast unchanged; any other type throws
            // ClassCastException.
            return (ClipDescription) resultObject;
        } else {
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            try{
                return thiz.getPrimaryClipDescription();
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Same flow as the other getters, with the CharSequence stored as the Invocation result and
     * cast back from resultBridge's Object.
     */
    public static java.lang.CharSequence getText(android.content.ClipboardManager thiz) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            return thiz.getText();
        }
        //待处理参数
        Object[] params_in = new Object[]{  };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.getText()", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    CharSequence result = thiz.getText();
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(result);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            Object resultObject = BCInstance.resultBridge(invocation);
            // A null from resultBridge is returned as null, since casting null to CharSequence is
            // legal.
            return (CharSequence) resultObject;
        } else {
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            try{
                // On this route the caller gets the platform text directly, with no result
                // resolution.
                return thiz.getText();
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * The clip sent to the platform on the hooked route is read back from the Invocation at index
     * 0, not taken from the clip parameter, so a value the before hook put there is what gets
     * stored.
     */
    public static void setPrimaryClip(android.content.ClipboardManager thiz, ClipData clip) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            thiz.setPrimaryClip(clip);
            return;
        }
        //待处理参数
        Object[] params_in = new Object[]{ clip };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.setPrimaryClip(android.content.ClipData)", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // A blocked call never touches the clipboard but still runs callAfterBridge and
        // resultBridgeV.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    //若被篡改需要修改
                    ClipData clip_before = (ClipData) invocation.getArgL(0);
                    // If slot 0 held a non-ClipData value, the cast above has already thrown
                    // ClassCastException into the catch, so neither timing nor setPrimaryClip
                    // runs.
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    thiz.setPrimaryClip(clip_before);
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(null);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            // Reporting happens even when the platform call threw, because the throwable was
            // caught and stored before this point.
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            BCInstance.resultBridgeV(invocation);
        } else {
            // The unhooked route passes the caller's original clip; the Invocation's copy of the
            // argument is not consulted.
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            try{
                thiz.setPrimaryClip(clip);
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Same flow as setPrimaryClip, with the text at index 0 of the Invocation being what reaches
     * the platform on the hooked route.
     */
    public static void setText(android.content.ClipboardManager thiz, java.lang.CharSequence text) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            thiz.setText(text);
            return;
        }
        //待处理参数
        Object[] params_in = new Object[]{ text };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.content.ClipboardManager.setText(java.lang.CharSequence)", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // When accepted, a replacement for the text can take effect only through getArgL(0) below,
        // because the local parameter is not used on this route.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    //若被篡改需要修改
                    CharSequence text_before = (java.lang.CharSequence) invocation.getArgL(0);
                    // A value in slot 0 that is not a CharSequence makes the cast above throw, and
                    // the exception is stored on the Invocation rather than thrown here.
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    thiz.setText(text_before);
                    if (BCInstance.getTp()) {
                        ts = (System.nanoTime() - ts)/1000;
                        invocation.invokeTimeCost = ts;
                    }
                    //设置返回值
                    invocation.setResult(null);
                }catch (Throwable t) {
                    //设置异常
                    invocation.setThrowable(t);
                }
            }
            //after处理
            BCInstance.callAfterBridge(invocation);
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            BCInstance.resultBridgeV(invocation);
        } else {
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            try{
                // Any exception from the platform setText reaches the caller unchanged, and the
                // finally block still records its duration.
                thiz.setText(text);
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                // reportTimeCost gets the Invocation whether setText returned or threw, as long as
                // getTp is true.
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

}
