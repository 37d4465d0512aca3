package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Every method is static and fetches the bridge from AopManager, so callers never need an instance
 * of this class even though it extends AopBridge.
 */
public class ContentResolver extends AopBridge {
    /**
     * The receiver comes first as an explicit parameter, and the remaining parameters mirror the
     * framework delete in the same order.
     */
    public static int delete(android.content.ContentResolver contentResolver, Uri uri, String where, String[] selectionArgs) {
        // The enabled check runs before any Invocation is built, so when disabled the wrapper adds
        // only this check, with no bridge calls and no timing.
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.delete(uri, where, selectionArgs);
        }
        // The Object array holds the arguments in parameter order, and the getArgL indexes below
        // read them by those same positions, so the signature string, the array and the indexes
        // must stay aligned.
        Invocation invocation = new Invocation("android.content.ContentResolver.delete(android.net.Uri,java.lang.String,java.lang.String[])", contentResolver, new Object[]{uri, where, selectionArgs});
        AopBridge aopBridge = AopManager.getInstance().getBridge();
        long t2 = 0;
        // True selects the hooked path with before and after steps. False skips to the plain call
        // in the else branch, which still uses this invocation to carry timing.
        if(aopBridge.callBeforeBridge(invocation)) {
            // When the invocation is blocked, the real delete never runs and no result or
            // throwable is set here. Flow goes straight to the after step.
            if (!invocation.shouldBlock()) {
                try {
                    // Arguments are read back from the invocation rather than from the parameters,
                    // so the real call receives whatever the invocation holds after the before
                    // step.
                    Uri _uri = (Uri) invocation.getArgL(0);
                    String _where = (String) invocation.getArgL(1);
                    String[] _selectionArgs = (String[]) invocation.getArgL(2);
                    // Timing is taken only when getTp() is true. Otherwise t2 stays 0 and
                    // invokeTimeCost is not written.
                    if (aopBridge.getTp())
                        t2 = System.nanoTime();
                    int result = contentResolver.delete(_uri, _where, _selectionArgs);
                    // The nanoTime difference divided by 1000 gives microseconds; for example, a
                    // delete lasting 2,500,000 ns records 2500.
                    if (aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - t2) / 1000;
                    // The int row count is autoboxed to an Integer when it is stored on the
                    // invocation.
                    invocation.setResult(result);
                } catch (Throwable throwable) {
                    invocation.setThrowable(throwable);
                }
            }
            // The after step runs on every hooked path, whether the real call completed, threw or
            // was blocked.
            aopBridge.callAfterBridge(invocation);
            // Reporting uses the invokeTimeCost set above; on a blocked call this method never set
            // it.
            if (aopBridge.getTp())
                aopBridge.reportTimeCost(invocation);
            // The caller gets whatever resultBridge yields for the invocation, not the local
            // result variable.
            Object v = aopBridge.resultBridge(invocation);
            // A null maps to 0 because the cast below unboxes the value, and unboxing null would
            // throw NullPointerException.
            if (v == null) {
                return 0;
            }
            return (int) v;
        } else {
            // On the unhooked path the original parameters go straight to the resolver, and the
            // invocation's argument array is not consulted.
            if (aopBridge.getTp())
                t2 = System.nanoTime();
            // The try/finally records and reports the time even when delete throws, and the
            // exception still propagates to the caller.
            try {
                return contentResolver.delete(uri, where, selectionArgs);
            }
            finally {
                // Because this runs in finally, the measured span covers both a normal return and
                // a throw.
                if (aopBridge.getTp())
                    invocation.invokeTimeCost = (System.nanoTime() - t2) / 1000;
                if (aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
            }
        }
    }
    /**
     * Insert follows the same flow as delete, but its Uri result has no default and may reach the
     * caller as null.
     */
    public static android.net.Uri insert(android.content.ContentResolver contentResolver,android.net.Uri url,android.content.ContentValues values) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.insert(url, values);
        }
        {
            // The bare block only scopes these locals and does not change the flow. The array
            // order (url, values) matches getArgL(0) and getArgL(1) below.
            Invocation invocation = new Invocation(
                    "android.content.ContentResolver.insert(android.net.Uri,android.content.ContentValues)", contentResolver,
                    new Object[]{url, values});
            AopBridge aopBridge = AopManager.getInstance().getBridge();
            long _t2 = 0;
            // True takes the hooked path; false runs the direct insert below with timing only.
            if (aopBridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // The url and values are taken from the invocation's slots, not from the
                        // parameters, so the real insert sees the invocation's current arguments.
                        android.net.Uri _url = (android.net.Uri) invocation.getArgL(0);
                        android.content.ContentValues _values = (android.content.ContentValues) invocation.getArgL(1);
                        if(aopBridge.getTp())
                            _t2 = System.nanoTime();
                        // Only this line is timed, so invokeTimeCost excludes the argument reads
                        // and the hook steps.
                        android.net.Uri result = contentResolver.insert(_url, _values);
                        if(aopBridge.getTp())
                            invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                        // A null Uri from the provider is stored as the result just like any other
                        // value.
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                // The after step runs even if insert threw or was blocked, with the throwable or
                // an unset result left on the invocation.
                aopBridge.callAfterBridge(invocation);
                if(aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
                // Unlike the int-returning wrappers, there is no null check here: a null from
                // resultBridge comes back as a null Uri.
                return (android.net.Uri) aopBridge.resultBridge(invocation);
            } else {
                if(aopBridge.getTp())
                    _t2 = System.nanoTime();
                // Exceptions from the direct insert propagate to the caller once the finally has
                // recorded and reported the time.
                try {
                    return contentResolver.insert(url, values);
                } finally {
                    if(aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                    if(aopBridge.getTp())
                        aopBridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * This wraps the Bundle-based query overload; the Cursor flows back either from resultBridge
     * or directly from the resolver.
     */
    public static android.database.Cursor query(android.content.ContentResolver contentResolver,android.net.Uri uri,java.lang.String[] projection,android.os.Bundle queryArgs,android.os.CancellationSignal cancellationSignal) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.query(uri, projection, queryArgs, cancellationSignal);
        }
        {
            // Four slots hold uri, projection, queryArgs and cancellationSignal, in the same order
            // as the parameter list in the signature string.
            Invocation invocation = new Invocation(
                    "android.content.ContentResolver.query(android.net.Uri,java.lang.String[],android.os.Bundle,android.os.CancellationSignal)", contentResolver,
                    new Object[]{uri, projection, queryArgs, cancellationSignal});
            AopBridge aopBridge = AopManager.getInstance().getBridge();
            long _t2 = 0;
            if (aopBridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        // The indexes 0 to 3 must match the array built above; a mismatch would
                        // make these casts throw, and that throwable would be stored on the
                        // invocation.
                        android.net.Uri _uri = (android.net.Uri) invocation.getArgL(0);
                        java.lang.String[] _projection = (java.lang.String[]) invocation.getArgL(1);
                        android.os.Bundle _queryArgs = (android.os.Bundle) invocation.getArgL(2);
                        // The CancellationSignal is read from slot 3, so the query can be
                        // cancelled only through the signal object held there.
                        android.os.CancellationSignal _cancellationSignal = (android.os.CancellationSignal) invocation.getArgL(3);
                        if(aopBridge.getTp())
                            _t2 = System.nanoTime();
                        android.database.Cursor result =  contentResolver.query(_uri, _projection, _queryArgs, _cancellationSignal);
                        if(aopBridge.getTp())
                            invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                        // The cursor is stored on the invocation before the after step runs, so
                        // that step can see it.
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                aopBridge.callAfterBridge(invocation);
                if(aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
                // A null from resultBridge is returned as a null Cursor, so callers must handle
                // null as they would for the framework query.
                return (android.database.Cursor) aopBridge.resultBridge(invocation);
            } else {
                if(aopBridge.getTp())
                    _t2 = System.nanoTime();
                try {
                    // Direct path: the original four arguments are passed through unchanged.
                    return contentResolver.query(uri, projection, queryArgs, cancellationSignal);
                } finally {
                    if(aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                    if(aopBridge.getTp())
                        aopBridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * This wraps the five-argument query with a selection string and sort order but no
     * cancellation signal.
     */
    public static android.database.Cursor query(android.content.ContentResolver contentResolver,android.net.Uri uri,java.lang.String[] projection,java.lang.String selection,java.lang.String[] selectionArgs,java.lang.String sortOrder) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        {
            // The array order is uri, projection, selection, selectionArgs, sortOrder, matching
            // slots 0 to 4 read below.
            Invocation invocation = new Invocation(
                    "android.content.ContentResolver.query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String)", contentResolver,
                    new Object[]{uri, projection, selection, selectionArgs, sortOrder});
            AopBridge aopBridge = AopManager.getInstance().getBridge();
            long _t2 = 0;
            if (aopBridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        android.net.Uri _uri = (android.net.Uri) invocation.getArgL(0);
                        java.lang.String[] _projection = (java.lang.String[]) invocation.getArgL(1);
                        // Selection and sortOrder are single strings at slots 2 and 4, while
                        // selectionArgs at slot 3 supplies the values for the ? placeholders in
                        // the selection.
                        java.lang.String _selection = (java.lang.String) invocation.getArgL(2);
                        java.lang.String[] _selectionArgs = (java.lang.String[]) invocation.getArgL(3);
                        java.lang.String _sortOrder = (java.lang.String) invocation.getArgL(4);
                        if(aopBridge.getTp())
                            _t2 = System.nanoTime();
                        // Only the provider call itself is timed; reading the arguments above is
                        // excluded from invokeTimeCost.
                        android.database.Cursor result =  contentResolver.query(_uri, _projection, _selection, _selectionArgs, _sortOrder);
                        if(aopBridge.getTp())
                            invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                aopBridge.callAfterBridge(invocation);
                if(aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
                // The returned Cursor comes from resultBridge, and a null result is passed through
                // without a default.
                return (android.database.Cursor) aopBridge.resultBridge(invocation);
            } else {
                if(aopBridge.getTp())
                    _t2 = System.nanoTime();
                try {
                    // Exceptions from the direct query propagate after the finally has recorded
                    // the time.
                    return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                } finally {
                    if(aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                    if(aopBridge.getTp())
                        aopBridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * This wraps the six-argument query, which adds a CancellationSignal to the five-argument
     * form.
     */
    public static android.database.Cursor query(android.content.ContentResolver contentResolver,android.net.Uri uri,java.lang.String[] projection,java.lang.String selection,java.lang.String[] selectionArgs,java.lang.String sortOrder,android.os.CancellationSignal cancellationSignal) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
        {
            // The signal is the last element of both the array and the signature string, at slot
            // 5.
            Invocation invocation = new Invocation(
                    "android.content.ContentResolver.query(android.net.Uri,java.lang.String[],java.lang.String,java.lang.String[],java.lang.String,android.os.CancellationSignal)",
                    contentResolver,
                    new Object[]{uri, projection, selection, selectionArgs, sortOrder, cancellationSignal});
            AopBridge aopBridge = AopManager.getInstance().getBridge();
            long _t2 = 0;
            if (aopBridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        android.net.Uri _uri = (android.net.Uri) invocation.getArgL(0);
                        java.lang.String[] _projection = (java.lang.String[]) invocation.getArgL(1);
                        java.lang.String _selection = (java.lang.String) invocation.getArgL(2);
                        java.lang.String[] _selectionArgs = (java.lang.String[]) invocation.getArgL(3);
                        java.lang.String _sortOrder = (java.lang.String) invocation.getArgL(4);
                        // Slot 5 holds the signal, so the query the provider runs is tied to the
                        // signal currently stored on the invocation.
                        android.os.CancellationSignal _cancellationSignal = (android.os.CancellationSignal) invocation.getArgL(5);
                        if(aopBridge.getTp())
                            _t2 = System.nanoTime();
                        android.database.Cursor result =  contentResolver.query(_uri, _projection, _selection, _selectionArgs, _sortOrder, _cancellationSignal);
                        if(aopBridge.getTp())
                            invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                aopBridge.callAfterBridge(invocation);
                if(aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
                // As in the other query wrappers, the Cursor is whatever resultBridge yields, with
                // null passed through.
                return (android.database.Cursor) aopBridge.resultBridge(invocation);
            } else {
                if(aopBridge.getTp())
                    _t2 = System.nanoTime();
                try {
                    // On the direct path the caller's own cancellationSignal goes to the resolver.
                    return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
                } finally {
                    if(aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                    if(aopBridge.getTp())
                        aopBridge.reportTimeCost(invocation);
                }
            }
        }
    }
    /**
     * This wraps update and returns the updated-row count, mapping a null result from the bridge
     * to 0 as delete does.
     */
    public static int update(android.content.ContentResolver contentResolver,android.net.Uri uri,android.content.ContentValues values,java.lang.String where,java.lang.String[] selectionArgs) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return contentResolver.update(uri, values, where, selectionArgs);
        }
        {
            // The array order is uri, values, where, selectionArgs, and it must match the getArgL
            // indexes 0 to 3 below.
            Invocation invocation = new Invocation(
                    "android.content.ContentResolver.update(android.net.Uri,android.content.ContentValues,java.lang.String,java.lang.String[])",
                    contentResolver,
                    new Object[]{uri, values, where, selectionArgs});
            AopBridge aopBridge = AopManager.getInstance().getBridge();
            long _t2 = 0;
            if (aopBridge.callBeforeBridge(invocation)) {
                if (!invocation.shouldBlock()) {
                    try {
                        android.net.Uri _uri = (android.net.Uri) invocation.getArgL(0);
                        // The ContentValues at slot 1 hold the column changes; where and
                        // selectionArgs at slots 2 and 3 pick the rows.
                        android.content.ContentValues _values = (android.content.ContentValues) invocation.getArgL(1);
                        java.lang.String _where = (java.lang.String) invocation.getArgL(2);
                        java.lang.String[] _selectionArgs = (java.lang.String[]) invocation.getArgL(3);
                        if(aopBridge.getTp())
                            _t2 = System.nanoTime();
                        // The count is measured around this call alone and stored in microseconds.
                        int result =  contentResolver.update(_uri, _values, _where, _selectionArgs);
                        if(aopBridge.getTp())
                            invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                        invocation.setResult(result);
                    } catch (Throwable throwable) {
                        invocation.setThrowable(throwable);
                    }
                }
                aopBridge.callAfterBridge(invocation);
                if(aopBridge.getTp())
                    aopBridge.reportTimeCost(invocation);
                // The value from resultBridge is checked for null before unboxing, because (int)
                // on a null Object throws NullPointerException.
                Object v = aopBridge.resultBridge(invocation);
                if(v == null) {
                    return 0;
                }
                return (int) v;
            } else {
                if(aopBridge.getTp())
                    _t2 = System.nanoTime();
                try {
                    // Exceptions from the direct update reach the caller after the finally has
                    // recorded and reported the time.
                    return contentResolver.update(uri, values, where, selectionArgs);
                } finally {
                    if(aopBridge.getTp())
                        invocation.invokeTimeCost = (System.nanoTime() - _t2)/1000;
                    if(aopBridge.getTp())
                        aopBridge.reportTimeCost(invocation);
                }
            }
        }
    }
}
