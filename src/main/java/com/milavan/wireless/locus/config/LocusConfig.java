package com.milavan.wireless.locus.config;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.transfer.ITransferWatcher;

/** Settings of the location track; the user id is kept in the track's own preferences. */
public class LocusConfig {
    private static final String PREFS = "locus_config";
    private static final String TRANSFER_PRIVATE_CDSS = "private_cdss";
    private static final String CLS_CDSS_WATCHER = "com.milavan.wireless.transfer.locus.CDSSReflectionWatcher";

    private static volatile LocusParams sInitParams;
    private static volatile ITransferWatcher sWatcher;

    public static void setUserId(Context context, String userId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("userId", userId).apply();
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("userId", null);
    }

    public static void setInitParams(LocusParams params) {
        sInitParams = params;
    }

    /** The params given to Locus.init, or the defaults before it. */
    public static LocusParams getInitParams(Context context) {
        LocusParams params = sInitParams;
        return params != null ? params : new LocusParams();
    }

    /**
     * The transfer channel named by the init params' transferType; for "private_cdss" the CDSS
     * bridge, loaded by name so the track runs without it. Null when there is none.
     */
    public static ITransferWatcher getWatcher() {
        if (sWatcher == null && sInitParams != null
                && TRANSFER_PRIVATE_CDSS.equals(sInitParams.getTransferType())) {
            synchronized (LocusConfig.class) {
                if (sWatcher == null) {
                    try {
                        sWatcher = (ITransferWatcher) Class.forName(CLS_CDSS_WATCHER).newInstance();
                    } catch (Throwable e) {
                        sWatcher = null;
                    }
                }
            }
        }
        return sWatcher;
    }
}
