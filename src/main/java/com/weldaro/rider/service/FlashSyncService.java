/*
 * Hosts a sync adapter whose runs act as a periodic wake-up rather than a data sync: each run
 * broadcasts the location service action, notifies observers of FlashAccountProvider.CONTENT_URI
 * and schedules the location job. One static adapter is shared by every instance of the service.
 */
package com.weldaro.rider.service;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import com.weldaro.rider.manager.FlashAccountProvider;

public class FlashSyncService extends Service {
    private static final Object sSyncAdapterLock = new Object();
    private static FlashSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        // The lock makes sure only one adapter is created even if onCreate runs concurrently.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new FlashSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having created the adapter, which the framework runs before onBind.
        return sSyncAdapter.getSyncAdapterBinder();
    }

    static class FlashSyncAdapter extends AbstractThreadedSyncAdapter {

        public FlashSyncAdapter(Context context, boolean autoInitialize) {
            super(context, autoInitialize);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            // No data is transferred and syncResult is left untouched, so the framework counts
            // each run as a success.
            Intent intent = new Intent();
            intent.setAction("com.dianwoba.location.service.run");
            getContext().sendBroadcast(intent);
            getContext().getContentResolver().notifyChange(FlashAccountProvider.CONTENT_URI, null, false);
            JobServiceManager.startJobService(getContext());
        }
    }

}
