/*
 * Sends the broadcasts that claim the scanner for this app and release it again; claimed records
 * whether a release is owed. Nothing here calls scanFinish, so this class itself delivers no
 * results.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.milavan.wireless.sdk.laser.LaserScanCallback;

/**
 * On Honeywell handhelds the scanner sends its results as broadcasts only after an app claims it
 * through the data-intent service; the results then arrive as the EDIT_DATA broadcast that
 * CommonHandler receives. Other devices are left alone.
 */
public class HoneywellHandler extends BaseHandler {

    private static final String ACTION_CLAIM_SCANNER = "com.honeywell.aidc.action.ACTION_CLAIM_SCANNER";
    private static final String ACTION_RELEASE_SCANNER = "com.honeywell.aidc.action.ACTION_RELEASE_SCANNER";
    private static final String EXTRA_SCANNER = "com.honeywell.aidc.extra.EXTRA_SCANNER";
    private static final String EXTRA_PROFILE = "com.honeywell.aidc.extra.EXTRA_PROFILE";
    private static final String EXTRA_PROPERTIES = "com.honeywell.aidc.extra.EXTRA_PROPERTIES";
    private static final String SERVICE_PACKAGE = "com.intermec.datacollectionservice";
    private static final String DATA_ACTION = "com.honeywell.decode.intent.action.EDIT_DATA";

    private boolean claimed;

    public static boolean isHoneywell() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("honeywell");
    }

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        // On other devices it returns before storing the callback or sending anything.
        if (context == null || !isHoneywell()) {
            return;
        }
        outCallback = callback;
        Bundle properties = new Bundle();
        // These properties ask the service to emit each read as a broadcast with the action
        // DATA_ACTION.
        properties.putBoolean("DPR_DATA_INTENT", true);
        properties.putString("DPR_DATA_INTENT_ACTION", DATA_ACTION);
        Intent intent = new Intent(ACTION_CLAIM_SCANNER)
                .setPackage(SERVICE_PACKAGE)
                .putExtra(EXTRA_SCANNER, "dcs.scanner.imager")
                .putExtra(EXTRA_PROFILE, "DEFAULT")
                .putExtra(EXTRA_PROPERTIES, properties);
        // Each handle sends a new claim, even when the scanner is already claimed.
        context.sendBroadcast(intent);
        claimed = true;
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        outCallback = null;
        // A release is sent only after this instance has sent a claim.
        if (!claimed || context == null) {
            return;
        }
        context.sendBroadcast(new Intent(ACTION_RELEASE_SCANNER).setPackage(SERVICE_PACKAGE));
        claimed = false;
    }
}
