/*
 * Static wrappers stand in for BluetoothAdapter's address lookup, classic discovery and both LE
 * scan overloads, taking the adapter as the first argument. With the global config off they call
 * the adapter directly. Otherwise each call becomes an Invocation named by its signature string
 * and passes through the AopManager bridge: callBeforeBridge chooses the hooked path, shouldBlock
 * can skip the adapter call, callAfterBridge follows, and resultBridge gives the return value. The
 * three boolean wrappers turn a null bridge result into false, and timing in microseconds is
 * reported only while getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.bluetooth;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.UUID;

public class BluetoothAdapter extends AopBridge {

    /**
     * The empty argument array reflects that the adapter method takes no parameters, so hooks can
     * only see or replace the result.
     */
    public static String getAddress(android.bluetooth.BluetoothAdapter instance) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.getAddress();
        }
        Invocation invocation = new Invocation("android.bluetooth.BluetoothAdapter.getAddress()",instance,new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            // If the call is blocked, getAddress is never reached, and the string returned is
            // whatever resultBridge holds for the Invocation.
            if(!invocation.shouldBlock()){
                try{
                    Object _result;
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.getAddress();
                    if (aopBridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                    }
                    invocation.setResult(_result);
                }catch (Throwable _t){
                    // The exception is kept on the Invocation so callAfterBridge and
                    // reportTimeCost below still run.
                    invocation.setThrowable(_t);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The cast fails with ClassCastException if the bridge result is not a String; a null
            // result is returned as null.
            return (String)aopBridge.resultBridge(invocation);
        }else{
            String result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.getAddress();
            }finally {
                if (aopBridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                }
                if (aopBridge.getTp()) {
                    aopBridge.reportTimeCost(invocation);
                }
            }
            return result;
        }
    }

    /**
     * Boolean variant of the same flow; the adapter's primitive result is autoboxed when stored
     * with setResult.
     */
    public static boolean startDiscovery(android.bluetooth.BluetoothAdapter instance) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.startDiscovery();
        }
        Invocation invocation = new Invocation("android.bluetooth.BluetoothAdapter.startDiscovery()",instance,new Object[]{});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    Object _result;
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.startDiscovery();
                    if (aopBridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                    }
                    // The autoboxed Boolean is stored so that resultBridge can later unbox it or a
                    // hook can swap it.
                    invocation.setResult(_result);
                }catch (Throwable _t){
                    invocation.setThrowable(_t);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            Object result = aopBridge.resultBridge(invocation);
            // A null bridge result, as when no result was set on a blocked call, becomes false;
            // any non-null value must be a Boolean or the cast fails.
            return result!=null?(Boolean)result:false;
        }else{
            boolean result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                // Plain path: the primitive result is returned directly and exceptions from the
                // adapter reach the caller after timing in finally.
                result = instance.startDiscovery();
            }finally {
                if (aopBridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                }
                if (aopBridge.getTp()) {
                    aopBridge.reportTimeCost(invocation);
                }
            }
            return result;
        }
    }

    /**
     * Wrapper for the single-callback LE scan, with the callback carried in the Invocation as a
     * reference argument.
     */
    public static boolean startLeScan(android.bluetooth.BluetoothAdapter instance, android.bluetooth.BluetoothAdapter.LeScanCallback callback) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.startLeScan(callback);
        }
        Invocation invocation = new Invocation("android.bluetooth.BluetoothAdapter.startLeScan(android.bluetooth.BluetoothAdapter$LeScanCallback)",instance,new Object[]{callback});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    android.bluetooth.BluetoothAdapter.LeScanCallback arg0L;
                    Object _result;
                    // The callback is read back with getArgL and cast, so a before hook may
                    // substitute another LeScanCallback or null.
                    arg0L = (android.bluetooth.BluetoothAdapter.LeScanCallback)invocation.getArgL(0);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.startLeScan(arg0L);
                    if (aopBridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                    }
                    invocation.setResult(_result);
                }catch (Throwable _t){
                    invocation.setThrowable(_t);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            Object result = aopBridge.resultBridge(invocation);
            // Null maps to false in the same way as in startDiscovery.
            return result!=null?(Boolean)result:false;
        }else{
            boolean result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.startLeScan(callback);
            }finally {
                if (aopBridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                }
                if (aopBridge.getTp()) {
                    aopBridge.reportTimeCost(invocation);
                }
            }
            return result;
        }
    }

    /**
     * Wrapper for the LE scan overload that filters by service UUIDs; the array and the callback
     * sit at indexes 0 and 1.
     */
    public static boolean startLeScan(android.bluetooth.BluetoothAdapter instance, UUID[] ids, android.bluetooth.BluetoothAdapter.LeScanCallback callback) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.startLeScan(ids, callback);
        }
        // The UUID array is stored as one reference element, not spread out, so getArgL(0) returns
        // the whole array.
        Invocation invocation = new Invocation("android.bluetooth.BluetoothAdapter.startLeScan(java.util.UUID[],android.bluetooth.BluetoothAdapter$LeScanCallback)",instance,new Object[]{ids, callback});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    UUID[] arg0L;
                    android.bluetooth.BluetoothAdapter.LeScanCallback arg1L;
                    Object _result;
                    // Both values are cast back from Object, so a hook that replaces them has to
                    // supply a UUID[] and a LeScanCallback.
                    arg0L = (UUID[])invocation.getArgL(0);
                    arg1L = (android.bluetooth.BluetoothAdapter.LeScanCallback)invocation.getArgL(1);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.startLeScan(arg0L,arg1L);
                    if (aopBridge.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                    }
                    invocation.setResult(_result);
                }catch (Throwable _t){
                    invocation.setThrowable(_t);
                }
            }
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            Object result = aopBridge.resultBridge(invocation);
            // Same null-to-false mapping as the other boolean wrappers.
            return result!=null?(Boolean)result:false;
        }else{
            boolean result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                // The original ids and callback are used here because the plain path does not read
                // arguments back from the Invocation.
                result = instance.startLeScan(ids, callback);
            }finally {
                if (aopBridge.getTp()) {
                    invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                }
                if (aopBridge.getTp()) {
                    aopBridge.reportTimeCost(invocation);
                }
            }
            return result;
        }
    }

}
