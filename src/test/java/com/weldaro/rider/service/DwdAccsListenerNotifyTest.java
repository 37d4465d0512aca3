/*
 * Runs the app's delayed start so its push listener is registered, marks the rider as logged in,
 * dispatches a notice push, and reads the title of the notification it raised. The two tests
 * differ only in whether the push data carries "stationMaster".
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push that the app's start-up listener receives raises the rider's notification with the push title. */
@RunWith(RobolectricTestRunner.class)
public class DwdAccsListenerNotifyTest {

    @Test
    public void normalNoticePushRaisesNotification() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // delayInit must run before the dispatch; the listener that raises the notification is set
        // up there.
        app.delayInit();
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);

        // The title in data.title is the text the notification must show.
        ACCSPushManager.getInstance().dispatch(new BgxPushData("{\"exts\":{\"msgType\":1000,\"msgSubType\":1000,"
                + "\"data\":{\"title\":\"Rain bonus\",\"targetUrl\":\"https://localhost/notice\",\"stationMaster\":false}}}", "U1"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) reads the notification posted with id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Rain bonus", shadowOf(notification).getContentTitle());
    }

    @Test
    public void noticePushWithoutStationFlagRaisesNotification() {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // Same set-up as the first test, so each test stands on its own.
        app.delayInit();
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);

        // a notice for a rider who is no station master carries no "stationMaster"
        ACCSPushManager.getInstance().dispatch(new BgxPushData("{\"exts\":{\"msgType\":1000,\"msgSubType\":1000,"
                + "\"data\":{\"title\":\"Rain bonus\",\"targetUrl\":\"https://localhost/notice\"}}}", "U1"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Rain bonus", shadowOf(notification).getContentTitle());
    }
}
