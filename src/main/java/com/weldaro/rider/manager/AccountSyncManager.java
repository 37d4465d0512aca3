/*
 * Registers and reuses a single sync account for the app and toggles automatic syncing on it
 * through the Android AccountManager and ContentResolver APIs. One shared instance holds the
 * context and the account. setupSyncAccount must run first, because disableAutoSync and
 * enableAutoSync do nothing to the account while it is still null. The enable path also switches
 * on the device-wide master sync setting.
 */
package com.weldaro.rider.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.weldaro.rider.R;
import com.tencent.bugly.crashreport.CrashReport;

public class AccountSyncManager {
    private Context context;
    private Account account;

    /**
     * Created lazily with no locking. Whichever getInstance overload runs first decides whether a
     * context is stored, and later calls return that same object without using their argument.
     */
    private static AccountSyncManager instance = null;

    private AccountSyncManager() {
        account = null;
    }

    private AccountSyncManager(Context context) {
        this.context = context;
        account = null;
    }

    public static AccountSyncManager getInstance(Context context) {
        if(instance == null) {
            instance = new AccountSyncManager(context);
        }
        return instance;
    }

    public static AccountSyncManager getInstance() {
        if(instance == null) {
            instance = new AccountSyncManager();
        }
        return instance;
    }

    /**
     * Reuses the first existing account of type "com.weldaro.rider2"; only when none is found does it
     * add one named after the app, mark it syncable and schedule a periodic sync every 60 seconds.
     * Failures are sent to Bugly, not thrown.
     */
    public void setupSyncAccount() {
        AccountManager accountManager = AccountManager.get(context);

        Account[] accounts = accountManager.getAccountsByType("com.weldaro.rider2");

        // A null or empty array leaves account as it was, so an account found or added by an
        // earlier call still counts and no second one is added.
        if(accounts!=null && accounts.length>0) {
            account = accounts[0];
        }
        try {
            if(account == null) {
                account = new Account(context.getString(R.string.app_name), "com.weldaro.rider2");

                accountManager.addAccountExplicitly(account, context.getString(R.string.app_name), null);

                ContentResolver.setIsSyncable(account, "com.weldaro.rider.authority", 1);

                ContentResolver.addPeriodicSync(account, "com.weldaro.rider.authority", new Bundle(), 60L);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    public void disableAutoSync() {
        if(account != null) {
            ContentResolver.setSyncAutomatically(account, "com.weldaro.rider.authority", false);
        }
    }

    public void enableAutoSync() {
        if(account != null) {
            ContentResolver.setSyncAutomatically(account, "com.weldaro.rider.authority", true);
        }

        // Runs even when no account exists yet, so the global switch may be turned on with nothing
        // of this app's to sync.
        ensureMasterSyncEnabled();
    }

    private void ensureMasterSyncEnabled() {
        boolean masterSync = ContentResolver.getMasterSyncAutomatically();
        if(!masterSync) {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }
}
