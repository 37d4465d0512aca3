/*
 * Static wrappers stand in for five UsageStatsManager query calls, each taking the receiver as its
 * first argument followed by the platform method's own parameters. When the global config is off,
 * a wrapper calls the platform method directly and nothing else happens. Otherwise it packs the
 * call into an Invocation named by the Java signature string and hands it to the bridge obtained
 * from AopManager. callBeforeBridge picks a hooked or a plain path, shouldBlock can skip the real
 * call, callAfterBridge runs afterwards, and resultBridge supplies the value returned. Call time
 * is measured only while getTp() is true and is reported in microseconds through reportTimeCost.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.app.usage;

import android.app.usage.ConfigurationStats;
import android.app.usage.EventStats;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.List;
import java.util.Map;

public class UsageStatsManager extends AopBridge {

    /**
     * Returns the aggregated map either straight from the platform or, on the hooked path, from
     * whatever resultBridge yields after the before and after hooks have seen the Invocation.
     */
    public static Map queryAndAggregateUsageStats(android.app.usage.UsageStatsManager instance, long beginTime, long endTime) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.queryAndAggregateUsageStats(beginTime, endTime);
        }
        // The signature string names the hooked platform method, and the two long arguments are
        // boxed into the argument array so hooks can read or replace them.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryAndAggregateUsageStats(long,long)",instance,new Object[]{beginTime, endTime});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        // A true result selects the hooked path, where the Invocation carries the result back to
        // the caller; false runs the plain call with timing only.
        if(aopBridge.callBeforeBridge(invocation)){
            // When a before hook marks the call as blocked, the platform method is not called and
            // no result or throwable is set here, so the returned value comes from resultBridge
            // alone.
            if(!invocation.shouldBlock()){
                try{
                    long arg0J;
                    long arg1J;
                    Map<String, UsageStats> _result;
                    // Arguments are read back from the Invocation rather than from the parameters,
                    // so any values a before hook replaced are the ones passed to the platform.
                    arg0J = invocation.getArgJ(0);
                    arg1J = invocation.getArgJ(1);
                    if (aopBridge.getTp()) {
                        // Timing wraps only the platform call, so hook work is not counted;
                        // methodStart stays 0 while getTp() is false.
                        methodStart = System.nanoTime();
                    }
                    _result = instance.queryAndAggregateUsageStats(arg0J,arg1J);
                    if (aopBridge.getTp()) {
                        // Nanoseconds are divided by 1000 to give microseconds, for example a
                        // difference of 2,500,000 ns is stored as 2500.
                        invocation.invokeTimeCost = (System.nanoTime() - methodStart) / 1000;
                    }
                    invocation.setResult(_result);
                }catch (Throwable _t){
                    // A failure from the platform call is recorded on the Invocation instead of
                    // propagating from this block, so the after hook and result handling still
                    // run.
                    invocation.setThrowable(_t);
                }
            }
            // Runs whether the call went through, was blocked or threw, so after hooks see every
            // hooked invocation.
            aopBridge.callAfterBridge(invocation);
            if (aopBridge.getTp()) {
                aopBridge.reportTimeCost(invocation);
            }
            // The raw Map cast matches the unparameterised return type of this wrapper.
            return (Map)aopBridge.resultBridge(invocation);
        }else{
            // Plain path: the original parameters are used, and any exception from the platform
            // call propagates to the caller.
            Map result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.queryAndAggregateUsageStats(beginTime, endTime);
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
     * Same flow as queryAndAggregateUsageStats, for the three-argument query whose first parameter
     * is an int passed through unchanged.
     */
    public static List queryConfigurations(android.app.usage.UsageStatsManager instance, int i, long beginTime, long endTime) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.queryConfigurations(i, beginTime, endTime);
        }
        // The int is boxed at index 0 and the two longs at indexes 1 and 2; the getArg reads below
        // use these same indexes and types.
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryConfigurations(int,long,long)",instance,new Object[]{i, beginTime, endTime});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    int arg0I;
                    long arg1J;
                    long arg2J;
                    List<ConfigurationStats> _result;
                    // getArgI and getArgJ read the int and long slots by position, so a hook that
                    // replaces an argument has to keep its type.
                    arg0I = invocation.getArgI(0);
                    arg1J = invocation.getArgJ(1);
                    arg2J = invocation.getArgJ(2);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.queryConfigurations(arg0I,arg1J,arg2J);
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
            // The list returned may be the platform's list or one that a hook placed on the
            // Invocation.
            return (List)aopBridge.resultBridge(invocation);
        }else{
            List result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.queryConfigurations(i, beginTime, endTime);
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
     * Same flow as queryConfigurations, for the event statistics query.
     */
    public static List queryEventStats(android.app.usage.UsageStatsManager instance, int i, long beginTime, long endTime) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.queryEventStats(i, beginTime, endTime);
        }
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryEventStats(int,long,long)",instance,new Object[]{i, beginTime, endTime});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    int arg0I;
                    long arg1J;
                    long arg2J;
                    List<EventStats> _result;
                    arg0I = invocation.getArgI(0);
                    arg1J = invocation.getArgJ(1);
                    arg2J = invocation.getArgJ(2);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.queryEventStats(arg0I,arg1J,arg2J);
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
            // Returns whatever resultBridge produces for the event statistics call, cast to the
            // raw List return type.
            return (List)aopBridge.resultBridge(invocation);
        }else{
            List result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.queryEventStats(i, beginTime, endTime);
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
     * Same flow as queryAndAggregateUsageStats, for the event query that returns UsageEvents.
     */
    public static UsageEvents queryEvents(android.app.usage.UsageStatsManager instance, long beginTime, long endTime) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.queryEvents(beginTime, endTime);
        }
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryEvents(long,long)",instance,new Object[]{beginTime, endTime});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    long arg0J;
                    long arg1J;
                    // Held as Object because it is only handed to setResult; the cast to
                    // UsageEvents happens when resultBridge's value is returned.
                    Object _result;
                    arg0J = invocation.getArgJ(0);
                    arg1J = invocation.getArgJ(1);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.queryEvents(arg0J,arg1J);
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
            // The cast fails with ClassCastException if the bridge yields a value that is not
            // UsageEvents.
            return (UsageEvents)aopBridge.resultBridge(invocation);
        }else{
            UsageEvents result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                result = instance.queryEvents(beginTime, endTime);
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
     * Same flow as queryConfigurations, for the per-interval usage statistics query.
     */
    public static List queryUsageStats(android.app.usage.UsageStatsManager instance, int i, long beginTime, long endTime) {
        if(!ConfigManager.getInstance().isEnabled()){
            return instance.queryUsageStats(i, beginTime, endTime);
        }
        Invocation invocation = new Invocation("android.app.usage.UsageStatsManager.queryUsageStats(int,long,long)",instance,new Object[]{i, beginTime, endTime});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long methodStart = 0L;
        if(aopBridge.callBeforeBridge(invocation)){
            if(!invocation.shouldBlock()){
                try{
                    int arg0I;
                    long arg1J;
                    long arg2J;
                    List<UsageStats> _result;
                    arg0I = invocation.getArgI(0);
                    arg1J = invocation.getArgJ(1);
                    arg2J = invocation.getArgJ(2);
                    if (aopBridge.getTp()) {
                        methodStart = System.nanoTime();
                    }
                    _result = instance.queryUsageStats(arg0I,arg1J,arg2J);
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
            // As in the other list queries, the caller receives the bridge's result, not
            // necessarily the platform list.
            return (List)aopBridge.resultBridge(invocation);
        }else{
            List result;
            if (aopBridge.getTp()) {
                methodStart = System.nanoTime();
            }
            try{
                // Only this plain path calls the platform with the caller's original arguments
                // after the hook check.
                result = instance.queryUsageStats(i, beginTime, endTime);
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
