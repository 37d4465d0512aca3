/*
 * Turns the static privacy flag on before the app is created. It then delivers the same notice
 * twice through the ACCS client under the Agoo service id: first with the stored login flag off,
 * then with it on. After each delivery it idles the main looper so the listener's work runs. Only
 * the second delivery may post notification 0, which must carry the notice's title and a content
 * intent whose WEBVIEW_URL extra ends with the notice path. The flag is set back to false after
 * the class.
 */
package com.weldaro.rider.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.milavan.bgx.accsmodule.AgooMessageService;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.accs.ACCSClient;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * An Agoo notice for the rider, arriving once the app has started (privacy agreed): the rider's
 * push listener, registered by the app, shows it when a rider is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderAgooNoticeTest {

    /** The privacy answer is cached in a static; the Application reads it when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        setAgreed(true);
    }

    @AfterClass
    public static void notAgreed() throws Exception {
        setAgreed(false);
    }

    /**
     * Writes the private static by reflection; passing null as the target works because the field
     * is static.
     */
    private static void setAgreed(boolean value) throws Exception {
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, value);
    }

    @Test
    public void noticeIsShownOnlyToASignedInRider() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        String notice = "{\"exts\":{\"msgType\":1000,\"msgSubType\":1000,"
                + "\"data\":{\"title\":\"Station closes at 9\",\"targetUrl\":\"https://example.invalid/notice\",\"stationMaster\":false}}}";
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // With the login flag off, the listener must not post anything, so notification 0 stays
        // empty.
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", false);
        deliver(notice);
        assertNull(shadowOf(manager).getNotification(0));

        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        deliver(notice);
        // Same id as the earlier null check, so a notification here can only come from the second
        // delivery.
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull(shown);
        assertEquals("Station closes at 9", shadowOf(shown).getContentTitle().toString());
        assertTrue(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("WEBVIEW_URL").endsWith("/notice"));
    }

    private static void deliver(String message) throws Exception {
        // deliverData's result is asserted true, so a hand-off that fails shows up here rather
        // than as a missing notification later.
        assertTrue(ACCSClient.getAccsClient().deliverData(
                AgooMessageService.SERVICE_ID, "1001", "d1", message.getBytes(StandardCharsets.UTF_8)));
        // Idling runs anything the delivery posted to the main looper before the caller inspects
        // the notification manager.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
