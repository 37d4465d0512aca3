/*
 * Static replacements for the three startScan overloads of Android's BluetoothLeScanner, each
 * taking the real scanner as thiz followed by the original arguments. When ConfigManager reports
 * the feature disabled, the call goes straight to the platform method. Otherwise an Invocation
 * holding a signature string, the scanner and the argument array is offered to the bridge from
 * AopManager. If callBeforeBridge accepts it, the before hook, the real call (unless blocked), the
 * after hook and result resolution run in that order; if not, the real call runs with only
 * optional timing. When getTp is true, timing is stored in microseconds on the Invocation and
 * passed to reportTimeCost.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.bluetooth.le;

import android.app.PendingIntent;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;

public class BluetoothLeScanner extends AopBridge {

    /**
     * The PendingIntent overload is the only one here with a return value, so on the hooked path
     * its int result travels through the Invocation and comes back via resultBridge.
     */
    public static int startScan(android.bluetooth.le.BluetoothLeScanner thiz, java.util.List filters, ScanSettings settings, PendingIntent callbackIntent) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            // Disabled path: no Invocation is built and no timing is taken, so the only added cost
            // is the config check.
            return thiz.startScan(filters, settings, callbackIntent);
        }
        //待处理参数
        Object[] params_in = new Object[]{ filters, settings, callbackIntent };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List,android.bluetooth.le.ScanSettings,android.app.PendingIntent)", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // Once callBeforeBridge returns true, callAfterBridge and resultBridge always run, whether
        // the call was blocked, returned normally or threw, because the catch below stores any
        // throwable on the Invocation instead of letting it propagate.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    //若被篡改需要修改
                    List filters_before = (java.util.List) invocation.getArgL(0);
                    // Each cast throws ClassCastException if the before hook left an argument of
                    // another type in that slot; the catch then records it on the Invocation, so
                    // it surfaces only after callAfterBridge.
                    ScanSettings settings_before = (ScanSettings) invocation.getArgL(1);
                    PendingIntent callbackIntent_before = (PendingIntent) invocation.getArgL(2);
                    // The timed span starts after the argument casts, so it measures the platform
                    // call alone.
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    int result = thiz.startScan(filters_before, settings_before, callbackIntent_before);
                    if (BCInstance.getTp()) {
                        // nanoTime difference divided by 1000 gives microseconds, e.g. 2,500,000
                        // ns becomes 2500 us; integer division drops the remainder, so calls under
                        // 1000 ns record 0.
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
            // Reporting comes after callAfterBridge, so the after hook has already seen the
            // Invocation; on a blocked call invokeTimeCost is never assigned in this method.
            if (BCInstance.getTp()) {
                BCInstance.reportTimeCost(invocation);
            }
            //获取result和处理异常
            Object resultObject = BCInstance.resultBridge(invocation);
            // A null from resultBridge yields 0, because casting null to Integer and unboxing it
            // would throw NullPointerException.
            return resultObject == null ? 0 : (Integer) resultObject;
        } else {
            // callBeforeBridge declined: the platform call gets the caller's own arguments, and
            // neither callAfterBridge nor resultBridge is called.
            long ts = 0;
            if (BCInstance.getTp()) {
                ts = System.nanoTime();
            }
            // The catch only rethrows; the try exists so the finally block times the call on both
            // normal return and exception.
            try{
                return thiz.startScan(filters, settings, callbackIntent);
            }catch (Throwable t){
                //只抛出到上层
                throw t;
            }finally {
                //性能日志统计，时间单位：us
                if (BCInstance.getTp()) {
                    ts = (System.nanoTime() - ts)/1000;
                    invocation.invokeTimeCost = ts;
                }
                // In this branch the Invocation has been through callBeforeBridge only, yet it
                // still goes to reportTimeCost with the measured time.
                if (BCInstance.getTp()) {
                    BCInstance.reportTimeCost(invocation);
                }
            }
        }
    }

    /**
     * Void overload: setResult(null) marks completion, and resultBridgeV is used in place of
     * resultBridge since nothing is returned.
     */
    public static void startScan(android.bluetooth.le.BluetoothLeScanner thiz, ScanCallback callback) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            thiz.startScan(callback);
            return;
        }
        //待处理参数
        Object[] params_in = new Object[]{ callback };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(android.bluetooth.le.ScanCallback)", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    //若被篡改需要修改
                    ScanCallback callback_before = (ScanCallback) invocation.getArgL(0);
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    thiz.startScan(callback_before);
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
                thiz.startScan(callback);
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
     * Same flow as the callback-only overload, with three arguments read back from the Invocation
     * at indexes 0, 1 and 2, in the same order as params_in.
     */
    public static void startScan(android.bluetooth.le.BluetoothLeScanner thiz, java.util.List filters, ScanSettings settings, ScanCallback callback) {
        //检测aop开关
        if(!ConfigManager.getInstance().isEnabled()){
            thiz.startScan(filters, settings, callback);
            return;
        }
        //待处理参数
        Object[] params_in = new Object[]{ filters, settings, callback };
        //构造invocation, aop入参
        Invocation invocation = new Invocation("android.bluetooth.le.BluetoothLeScanner.startScan(java.util.List,android.bluetooth.le.ScanSettings,android.bluetooth.le.ScanCallback)", thiz, params_in);
        //获取bridge实例
        AopBridge BCInstance = AopManager.getInstance().getBridge();
        // A blocked call skips startScan and any argument reading, but still reaches
        // callAfterBridge and resultBridgeV.
        if (BCInstance.callBeforeBridge(invocation)) {
            //before处理阻断
            if (!invocation.shouldBlock()){
                //before处理无异常
                try{
                    //若被篡改需要修改
                    List filters_before = (java.util.List) invocation.getArgL(0);
                    ScanSettings settings_before = (ScanSettings) invocation.getArgL(1);
                    ScanCallback callback_before = (ScanCallback) invocation.getArgL(2);
                    long ts = 0;
                    if (BCInstance.getTp()) {
                        ts = System.nanoTime();
                    }
                    //调用原有逻辑
                    thiz.startScan(filters_before, settings_before, callback_before);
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
                // The unhooked route passes the caller's filters, settings and callback unchanged;
                // nothing is read from the Invocation.
                thiz.startScan(filters, settings, callback);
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

}
