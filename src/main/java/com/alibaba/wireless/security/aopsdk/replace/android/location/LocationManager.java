package com.alibaba.wireless.security.aopsdk.replace.android.location;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

/**
 * Every method here is static, so none of them touches bridge state of its own despite extending
 * AopBridge. Each one fetches the active bridge from AopManager on each call and keeps it in the
 * local named system.
 */
public class LocationManager extends AopBridge {

    /**
     * Wrapper for the provider, interval, distance and PendingIntent overload, with three routes:
     * a plain forward when disabled, the hooked route when callBeforeBridge returns true, and a
     * timed pass-through otherwise. The wrapper checks no location permission itself, which is why
     * the lint warning is suppressed, so any permission failure comes from the platform call.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestLocationUpdates(android.location.LocationManager plambda, String parg1, long parg2, float parg3, PendingIntent parg4) {
        // The switch is read on every call, so turning it off applies from the next call on. While
        // it is off, no Invocation is built, no bridge is fetched and nothing is timed.
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
        }else {
            // The receiver travels as the invocation's target, not inside the array, so index 0 is
            // parg1. The long and float are autoboxed to Long and Float. The signature string
            // lists the parameter types in the same order as the indices read back below, so keep
            // the two in step when editing.
            Invocation invocation = new Invocation("android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.app.PendingIntent)", plambda, new Object[]{parg1,parg2,parg3,parg4});
            // The bridge is looked up per call rather than cached. This one reference then serves
            // every step of this invocation, even if AopManager swaps its bridge mid-call.
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            // True selects the hooked route, the only one that runs callAfterBridge and
            // resultBridgeV. False skips both and falls to the timed pass-through with the
            // original arguments.
            if (system.callBeforeBridge(invocation)){
                // A blocked invocation never reaches the platform. Nothing is stored on it here
                // and invokeTimeCost is not written, yet callAfterBridge, the time report and
                // resultBridgeV still run.
                if (!invocation.shouldBlock()){
                    try{
                        // Arguments are read back from the invocation instead of using parg1 to
                        // parg4, so whatever values it holds after callBeforeBridge are what the
                        // platform receives. The getter suffixes follow JVM descriptor letters: J
                        // for long, F for float, L for reference.
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        long arg1 = invocation.getArgJ(1);
                        float arg2 = invocation.getArgF(2);
                        android.app.PendingIntent arg3 = (android.app.PendingIntent)invocation.getArgL(3);
                        // The start time is taken just before the platform call, so unpacking and
                        // casting the arguments are not counted in the measured span.
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        plambda.requestLocationUpdates(arg0,arg1,arg2,arg3);
                        if (system.getTp()) {
                            // The nanosecond difference divided by 1000 gives whole microseconds,
                            // truncated. For example, a call lasting 1,234,567 ns records 1234.
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        // The method returns nothing, so a successful call records null as its
                        // result.
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        // Any Throwable, Errors included, is stored rather than propagated here,
                        // and that covers a failed cast while reading the arguments. What the
                        // caller then sees is left to callAfterBridge and resultBridgeV.
                        invocation.setThrowable(t);
                    }
                }
                // Runs on both the blocked and unblocked routes, always after the result or
                // Throwable has been recorded above.
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    // The time is reported after callAfterBridge on this route. When the call was
                    // blocked, the invocation's cost was not set by this method.
                    system.reportTimeCost(invocation);
                }
                // Final step of the hooked route. This is the variant with no return value,
                // matching the void method.
                system.resultBridgeV(invocation);
            } else {
                // Pass-through route: the original parg values go straight to the platform. Timing
                // sits in a finally block, so the cost is stored and reported whether the call
                // returns or throws.
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
                }catch (Throwable e) {
                    // The exception reaches the caller with its original type. Only the finally
                    // block's timing work happens on the way out.
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Same three routes as the PendingIntent overload, but updates go to a LocationListener.
     * Whatever listener the invocation holds at index 3 is the one registered with the platform.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestLocationUpdates(android.location.LocationManager plambda, String parg1, long parg2, float parg3, LocationListener parg4) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
        }else {
            // The array has four elements: provider at 0, interval at 1 as a Long, distance at 2
            // as a Float, listener at 3. The signature string's parameter order matches these
            // slots.
            Invocation invocation = new Invocation("android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.location.LocationListener)", plambda, new Object[]{parg1,parg2,parg3,parg4});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            // When this returns false, neither the after-hook nor resultBridgeV runs for this
            // call, and the platform sees exactly the caller's arguments.
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        long arg1 = invocation.getArgJ(1);
                        float arg2 = invocation.getArgF(2);
                        // If index 3 holds something other than a LocationListener, the cast
                        // throws ClassCastException inside the try block. It is then stored on the
                        // invocation exactly like a platform failure.
                        android.location.LocationListener arg3 = (android.location.LocationListener)invocation.getArgL(3);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Only this call is timed. The casts above it and the setResult after it
                        // fall outside the measured span.
                        plambda.requestLocationUpdates(arg0,arg1,arg2,arg3);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        // The stored Throwable replaces normal propagation on this route. The
                        // platform's exception is not rethrown from this catch.
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Ends the hooked route for this overload. Nothing further happens after it
                // returns.
                system.resultBridgeV(invocation);
            } else {
                // Reached when callBeforeBridge returns false. The start time is taken before the
                // try, so the finally block measures the whole platform call.
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
                }catch (Throwable e) {
                    // Rethrowing keeps the caller's view of failures the same as with interception
                    // off, apart from the time report.
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Adds a Looper, whose message queue the platform uses to deliver the listener's callbacks.
     * Otherwise it follows the same flow as the other listener overload.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestLocationUpdates(android.location.LocationManager plambda, String parg1, long parg2, float parg3, LocationListener parg4, Looper parg5) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestLocationUpdates(parg1,parg2,parg3,parg4,parg5);
        }else {
            // Five boxed arguments: provider, interval, distance, listener and Looper at indices 0
            // to 4.
            Invocation invocation = new Invocation("android.location.LocationManager.requestLocationUpdates(java.lang.String,long,float,android.location.LocationListener,android.os.Looper)", plambda, new Object[]{parg1,parg2,parg3,parg4,parg5});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            // Only this result picks between the hooked route and the direct timed call.
            // shouldBlock is consulted only after it returns true.
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        long arg1 = invocation.getArgJ(1);
                        float arg2 = invocation.getArgF(2);
                        android.location.LocationListener arg3 = (android.location.LocationListener)invocation.getArgL(3);
                        // Casting null always succeeds, so a null Looper at index 4 is handed to
                        // the platform unchanged. It is also stored at index 4 when the caller
                        // passed null.
                        android.os.Looper arg4 = (android.os.Looper)invocation.getArgL(4);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // This call receives the values read back from the invocation, in the same
                        // order the array was built.
                        plambda.requestLocationUpdates(arg0,arg1,arg2,arg3,arg4);
                        if (system.getTp()) {
                            // Worked example: a start of 5,000,000 ns and an end of 5,800,000 ns
                            // give 800,000 / 1000 = 800 microseconds.
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    // Only reported when getTp() is true at this point. The report covers both a
                    // successful call and one whose Throwable was stored.
                    system.reportTimeCost(invocation);
                }
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Uses parg1 to parg5 directly. The invocation built above is used only to
                    // carry the timing.
                    plambda.requestLocationUpdates(parg1,parg2,parg3,parg4,parg5);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Criteria variant: the platform picks the provider from the Criteria rather than from a name.
     * The first argument is therefore the interval, not a String.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestLocationUpdates(android.location.LocationManager plambda, long parg1, float parg2, Criteria parg3, PendingIntent parg4) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
        }else {
            // Index 0 now holds a Long, so it is read with getArgJ rather than getArgL. Index 1 is
            // the Float distance, 2 the Criteria and 3 the PendingIntent.
            Invocation invocation = new Invocation("android.location.LocationManager.requestLocationUpdates(long,float,android.location.Criteria,android.app.PendingIntent)", plambda, new Object[]{parg1,parg2,parg3,parg4});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        // Reading index 0 as a long depends on the array order set when the
                        // invocation was built. Reordering either one alone would misread the
                        // arguments.
                        long arg0 = invocation.getArgJ(0);
                        float arg1 = invocation.getArgF(1);
                        android.location.Criteria arg2 = (android.location.Criteria)invocation.getArgL(2);
                        android.app.PendingIntent arg3 = (android.app.PendingIntent)invocation.getArgL(3);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        plambda.requestLocationUpdates(arg0,arg1,arg2,arg3);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        // A null result marks success for this void call. The failure case instead
                        // goes through setThrowable.
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Completes the hooked route. This overload returns nothing, so nothing from the
                // bridge is passed back.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Pass-through call with the caller's original Criteria and PendingIntent,
                    // timed by the finally block below.
                    plambda.requestLocationUpdates(parg1,parg2,parg3,parg4);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Criteria plus listener and Looper: six parameters counting the receiver, five of them packed
     * into the invocation.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestLocationUpdates(android.location.LocationManager plambda, long parg1, float parg2, Criteria parg3, LocationListener parg4, Looper parg5) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestLocationUpdates(parg1,parg2,parg3,parg4,parg5);
        }else {
            // The signature string names the Looper overload explicitly. The overload with a
            // PendingIntent has its own distinct string.
            Invocation invocation = new Invocation("android.location.LocationManager.requestLocationUpdates(long,float,android.location.Criteria,android.location.LocationListener,android.os.Looper)", plambda, new Object[]{parg1,parg2,parg3,parg4,parg5});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        long arg0 = invocation.getArgJ(0);
                        float arg1 = invocation.getArgF(1);
                        android.location.Criteria arg2 = (android.location.Criteria)invocation.getArgL(2);
                        android.location.LocationListener arg3 = (android.location.LocationListener)invocation.getArgL(3);
                        // The Looper sits at index 4, the last slot. The listener before it is at
                        // index 3.
                        android.os.Looper arg4 = (android.os.Looper)invocation.getArgL(4);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The platform call gets the invocation's current values, so a Criteria
                        // held there in place of the caller's is the one used.
                        plambda.requestLocationUpdates(arg0,arg1,arg2,arg3,arg4);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                // The after-hook runs whether or not the platform was called, since it sits
                // outside the shouldBlock check.
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route: the invocation is not consulted for arguments here, only used
                    // for its timing fields.
                    plambda.requestLocationUpdates(parg1,parg2,parg3,parg4,parg5);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Proximity alert wrapper: latitude and longitude as doubles, radius as a float, expiration as
     * a long, and the PendingIntent to fire. It carries no lint suppression, unlike the request
     * methods.
     */
    public static void addProximityAlert(android.location.LocationManager plambda, double parg1, double parg2, float parg3, long parg4, android.app.PendingIntent parg5) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.addProximityAlert(parg1,parg2,parg3,parg4,parg5);
        }else {
            // Boxed as Double, Double, Float, Long and the PendingIntent at indices 0 to 4. These
            // slots match the getArgD, getArgF and getArgJ reads below.
            Invocation invocation = new Invocation("android.location.LocationManager.addProximityAlert(double,double,float,long,android.app.PendingIntent)", plambda, new Object[]{parg1,parg2,parg3,parg4,parg5});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        // getArgD follows descriptor letter D for double. Latitude is index 0 and
                        // longitude index 1.
                        double arg0 = invocation.getArgD(0);
                        double arg1 = invocation.getArgD(1);
                        float arg2 = invocation.getArgF(2);
                        // The expiration is the long at index 3, read with getArgJ.
                        long arg3 = invocation.getArgJ(3);
                        android.app.PendingIntent arg4 = (android.app.PendingIntent)invocation.getArgL(4);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Registers the alert with the possibly replaced arguments taken from the
                        // invocation.
                        plambda.addProximityAlert(arg0,arg1,arg2,arg3,arg4);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Same completion as the other void wrappers. No value is returned to the caller.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Caller's original coordinates, radius, expiration and intent go through
                    // unchanged on this route.
                    plambda.addProximityAlert(parg1,parg2,parg3,parg4,parg5);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * The first wrapper here that returns a value. The hooked route returns whatever resultBridge
     * yields, cast to Location, rather than the platform's value directly.
     */
    public static android.location.Location getLastKnownLocation(android.location.LocationManager plambda, String parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.getLastKnownLocation(parg1);
        } else {
            // A single argument, the provider name, at index 0.
            Invocation invocation = new Invocation("android.location.LocationManager.getLastKnownLocation(java.lang.String)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The platform may return null when it has no fix for the provider. That
                        // null is stored as the result like any other value.
                        android.location.Location localObject = plambda.getLastKnownLocation(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        // Storing the Location lets the after-hook and resultBridge see the
                        // platform's answer before anything is returned.
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // A null from resultBridge passes the cast and is returned as null. A non-Location
                // object would throw ClassCastException here, at the caller's side of the wrapper.
                return (android.location.Location)system.resultBridge(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // The return happens inside try, so the finally block still records and
                    // reports the time after the value is computed.
                    return plambda.getLastKnownLocation(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Single-update variant taking a provider name and a PendingIntent. It is a void wrapper with
     * the same three routes.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestSingleUpdate(android.location.LocationManager plambda, String parg1, PendingIntent parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestSingleUpdate(parg1,parg2);
        }else {
            // Two arguments: provider at index 0, PendingIntent at index 1.
            Invocation invocation = new Invocation("android.location.LocationManager.requestSingleUpdate(java.lang.String,android.app.PendingIntent)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        // Both are references, so both are read with getArgL and cast. A null at
                        // either index passes the cast.
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        android.app.PendingIntent arg1 = (android.app.PendingIntent)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Timed on its own, as in the other wrappers, when getTp() is true.
                        plambda.requestSingleUpdate(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Ends the hooked route. There is no result to pass back for this void call.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct call with the original provider and intent.
                    plambda.requestSingleUpdate(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Single-update variant choosing the provider through Criteria, delivering to a PendingIntent.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestSingleUpdate(android.location.LocationManager plambda, Criteria parg1, PendingIntent parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestSingleUpdate(parg1,parg2);
        }else {
            // Index 0 is the Criteria and index 1 the PendingIntent. Neither is primitive, so
            // nothing is boxed.
            Invocation invocation = new Invocation("android.location.LocationManager.requestSingleUpdate(android.location.Criteria,android.app.PendingIntent)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        // An object of the wrong type at index 0 fails the cast. That failure is
                        // stored through setThrowable rather than thrown here.
                        android.location.Criteria arg0 = (android.location.Criteria)invocation.getArgL(0);
                        android.app.PendingIntent arg1 = (android.app.PendingIntent)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        plambda.requestSingleUpdate(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Last hooked step for this overload.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct call, timed in the finally block below.
                    plambda.requestSingleUpdate(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Single update to a LocationListener, with callbacks delivered through the given Looper.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestSingleUpdate(android.location.LocationManager plambda, String parg1, LocationListener parg2, Looper parg3) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestSingleUpdate(parg1,parg2,parg3);
        }else {
            // Three arguments: provider, listener and Looper at indices 0, 1 and 2.
            Invocation invocation = new Invocation("android.location.LocationManager.requestSingleUpdate(java.lang.String,android.location.LocationListener,android.os.Looper)", plambda, new Object[]{parg1,parg2,parg3});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        java.lang.String arg0 = (java.lang.String)invocation.getArgL(0);
                        android.location.LocationListener arg1 = (android.location.LocationListener)invocation.getArgL(1);
                        // The Looper at index 2 is passed to the platform as held by the
                        // invocation, null included.
                        android.os.Looper arg2 = (android.os.Looper)invocation.getArgL(2);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Skipped entirely when shouldBlock() is true, so no single update is
                        // requested in that case.
                        plambda.requestSingleUpdate(arg0,arg1,arg2);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // No value is returned. This completes the hooked route.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Uses the caller's provider, listener and Looper directly.
                    plambda.requestSingleUpdate(parg1,parg2,parg3);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Criteria, listener and Looper variant of the single update.
     */
    @SuppressWarnings({"MissingPermission"})
    public static void requestSingleUpdate(android.location.LocationManager plambda, Criteria parg1, LocationListener parg2, Looper parg3) {
        if (!ConfigManager.getInstance().isEnabled()) {
            plambda.requestSingleUpdate(parg1,parg2,parg3);
        }else {
            // Index 0 is the Criteria, 1 the listener, 2 the Looper.
            Invocation invocation = new Invocation("android.location.LocationManager.requestSingleUpdate(android.location.Criteria,android.location.LocationListener,android.os.Looper)", plambda, new Object[]{parg1,parg2,parg3});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.Criteria arg0 = (android.location.Criteria)invocation.getArgL(0);
                        android.location.LocationListener arg1 = (android.location.LocationListener)invocation.getArgL(1);
                        android.os.Looper arg2 = (android.os.Looper)invocation.getArgL(2);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Receives the values read back from the invocation just above.
                        plambda.requestSingleUpdate(arg0,arg1,arg2);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(null);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // Finishes the hooked route for this overload.
                system.resultBridgeV(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct call on the pass-through route.
                    plambda.requestSingleUpdate(parg1,parg2,parg3);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Boolean-returning wrapper. TargetApi only tells lint the calls need API 24; nothing here
     * checks the SDK version at run time, so callers must reach it only on 24 or later.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssMeasurementsCallback(android.location.LocationManager plambda, android.location.GnssMeasurementsEvent.Callback parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssMeasurementsCallback(parg1);
        } else {
            // The descriptor uses a $ for the nested Callback type, as in JVM binary names.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssMeasurementsCallback(android.location.GnssMeasurementsEvent$Callback)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssMeasurementsEvent.Callback arg0 = (android.location.GnssMeasurementsEvent.Callback)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The platform's boolean is captured before being autoboxed into the
                        // invocation by setResult.
                        boolean localObject = plambda.registerGnssMeasurementsCallback(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        // Stored as a Boolean, so the after-hook and resultBridge see the
                        // platform's answer.
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // The bridge's result is an Object and may differ from what the platform returned.
                Object result = system.resultBridge(invocation);
                // Null maps to false to avoid a NullPointerException when unboxing. Any other
                // object is cast through Boolean, so a non-Boolean value throws
                // ClassCastException.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Returns the platform's boolean directly. The finally block still runs after
                    // it is computed.
                    return plambda.registerGnssMeasurementsCallback(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Adds a Handler naming where callbacks run. Both arguments are packed into the invocation.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssMeasurementsCallback(android.location.LocationManager plambda, android.location.GnssMeasurementsEvent.Callback parg1, Handler parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssMeasurementsCallback(parg1,parg2);
        } else {
            // Index 0 is the callback and index 1 the Handler.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssMeasurementsCallback(android.location.GnssMeasurementsEvent$Callback,android.os.Handler)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssMeasurementsEvent.Callback arg0 = (android.location.GnssMeasurementsEvent.Callback)invocation.getArgL(0);
                        // A null Handler passes the cast and goes to the platform as null.
                        android.os.Handler arg1 = (android.os.Handler)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Called with the invocation's current callback and Handler.
                        boolean localObject = plambda.registerGnssMeasurementsCallback(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // When the bridge yields null, this overload also reports false rather than
                // failing.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route returning the platform's own boolean.
                    return plambda.registerGnssMeasurementsCallback(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Navigation-message registration on API 24 and later, following the same boolean flow as the
     * measurement callbacks.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssNavigationMessageCallback(android.location.LocationManager plambda, android.location.GnssNavigationMessage.Callback parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssNavigationMessageCallback(parg1);
        } else {
            // One argument, the navigation-message callback, at index 0.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssNavigationMessageCallback(android.location.GnssNavigationMessage$Callback)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssNavigationMessage.Callback arg0 = (android.location.GnssNavigationMessage.Callback)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Runs only when not blocked. When it does not run, the returned boolean
                        // comes from resultBridge alone.
                        boolean localObject = plambda.registerGnssNavigationMessageCallback(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // A null bridge result becomes false. For example, a blocked call with nothing
                // supplied by the bridge returns false.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // The platform's result is returned as is on the pass-through route.
                    return plambda.registerGnssNavigationMessageCallback(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Handler variant of navigation-message registration.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssNavigationMessageCallback(android.location.LocationManager plambda, android.location.GnssNavigationMessage.Callback parg1, Handler parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssNavigationMessageCallback(parg1,parg2);
        } else {
            // Index 0 is the callback and index 1 the Handler.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssNavigationMessageCallback(android.location.GnssNavigationMessage$Callback,android.os.Handler)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssNavigationMessage.Callback arg0 = (android.location.GnssNavigationMessage.Callback)invocation.getArgL(0);
                        android.os.Handler arg1 = (android.os.Handler)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Uses the invocation's current callback and Handler.
                        boolean localObject = plambda.registerGnssNavigationMessageCallback(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // Same null-to-false rule as the single-argument overload.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route with the caller's callback and Handler.
                    return plambda.registerGnssNavigationMessageCallback(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Wraps a call whose argument is a GpsStatus object and whose result is a GpsStatus. On the
     * hooked route the returned object is whatever resultBridge yields.
     */
    public static android.location.GpsStatus getGpsStatus(android.location.LocationManager plambda, GpsStatus parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.getGpsStatus(parg1);
        } else {
            // The caller's GpsStatus, possibly null, is the only element of the array.
            Invocation invocation = new Invocation("android.location.LocationManager.getGpsStatus(android.location.GpsStatus)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GpsStatus arg0 = (android.location.GpsStatus)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The platform's returned GpsStatus is kept as the invocation's result.
                        android.location.GpsStatus localObject = plambda.getGpsStatus(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                // A null bridge result is returned as null. A result of another type throws
                // ClassCastException here.
                return (android.location.GpsStatus)system.resultBridge(invocation);
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct call, returning the platform's object.
                    return plambda.getGpsStatus(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Boolean wrapper registering a GpsStatus.Listener. It carries no TargetApi annotation, unlike
     * the GNSS and NMEA wrappers.
     */
    @SuppressWarnings({"MissingPermission"})
    public static boolean addGpsStatusListener(android.location.LocationManager plambda, GpsStatus.Listener parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.addGpsStatusListener(parg1);
        } else {
            // The nested Listener type is written with a $ in the signature string.
            Invocation invocation = new Invocation("android.location.LocationManager.addGpsStatusListener(android.location.GpsStatus$Listener)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GpsStatus.Listener arg0 = (android.location.GpsStatus.Listener)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Skipped when blocked. The caller then receives false unless resultBridge
                        // supplies a value.
                        boolean localObject = plambda.addGpsStatusListener(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // Null from the bridge becomes false. A stored Boolean true is returned as true.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct registration, returning the platform's boolean.
                    return plambda.addGpsStatusListener(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * NMEA listener registration, annotated for API 24. The wrapper itself performs no version
     * check.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean addNmeaListener(android.location.LocationManager plambda, OnNmeaMessageListener parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.addNmeaListener(parg1);
        } else {
            // One argument, the OnNmeaMessageListener, at index 0.
            Invocation invocation = new Invocation("android.location.LocationManager.addNmeaListener(android.location.OnNmeaMessageListener)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.OnNmeaMessageListener arg0 = (android.location.OnNmeaMessageListener)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The listener from the invocation is what gets registered.
                        boolean localObject = plambda.addNmeaListener(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // Same null-to-false unboxing rule as the other boolean wrappers.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route with the caller's listener.
                    return plambda.addNmeaListener(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Handler variant of NMEA listener registration.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean addNmeaListener(android.location.LocationManager plambda, OnNmeaMessageListener parg1, Handler parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.addNmeaListener(parg1,parg2);
        } else {
            // Index 0 is the listener and index 1 the Handler.
            Invocation invocation = new Invocation("android.location.LocationManager.addNmeaListener(android.location.OnNmeaMessageListener,android.os.Handler)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.OnNmeaMessageListener arg0 = (android.location.OnNmeaMessageListener)invocation.getArgL(0);
                        android.os.Handler arg1 = (android.os.Handler)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Called with the invocation's listener and Handler after the unblocked
                        // check.
                        boolean localObject = plambda.addNmeaListener(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // A non-null, non-Boolean bridge result throws ClassCastException. Null gives
                // false.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route returning the platform's boolean.
                    return plambda.addNmeaListener(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * GnssStatus callback registration on API 24 and later, with the same boolean routes.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssStatusCallback(android.location.LocationManager plambda, GnssStatus.Callback parg1) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssStatusCallback(parg1);
        } else {
            // A single callback argument at index 0.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssStatusCallback(android.location.GnssStatus$Callback)", plambda, new Object[]{parg1});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssStatus.Callback arg0 = (android.location.GnssStatus.Callback)invocation.getArgL(0);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // The platform's boolean is recorded for the after-hook before anything is
                        // returned.
                        boolean localObject = plambda.registerGnssStatusCallback(arg0);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // false is returned when the bridge yields null.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct call, timed in the finally block.
                    return plambda.registerGnssStatusCallback(parg1);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
    /**
     * Handler variant of GnssStatus callback registration, the final wrapper here.
     */
    @TargetApi(24)
    @SuppressWarnings({"MissingPermission"})
    public static boolean registerGnssStatusCallback(android.location.LocationManager plambda, GnssStatus.Callback parg1, Handler parg2) {
        if (!ConfigManager.getInstance().isEnabled()) {
            return plambda.registerGnssStatusCallback(parg1,parg2);
        } else {
            // Index 0 is the callback and index 1 the Handler.
            Invocation invocation = new Invocation("android.location.LocationManager.registerGnssStatusCallback(android.location.GnssStatus$Callback,android.os.Handler)", plambda, new Object[]{parg1,parg2});
            AopBridge system = AopManager.getInstance().getBridge();
            long timestamp = 0;
            if (system.callBeforeBridge(invocation)){
                if (!invocation.shouldBlock()){
                    try{
                        android.location.GnssStatus.Callback arg0 = (android.location.GnssStatus.Callback)invocation.getArgL(0);
                        android.os.Handler arg1 = (android.os.Handler)invocation.getArgL(1);
                        if (system.getTp()) {
                            timestamp = System.nanoTime();
                        }
                        // Uses the callback and Handler currently held by the invocation.
                        boolean localObject = plambda.registerGnssStatusCallback(arg0,arg1);
                        if (system.getTp()) {
                            invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                        }
                        invocation.setResult(localObject);
                    } catch (Throwable t) {
                        invocation.setThrowable(t);
                    }
                }
                system.callAfterBridge(invocation);
                if (system.getTp()) {
                    system.reportTimeCost(invocation);
                }
                Object result = system.resultBridge(invocation);
                // Null from resultBridge becomes false. Otherwise the value is unboxed from
                // Boolean.
                return result==null?false:(boolean)result;
            } else {
                if (system.getTp()) {
                    timestamp = System.nanoTime();
                }
                //noinspection TryFinallyCanBeTryWithResources
                try{
                    // Direct route. The cost is stored and reported in the finally block only when
                    // getTp() is true there.
                    return plambda.registerGnssStatusCallback(parg1,parg2);
                }catch (Throwable e) {
                    throw e;
                } finally {
                    if (system.getTp()) {
                        invocation.invokeTimeCost = (System.nanoTime()-timestamp)/1000;
                    }
                    if (system.getTp()) {
                        system.reportTimeCost(invocation);
                    }
                }
            }

        }
    }
}
