package me.ele.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;

/**
 * Receives the results of LocationService. Periodic services recreate the listener by its class
 * name, so concrete listeners are public (static if nested) and take a Context.
 */
public abstract class LocationListener {

    protected final Logger logger = new Logger();

    public abstract void onSuccess(AMapLocation location);

    public abstract void onFailure(LocationError error);

    /** Called when the periodic alarm fires, before the location is requested. */
    public void onAlarm(int type) {
    }

    /** Recreates a listener from its class name; null when the class is missing or cannot be made. */
    static LocationListener instantiate(Context context, String className) {
        try {
            Class<?> cls = Class.forName(className);
            return (LocationListener) cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Logger.warn("cannot instantiate listener " + className + ": " + e);
            return null;
        }
    }
}
