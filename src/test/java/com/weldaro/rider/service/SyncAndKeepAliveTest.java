/*
 * Signs a rider in, launches the launcher screen and lets three virtual seconds pass. It then
 * checks that exactly one account of the rider type exists, with the authority syncable, auto-sync
 * on and at least one periodic sync. Next it clears the record of started services and resets the
 * receiver's throttle timestamp. It binds FlashSyncService so its static adapter exists, then
 * calls onPerformSync directly. Every service started after that is collected by class name, and
 * the location, monitor and music services must all be among them.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.SignedInRider;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.receiver.LocationServiceRunReceiver;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The main screen sets up the sync account; a sync of it (as the system runs it through
 * FlashSyncService) starts the location service and the keep-alive services.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAndKeepAliveTest {
    /**
     * Every sync check looks the account up under this authority string, so it must match the one
     * the launcher screen registers.
     */
    private static final String AUTHORITY = "com.weldaro.rider.authority";

    @BeforeClass
    public static void agreed() throws Exception {
        // Set before the Application reads the cached answer, so start-up proceeds as if the rider
        // agreed.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, true);
    }

    @Rule
    public final SignedInRider rider = new SignedInRider(api -> "{}");

    @Test
    public void mainScreenSetsUpSyncAndSyncStartsServices() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        Robolectric.buildActivity(LauncherActivity_.class).setup();
        // Runs the work the launcher posted, including anything delayed by up to three seconds,
        // before the account is checked.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        Account[] accounts = AccountManager.get(app).getAccountsByType("com.weldaro.rider2");
        assertEquals(1, accounts.length);
        // getIsSyncable returns a positive value when syncable, 0 when not, and a negative value
        // when unknown, so exactly 1 is required.
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], AUTHORITY));
        assertFalse(ContentResolver.getPeriodicSyncs(accounts[0], AUTHORITY).isEmpty());

        // Clearing here means the loop below sees only services started by the sync, not those the
        // launcher already started.
        shadowOf(app).clearStartedServices();
        // the receiver lets one start through every two minutes; the main screen's went through just now
        Field last = LocationServiceRunReceiver.class.getDeclaredField("timestamp");
        last.setAccessible(true);
        // Zero puts the last pass far in the past, so the receiver lets the next start through.
        last.set(null, 0L);
        FlashSyncService sync = Robolectric.setupService(FlashSyncService.class);
        // The adapter static is read only after this bind, so it is read once the service has been
        // bound with the sync adapter action.
        sync.onBind(new Intent("android.content.SyncAdapter"));
        Field adapter = FlashSyncService.class.getDeclaredField("sSyncAdapter");
        adapter.setAccessible(true);
        ((AbstractThreadedSyncAdapter) adapter.get(null)).onPerformSync(accounts[0], new Bundle(), AUTHORITY, null, new SyncResult());
        // Runs whatever the sync posted to the main looper before the started services are read.
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> started = new HashSet<>();
        // getNextStartedService removes each intent it returns and gives null when none remain, so
        // the loop drains the queue.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        // The set's text is the failure message, so a missing service is reported alongside the
        // ones that did start.
        assertTrue(started.toString(), started.contains(LocationService.class.getName()));
        assertTrue(started.toString(), started.contains(MonitorService.class.getName()));
        assertTrue(started.toString(), started.contains(LoopMusicService.class.getName()));
    }
}
