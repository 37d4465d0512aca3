/*
 * Intercepts reads and writes of Android's Secure, System and Global settings tables by sending
 * each static call through a shared AOP bridge, with one nested class per table that mirrors the
 * platform methods it covers. Each call first asks ConfigManager whether interception is on. If it
 * is, the call packs its arguments into a fresh Invocation keyed by the full platform signature
 * and gets the bridge from AopManager. When callBeforeBridge accepts, the real call runs on
 * arguments read back from the invocation, its value or throwable is stored there, and then
 * callAfterBridge, optional time reporting and resultBridge run in that order. When
 * callBeforeBridge declines, the platform method runs directly on the original arguments and is
 * only timed and reported, and no state is kept between calls beyond those two singletons.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

/**
 * Drop-in replacements for static methods of android.provider.Settings and its Secure, System and
 * Global tables. Every method has the same shape. When the SDK config is off, it makes a plain
 * platform call. Otherwise it builds an Invocation and runs it through the bridge before and after
 * the real call. Each method keeps the platform signature, because
 * failures from the real call are either stored on the invocation or rethrown unchanged.
 */
public class Settings extends AopBridge {

    /**
     * Holds replacements for part of android.provider.Settings.Secure: the float, int and long
     * getters with and without a default, plus getString and getUriFor. No write methods are
     * wrapped for this table.
     */
    public static class Secure {
        /**
         * Returns the float stored under key s in the secure table, or whatever the bridge hands
         * back in its place. The throws clause matches the platform overload, which raises
         * SettingNotFoundException when the key is absent or not a number. On the disabled and
         * direct paths that exception leaves this method as the platform threw it. On the
         * intercepted path it is first caught into the invocation.
         */
        public static float getFloat(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            // Fallback result for the intercepted path. The disabled and direct paths return or
            // throw from inside their own branches and never read it.
            float floatValue = 0;
            // The config is checked on every call, before any Invocation is allocated. With the
            // SDK off, the cost is one lookup, and the call, its value and its exceptions are
            // exactly what the platform produces.
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getFloat(contentResolver, s);
            }
            // Declared final and left unassigned. Java's definite-assignment rules allow one
            // assignment on each path: inside the intercepted try block or at the start of the
            // direct branch. Because tp can still be unassigned after a blocked call or one that
            // fails before it is set, the reporting code below calls bridge.getTp() again instead
            // of reading tp.
            final boolean tp;
            // Arguments are boxed into an Object array in parameter order. Each slot index here
            // must match the index passed to getArgL below, so adding or reordering a parameter
            // means changing both places.
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            // The key is the binary name of the nested platform class, with $ before Secure,
            // followed by the fully qualified parameter types. The parameter list is what keeps
            // this overload apart from the three-argument getFloat that follows.
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getFloat(android.content.ContentResolver,java.lang.String)", null, args);
            // The bridge is fetched from the AopManager singleton on each call and not cached in a
            // field, so whatever getBridge returns at call time is the one used.
            AopBridge bridge = AopManager.getInstance().getBridge();
            // A true result sends the call through the intercepted path below. False skips both
            // hooks and the result step, and runs the platform method on the original parameters
            // in the else branch, with timing only.
            if (bridge.callBeforeBridge(invocation)) {
                // When the invocation is marked to block, the real setting is never read and
                // neither setResult nor setThrowable is called. The value the caller gets then
                // comes only from resultBridge after callAfterBridge.
                if (!invocation.shouldBlock()) {
                    try {
                        // Arguments are read back from the invocation rather than taken from the
                        // parameters, so the platform call uses whatever the invocation holds
                        // after callBeforeBridge. The casts require slot 0 to hold a
                        // ContentResolver and slot 1 a String. A ClassCastException here is inside
                        // the try and is stored as the invocation's throwable.
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        // Sampled after the before hook has run, so the timing decision reflects
                        // the flag at the moment of the real call.
                        tp = bridge.getTp();
                        if (tp) {
                            // The clock is read only when the flag is on. With timing off,
                            // invokeBegin stays 0 and no clock call is made on this path.
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.Secure.getFloat(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            // Elapsed nanoseconds divided by 1000 gives whole microseconds,
                            // truncated. A start of 2,000,000 ns and an end of 2,350,900 ns store
                            // 350, and any call under 1,000 ns stores 0. Only the platform call is
                            // inside the measured span, not the hooks.
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // The primitive float is autoboxed to Float here. The cast after
                        // resultBridge expects a Float, so a value stored or substituted for this
                        // key has to be boxed from a float.
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        // Catching Throwable means a SettingNotFoundException for a missing key,
                        // as well as runtime errors, is recorded instead of propagating, and
                        // callAfterBridge still runs. On that path invokeTimeCost is not set,
                        // because its assignment comes after the call that failed.
                        invocation.setThrowable(throwable);
                    }
                }
                // Runs on every intercepted path: blocked or not, succeeded or failed. The fixed
                // order is after hook, then time report, then result.
                bridge.callAfterBridge(invocation);
                // getTp is queried again instead of reading tp, which the compiler cannot treat as
                // assigned here: a blocked call never sets it, and a failed argument cast skips
                // it.
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // Fetches the stored or substituted outcome as an Object. On the intercepted path
                // this is the only source of the value returned to the caller.
                Object tmp_result = bridge.resultBridge(invocation);
                // The conditional has type float, so a non-null Float is unboxed and null becomes
                // 0.0f. A non-null value of another type, such as Double, fails the cast with
                // ClassCastException.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                // Direct path, taken when callBeforeBridge declines. The Invocation built above is
                // used here only to carry invokeTimeCost to reportTimeCost.
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                // The try is here only to pair the call with the finally block. The value goes
                // straight from the platform to the caller and never through floatValue.
                try {
                    // 执行原函数
                    // The finally block runs before this value leaves the method, so successful
                    // calls are timed and reported too.
                    return android.provider.Settings.Secure.getFloat(contentResolver, s);
                } catch (Throwable ex) {
                    // Rethrowing a caught Throwable compiles under the narrow throws clause
                    // because of Java's precise rethrow: only the checked exceptions the try body
                    // can throw, here SettingNotFoundException, count as thrown.
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        // Measured in the finally block, so a call that throws is timed as well,
                        // up to the moment the exception reached this block.
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    // The report is made even though neither callBeforeBridge's accepting path nor
                    // callAfterBridge saw this invocation after the before check.
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            // Reached only from the intercepted path, because the direct branch returns or throws
            // from inside its try.
            return floatValue;
        }

        /**
         * Returns the secure float for s, or defaultValue when the platform finds no usable value.
         * It declares no checked exception, because the platform overload handles the missing-key
         * case by returning the default.
         */
        public static float getFloat(ContentResolver contentResolver, String s, float defaultValue) {
            float floatValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getFloat(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            // defaultValue is autoboxed to Float for slot 2. Below it is read back as a primitive,
            // so the fallback passed to the platform is whatever slot 2 holds after
            // callBeforeBridge.
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getFloat(android.content.ContentResolver,java.lang.String,float)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // This read is inside the try, so an exception raised while reading slot
                         // 2 is stored on the invocation like a failure of the platform call.
                         float tmp_defaultValue = invocation.getArgF(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.Secure.getFloat(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: with defaultValue 1.5f and the key absent, the platform returns 1.5f,
                // which is boxed into the invocation. Unless the bridge returns something else,
                // the cast and unboxing give back 1.5f. A null from resultBridge returns 0.0f, not
                // the caller's default.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Secure.getFloat(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    // The three-argument platform call declares no checked exception, so precise
                    // rethrow lets this compile with no throws clause. Only unchecked exceptions
                    // and errors can arrive here.
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return floatValue;
        }

        /**
         * Int counterpart of the two-argument secure getFloat: the same key lookup, the same
         * SettingNotFoundException contract, and the same intercepted and direct paths, with int
         * in place of float.
         */
        public static int getInt(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getInt(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            // The parameter list is part of the key, so this entry differs from the
            // int-with-default overload only by its trailing ,int.
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getInt(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.Secure.getInt(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // Autoboxed to Integer. The cast after resultBridge needs an Integer, so a
                        // Long or Short stored for this key would fail there.
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Null maps to 0, which is also a valid stored setting. On this path a caller
                // cannot tell a real 0 from a null bridge result.
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    // Returned after the finally block has recorded and reported the time.
                    return android.provider.Settings.Secure.getInt(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        // Example: a start of 10,000,000 ns and an end of 10,004,200 ns give 4,200
                        // ns, stored as 4 after integer division by 1000.
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Returns the secure int for s, or defaultValue. The platform overload reports a missing
         * or non-numeric value by returning the default rather than throwing, so no throws clause
         * is needed.
         */
        public static int getInt(ContentResolver contentResolver, String s, int defaultValue) {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getInt(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            // Boxed to Integer in slot 2 and read back as a primitive int below. The platform
            // therefore receives the fallback held in the invocation, not necessarily the one
            // passed in.
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getInt(android.content.ContentResolver,java.lang.String,int)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         int tmp_defaultValue = invocation.getArgI(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.Secure.getInt(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue -1 with the key absent yields -1 from the platform, stored
                // as Integer -1 and returned as -1. A null from resultBridge would return 0
                // instead, not -1.
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Secure.getInt(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        // Timed in the finally block, so a runtime exception from the platform
                        // call is still timed and reported before it propagates.
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Long reader for the secure table with the throwing contract of the two-argument getters.
         * The 64-bit value passes through the invocation boxed as Long.
         */
        public static long getLong(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getLong(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            // The key ends in the two-parameter list, keeping it distinct from the getLong
            // overload that takes a default.
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getLong(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.Secure.getLong(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // Stored as Long. A setting such as 3,000,000,000, too large for an int,
                        // survives the round trip because the cast after resultBridge is to Long,
                        // not Integer.
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // The int literal 0 in the conditional is widened to long, so null yields 0L.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Secure.getLong(contentResolver, s);
                } catch (Throwable ex) {
                    // SettingNotFoundException is the only checked exception that can pass here,
                    // which is why the signature declares it and nothing broader.
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Long reader for the secure table with a fallback. Like the other default-taking
         * overloads, it declares no checked exception.
         */
        public static long getLong(ContentResolver contentResolver, String s, long defaultValue) {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getLong(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getLong(android.content.ContentResolver,java.lang.String,long)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // Read back as a primitive long from slot 2, which was boxed from
                         // defaultValue above. The read sits inside the try, so a failure here is
                         // stored on the invocation.
                         long tmp_defaultValue = invocation.getArgJ(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.Secure.getLong(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a defaultValue of 60000 and no stored value give 60000 from the
                // platform, returned as 60000L. A null from resultBridge gives 0.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Secure.getLong(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Returns the raw string stored under s in the secure table. The platform returns null for
         * a missing key, and with no numeric default involved that null reaches the caller
         * unchanged on every path.
         */
        public static String getString(ContentResolver contentResolver, String s) {
            // Used only by the intercepted path, and assigned there without a null check.
            String stringValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getString(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getString(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         String tmp_result = android.provider.Settings.Secure.getString(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // A plain cast with no default: a null result stays null, and a non-String result
                // throws ClassCastException.
                stringValue = (String)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    // Returned after the finally block has reported the time.
                    return android.provider.Settings.Secure.getString(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        // Microseconds are recorded whether the lookup returned a string, returned
                        // null, or threw.
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return stringValue;
        }

        /**
         * Builds the content Uri for setting s in the secure table. It takes no ContentResolver,
         * so the invocation carries a single argument.
         */
        public static Uri getUriFor(String s) {
            Uri uriValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Secure.getUriFor(s);
            }
            final boolean tp;
            Object[] args = new Object[1];
            // Slot 0 here is the key string, unlike the readers above where slot 0 is the
            // resolver. The getArgL(0) read below casts it back to String.
            args[0] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Secure.getUriFor(java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        final String tmp_s = (String)invocation.getArgL(0);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         Uri tmp_result = android.provider.Settings.Secure.getUriFor(tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // The cast passes null through, so a null bridge result returns a null Uri. A
                // non-Uri object fails the cast.
                uriValue = (Uri)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Secure.getUriFor(s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        // No settings store is queried here, so the recorded time covers only
                        // building the Uri.
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return uriValue;
        }
    }

    /**
     * Replaces System-table methods, including the writes putConfiguration, putFloat, putInt,
     * putLong and putString, the canWrite check, and getShowGTalkServiceStatus with its setter.
     * Because this member class is named System, it hides java.lang.System everywhere inside
     * Settings, which is why every clock read in the file spells out java.lang.System.
     */
    public static class System {
        /**
         * Wraps the check of whether the app may modify system settings. It takes a Context rather
         * than a ContentResolver, so slot 0 holds the Context.
         */
        public static boolean canWrite(Context context) {
            boolean booleanValue = false;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.canWrite(context);
            }
            final boolean tp;
            Object[] args = new Object[1];
            args[0] = context;
            Invocation invocation = new Invocation("android.provider.Settings$System.canWrite(android.content.Context)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // Cast back to Context. Any other object in slot 0 throws inside the try,
                        // and the exception is stored on the invocation.
                        Context tmp_context = (Context)invocation.getArgL(0);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.canWrite(tmp_context);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // A null result becomes false, so when the bridge returns nothing the caller gets
                // the same answer as a denied permission.
                booleanValue = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    // Returned after the finally block has recorded the time.
                    return android.provider.Settings.System.canWrite(context);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return booleanValue;
        }

        /**
         * Void wrapper. The platform method fills the passed Configuration in place from system
         * settings, so its effect is the change to the object in args[1], not a return value.
         */
        public static void getConfiguration(ContentResolver contentResolver, Configuration configuration) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                android.provider.Settings.System.getConfiguration(contentResolver, configuration);
                // The explicit return is needed because a void method has no value to return from
                // the call, and falling through would also run the intercepted path.
                return;
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = configuration;
            Invocation invocation = new Invocation("android.provider.Settings$System.getConfiguration(android.content.ContentResolver,android.content.res.Configuration)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        // Only the reference is read back. The platform fills whatever object slot
                        // 1 holds after callBeforeBridge, so if that slot held a different object,
                        // the caller's own Configuration would not be the one filled.
                        final Configuration tmp_configuration = (Configuration)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                        android.provider.Settings.System.getConfiguration(tmp_contentResolver,tmp_configuration);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // A void call has no value, so null is stored as its result. The non-void
                        // wrappers store a boxed value here instead.
                        invocation.setResult(null);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // The void variant of resultBridge is called only for what it does. There is
                // nothing to give the caller.
                bridge.resultBridgeV(invocation);
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                // Unlike the returning wrappers, control leaves the finally block and reaches the
                // end of the method, since there is nothing to return.
                try {
                    // 执行原函数
                    android.provider.Settings.System.getConfiguration(contentResolver, configuration);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }

        /**
         * Same logic as the secure float reader, applied to the System table. Only the platform
         * class and the Settings$System prefix of the key differ.
         */
        public static float getFloat(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            float floatValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getFloat(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            // This string differs from the secure and global getFloat keys only in the nested
            // class name, so each table's getFloat has its own key.
            Invocation invocation = new Invocation("android.provider.Settings$System.getFloat(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.System.getFloat(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a stored value of 0.75 comes back from the platform as 0.75f, is boxed
                // to Float, and is unboxed here to 0.75f.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getFloat(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return floatValue;
        }

        /**
         * Float reader with fallback for the System table. It declares no checked exception
         * because the platform overload returns defaultValue for a missing or non-numeric entry.
         */
        public static float getFloat(ContentResolver contentResolver, String s, float defaultValue) {
            float floatValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getFloat(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$System.getFloat(android.content.ContentResolver,java.lang.String,float)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // Read as a primitive float from slot 2. With defaultValue 2.0f passed in
                         // and slot 2 left as it was, the platform receives 2.0f.
                         float tmp_defaultValue = invocation.getArgF(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.System.getFloat(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Null becomes 0.0f here rather than the caller's defaultValue, which this line
                // never consults.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getFloat(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return floatValue;
        }

        /**
         * Int reader for the System table. It throws SettingNotFoundException when s has no usable
         * value, on the direct paths as the platform threw it.
         */
        public static int getInt(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getInt(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$System.getInt(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.System.getInt(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // Boxed to Integer so the later cast to Integer succeeds. A stored value
                        // of 128 round-trips as 128.
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                // On this path a SettingNotFoundException from the platform passes the rethrow
                // unchanged, after the finally block has recorded and reported its timing.
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getInt(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Int reader with fallback for the System table, with no checked exception.
         */
        public static int getInt(ContentResolver contentResolver, String s, int defaultValue) {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getInt(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$System.getInt(android.content.ContentResolver,java.lang.String,int)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // This read is inside the try, so any exception it raises is stored on
                         // the invocation like a failure of the platform call itself.
                         int tmp_defaultValue = invocation.getArgI(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.System.getInt(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue 0 with a missing key gives 0, which cannot be told apart
                // from a null bridge result, since that also gives 0.
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getInt(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Long reader for the System table that throws SettingNotFoundException when s is missing
         * or not a number.
         */
        public static long getLong(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getLong(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$System.getLong(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.System.getLong(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        // Stored as Long, matching the Long cast after resultBridge. A value of
                        // 86,400,000 passes through unchanged.
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Null yields 0L through the widened conditional.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getLong(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Long reader with fallback for the System table.
         */
        public static long getLong(ContentResolver contentResolver, String s, long defaultValue) {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getLong(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$System.getLong(android.content.ContentResolver,java.lang.String,long)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // Read back as a primitive long, so a fallback of 5000L passed in reaches
                         // the platform as 5000L unless slot 2 changed.
                         long tmp_defaultValue = invocation.getArgJ(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.System.getLong(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue 5000L with an absent key returns 5000L from the platform,
                // stored as Long, then cast and unboxed back to 5000L.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getLong(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Wraps the platform boolean getter that takes only a ContentResolver. The single argument
         * sits in slot 0.
         */
        public static boolean getShowGTalkServiceStatus(ContentResolver contentResolver) {
            boolean booleanValue = false;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getShowGTalkServiceStatus(contentResolver);
            }
            final boolean tp;
            Object[] args = new Object[1];
            args[0] = contentResolver;
            Invocation invocation = new Invocation("android.provider.Settings$System.getShowGTalkServiceStatus(android.content.ContentResolver)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.getShowGTalkServiceStatus(tmp_contentResolver);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // A null bridge result is returned to the caller as false.
                booleanValue = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getShowGTalkServiceStatus(contentResolver);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return booleanValue;
        }

        /**
         * String reader for the System table. A null for a missing key reaches the caller
         * unchanged.
         */
        public static String getString(ContentResolver contentResolver, String s) {
            String stringValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getString(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$System.getString(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         String tmp_result = android.provider.Settings.System.getString(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // No default is applied, so a null from resultBridge and a missing setting both
                // reach the caller as null.
                stringValue = (String)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getString(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return stringValue;
        }

        /**
         * Builds the content Uri for a System-table key. The only argument is the key string in
         * slot 0.
         */
        public static Uri getUriFor(String s) {
            Uri uriValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.getUriFor(s);
            }
            final boolean tp;
            Object[] args = new Object[1];
            args[0] = s;
            Invocation invocation = new Invocation("android.provider.Settings$System.getUriFor(java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        final String tmp_s = (String)invocation.getArgL(0);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         Uri tmp_result = android.provider.Settings.System.getUriFor(tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // A cast with no conversion: null stays null, and any non-Uri object throws
                // ClassCastException.
                uriValue = (Uri)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.System.getUriFor(s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return uriValue;
        }

        /**
         * Writes the fields of a Configuration to system settings and returns the platform's
         * boolean result.
         */
        public static boolean putConfiguration(ContentResolver contentResolver, Configuration configuration) {
            boolean booleanValue = false;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.putConfiguration(contentResolver, configuration);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = configuration;
            Invocation invocation = new Invocation("android.provider.Settings$System.putConfiguration(android.content.ContentResolver,android.content.res.Configuration)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        // Read back as a reference. The platform writes from whatever object slot
                        // 1 holds at call time.
                        final Configuration tmp_configuration = (Configuration)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.putConfiguration(tmp_contentResolver,tmp_configuration);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Null becomes false, the same value the platform uses for a write that did not
                // succeed, so a null bridge result reads as a failed write.
                booleanValue = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    // Returned after the finally block has recorded the time.
                    return android.provider.Settings.System.putConfiguration(contentResolver, configuration);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return booleanValue;
        }

        /**
         * Writes a float under key s in the System table. Unlike the getters, the result variable
         * is declared after the config check, and the direct branch assigns it instead of
         * returning from inside the try, so both non-disabled paths leave through the final
         * return.
         */
        public static boolean putFloat(ContentResolver contentResolver, String s, float value) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.putFloat(contentResolver, s, value);
            }
            // The initial false is never returned: each branch overwrites it or leaves by an
            // exception.
            boolean result = false;
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            // value is boxed to Float. Below it is read back as a primitive float, so the platform
            // writes whatever slot 2 holds after callBeforeBridge.
            args[2] = value;
            Invocation invocation = new Invocation("android.provider.Settings$System.putFloat(android.content.ContentResolver,java.lang.String,float)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         float tmp_value = invocation.getArgF(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.putFloat(tmp_contentResolver,tmp_s, tmp_value);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a write the platform accepts stores Boolean.TRUE, and unless the bridge
                // returns something else, this yields true. A null from resultBridge yields false,
                // so the caller sees a failed write.
                result = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                // The direct branch stores into result here rather than returning. The finally
                // block finishes timing before the shared return is reached.
                try {
                    // 执行原函数
                    result = android.provider.Settings.System.putFloat(contentResolver, s, value);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return result;
        }

        /**
         * Int writer for the System table, built the same way as putFloat.
         */
        public static boolean putInt(ContentResolver contentResolver, String s, int value) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.putInt(contentResolver, s, value);
            }
            boolean result = false;
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            // Example: putInt(resolver, s, 1) boxes 1 into slot 2 as Integer, and the primitive
            // int read below gives 1 back for the platform call.
            args[2] = value;
            Invocation invocation = new Invocation("android.provider.Settings$System.putInt(android.content.ContentResolver,java.lang.String,int)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         int tmp_value = invocation.getArgI(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.putInt(tmp_contentResolver,tmp_s, tmp_value);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                result = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                // If the platform throws, result keeps false, and the exception leaves through the
                // rethrow after timing is reported.
                try {
                    // 执行原函数
                    result = android.provider.Settings.System.putInt(contentResolver, s, value);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return result;
        }

        /**
         * Long writer for the System table, built the same way as putFloat.
         */
        public static boolean putLong(ContentResolver contentResolver, String s, long value) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.putLong(contentResolver, s, value);
            }
            boolean result = false;
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = value;
            Invocation invocation = new Invocation("android.provider.Settings$System.putLong(android.content.ContentResolver,java.lang.String,long)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         // Read back as a primitive long, so a value such as 4,294,967,296 keeps
                         // all 64 bits on its way to the platform.
                         long tmp_value = invocation.getArgJ(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.putLong(tmp_contentResolver,tmp_s, tmp_value);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                result = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    result = android.provider.Settings.System.putLong(contentResolver, s, value);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return result;
        }

        /**
         * String writer for the System table. The value is an object, so all three arguments are
         * read back by reference.
         */
        public static boolean putString(ContentResolver contentResolver, String s, String value) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.System.putString(contentResolver, s, value);
            }
            boolean result = false;
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = value;
            Invocation invocation = new Invocation("android.provider.Settings$System.putString(android.content.ContentResolver,java.lang.String,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // A null value is carried as a null reference in slot 2 and passed to the
                        // platform as null. The cast to String accepts null.
                        final String tmp_value = (String)invocation.getArgL(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         boolean tmp_result = android.provider.Settings.System.putString(tmp_contentResolver,tmp_s, tmp_value);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a write the platform accepts stores Boolean.TRUE and, unless the bridge
                // returns something else, returns true here.
                result = tmp_result != null ? (Boolean)tmp_result : false;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    result = android.provider.Settings.System.putString(contentResolver, s, value);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return result;
        }

        /**
         * Void setter that takes a boolean. Like getConfiguration, it stores a null result and
         * finishes with resultBridgeV.
         */
        public static void setShowGTalkServiceStatus(ContentResolver contentResolver, boolean show) {
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                android.provider.Settings.System.setShowGTalkServiceStatus(contentResolver, show);
                return;
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            // The boolean is autoboxed to Boolean in slot 1. Below it is read back as a primitive
            // boolean.
            args[1] = show;
            Invocation invocation = new Invocation("android.provider.Settings$System.setShowGTalkServiceStatus(android.content.ContentResolver,boolean)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                         boolean tmp_show = invocation.getArgZ(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                        android.provider.Settings.System.setShowGTalkServiceStatus(tmp_contentResolver,tmp_show);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                // Called only for what it does. The method has no value to return.
                bridge.resultBridgeV(invocation);
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    android.provider.Settings.System.setShowGTalkServiceStatus(contentResolver, show);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
        }
    }

    /**
     * Replaces the read methods of the Global table, one for one with the Secure set. Only the
     * platform class and the Settings$Global prefix of each key differ.
     */
    public static class Global {
        /**
         * Global float reader with the throwing contract. The checked exception passes through on
         * the direct paths and is stored on the intercepted one.
         */
        public static float getFloat(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            float floatValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getFloat(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            // The Settings$Global prefix separates this key from the Secure and System getFloat
            // keys of the same shape.
            Invocation invocation = new Invocation("android.provider.Settings$Global.getFloat(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.Global.getFloat(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a stored 1.0 returns 1.0f. A null bridge result returns 0.0f.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getFloat(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return floatValue;
        }

        /**
         * Global float reader with fallback. It declares no checked exception.
         */
        public static float getFloat(ContentResolver contentResolver, String s, float defaultValue) {
            float floatValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getFloat(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getFloat(android.content.ContentResolver,java.lang.String,float)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         float tmp_defaultValue = invocation.getArgF(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         float tmp_result = android.provider.Settings.Global.getFloat(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue 0.5f with an absent key gives 0.5f from the platform,
                // which is returned unless the bridge result is null.
                floatValue = tmp_result != null ? (Float)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getFloat(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return floatValue;
        }

        /**
         * Global int reader that throws SettingNotFoundException when the key has no usable value.
         */
        public static int getInt(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getInt(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getInt(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.Global.getInt(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a stored 1 comes back as Integer 1 and is unboxed to 1. Null gives 0.
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getInt(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Global int reader with fallback.
         */
        public static int getInt(ContentResolver contentResolver, String s, int defaultValue) {
            int intValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getInt(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getInt(android.content.ContentResolver,java.lang.String,int)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         int tmp_defaultValue = invocation.getArgI(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         int tmp_result = android.provider.Settings.Global.getInt(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue 2 with an absent key returns 2, unless the bridge result
                // is null, which returns 0.
                intValue = tmp_result != null ? (Integer)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getInt(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return intValue;
        }

        /**
         * Global long reader that throws SettingNotFoundException when the key is missing or not a
         * number.
         */
        public static long getLong(ContentResolver contentResolver, String s) throws android.provider.Settings.SettingNotFoundException {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getLong(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getLong(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.Global.getLong(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: a stored 120000 returns 120000L, and null returns 0L.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getLong(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Global long reader with fallback.
         */
        public static long getLong(ContentResolver contentResolver, String s, long defaultValue) {
            long longValue = 0;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getLong(contentResolver, s, defaultValue);
            }
            final boolean tp;
            Object[] args = new Object[3];
            args[0] = contentResolver;
            args[1] = s;
            args[2] = defaultValue;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getLong(android.content.ContentResolver,java.lang.String,long)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                         long tmp_defaultValue = invocation.getArgJ(2);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         long tmp_result = android.provider.Settings.Global.getLong(tmp_contentResolver,tmp_s, tmp_defaultValue);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // Example: defaultValue 30000L with an absent key returns 30000L through the Long
                // cast.
                longValue = tmp_result != null ? (Long)tmp_result : 0;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getLong(contentResolver, s, defaultValue);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return longValue;
        }

        /**
         * Global string reader. A null for a missing key reaches the caller unchanged.
         */
        public static String getString(ContentResolver contentResolver, String s) {
            String stringValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getString(contentResolver, s);
            }
            final boolean tp;
            Object[] args = new Object[2];
            args[0] = contentResolver;
            args[1] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getString(android.content.ContentResolver,java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        ContentResolver tmp_contentResolver = (ContentResolver)invocation.getArgL(0);
                        final String tmp_s = (String)invocation.getArgL(1);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         String tmp_result = android.provider.Settings.Global.getString(tmp_contentResolver,tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // No default: null stays null, and a non-String result fails the cast.
                stringValue = (String)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getString(contentResolver, s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            return stringValue;
        }

        /**
         * Builds the content Uri for a Global-table key from the key string alone.
         */
        public static Uri getUriFor(String s) {
            Uri uriValue = null;
            if (!com.alibaba.wireless.security.aopsdk.config.ConfigManager.getInstance().isEnabled()) {
                return android.provider.Settings.Global.getUriFor(s);
            }
            final boolean tp;
            Object[] args = new Object[1];
            args[0] = s;
            Invocation invocation = new Invocation("android.provider.Settings$Global.getUriFor(java.lang.String)", null, args);
            AopBridge bridge = AopManager.getInstance().getBridge();
            if (bridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        final String tmp_s = (String)invocation.getArgL(0);
                        // 获取方法执行开始时间
                        long invokeBegin = 0;
                        tp = bridge.getTp();
                        if (tp) {
                            invokeBegin = java.lang.System.nanoTime();
                        }
                        // 执行原函数
                         Uri tmp_result = android.provider.Settings.Global.getUriFor(tmp_s);
                        // 获取方法执行时长
                        if (tp) {
                            invocation.invokeTimeCost = (java.lang.System.nanoTime()-invokeBegin)/1000;
                        }
                        invocation.setResult(tmp_result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                bridge.callAfterBridge(invocation);
                if (bridge.getTp()) {
                    bridge.reportTimeCost(invocation);
                }
                Object tmp_result = bridge.resultBridge(invocation);
                // The cast passes null through unchanged.
                uriValue = (Uri)tmp_result;
            } else {
                // 获取方法执行开始时间
                long invokeBegin = 0;
                tp = bridge.getTp();
                if (tp) {
                    invokeBegin = java.lang.System.nanoTime();
                }
                try {
                    // 执行原函数
                    return android.provider.Settings.Global.getUriFor(s);
                } catch (Throwable ex) {
                    throw ex;
                } finally {
                    // 获取方法执行时长
                    if (tp) {
                        invocation.invokeTimeCost = (java.lang.System.nanoTime() - invokeBegin) / 1000;
                    }
                    if (bridge.getTp()) {
                        bridge.reportTimeCost(invocation);
                    }
                }
            }
            // Reached only when callBeforeBridge accepted the invocation, because the direct
            // branch returns from inside its try.
            return uriValue;
        }
    }
}
