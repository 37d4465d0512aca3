/*
 * Drives a rider push from delivery to tap: the privacy static is set for the class, a logged-in
 * rider is set up, an ACCS payload is delivered, and the notification it raises is tapped. The
 * main looper is drained after delivery and again after the tap, so posted work has run before
 * each check.
 */
package com.weldaro.rider.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.milavan.bgx.accsmodule.AgooMessageService;
import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.taobao.accs.ACCSClient;
import com.weldaro.rider.activity.order.OrderDetailsActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/** Tapping the notification of a rider push opens the screen that the push names (here an order's details). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTapTest {

    /** The privacy answer is cached in a static; the Application reads it when it is created. */
    @BeforeClass
    public static void agreed() throws Exception {
        setAgreed(true);
    }

    /**
     * Puts the static back to false so the agreement set for this class does not outlive it.
     */
    @AfterClass
    public static void notAgreed() throws Exception {
        setAgreed(false);
    }

    private static void setAgreed(boolean value) throws Exception {
        // The field is private and static, so it is opened by reflection and written with a null
        // receiver.
        Field agreed = PrivacyAgreementShareStore.class.getDeclaredField("isAgree");
        agreed.setAccessible(true);
        agreed.set(null, value);
    }

    @Test
    public void tapOpensTheOrderOfThePush() throws Exception {
        DwdRiderApplication app = (DwdRiderApplication) RuntimeEnvironment.getApplication();
        // The rider id equals both the push's rid and the id passed to deliverData.
        app.setRiderId("1001");
        ShareStoreHelper.putBoolean(app, "ALREADY_LOGIN", true);
        // The order id O9 sits in param.oid, and the test expects it back as the orderId extra of
        // the opened screen.
        String push = "{\"exts\":{\"msgMap\":{\"ftype\":1,\"fto\":\"5\",\"title\":\"Order changed\",\"desc\":\"O9\","
                + "\"param\":{\"oid\":\"O9\",\"rid\":\"1001\"}}}}";
        ACCSClient.getAccsClient().deliverData(AgooMessageService.SERVICE_ID, "1001", "d1", push.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) takes the first notification posted; it throws an index error when the push
        // raised none.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Sending the content intent stands in for the tap. The started activity is then read from
        // the application's shadow.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailsActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("O9", opened.getStringExtra("orderId"));
    }
}
