/*
 * Drives ScanModeOrderListActivity with DeliveryOrderListActivity.sOrders as the orders the screen
 * matches scans against. A scan is simulated by reading the scanner view's private mCamera through
 * reflection and handing its shadow a synthetic NV21 frame carrying a QR code of a mail number.
 * The tests check that a known mail number adds to the count while an unknown one only toasts.
 * They also check that the manual-add and ask-phone dialogs lay out and behave on a 360x640dp
 * window, and that pausing releases the camera while resuming takes it back. sOrders is static and
 * is reset after each test.
 */
package com.milavan.sdk.scanmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.module.DeliveryOrder;

import com.milavan.wireless.zbar.core.BarcodeScannerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The scan-mode screen reads mail numbers off the camera and lists the orders it knows; others get a tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanModeOrderListScanTest {

    @After
    public void tearDown() {
        // sOrders is static, so clearing it keeps one test's orders from reaching the next.
        DeliveryOrderListActivity.sOrders = null;
    }

    @Test
    public void scannedMailNumberIsListedAndUnknownOneTipped() throws Exception {
        // Each test initialises the configuration itself, before the screen is built.
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        DeliveryOrder order = new DeliveryOrder();
        order.setOrderId("1001");
        order.setMailNo("YT1234567890");
        order.setReceiverPhone("13800000000");
        // Wrapped in an ArrayList so the list is resizable, which the fixed-size view from
        // Arrays.asList is not.
        DeliveryOrderListActivity.sOrders = new ArrayList<>(Arrays.asList(order));
        ScanModeOrderListActivity activity = Robolectric.buildActivity(ScanModeOrderListActivity.class).setup().get();
        // The shadow of the camera the scanner view holds is what receives the synthetic preview
        // frames.
        ShadowCamera camera = shadowOf(cameraOf(activity.findViewById(R.id.zbar_view)));

        camera.invokePreviewCallback(frameShowing("YT1234567890"));
        // Idling runs the screen's posted work, so the count shows the scan before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("共1件", ((TextView) activity.findViewById(R.id.order_number_tv)).getText().toString());

        // A mail number missing from sOrders only raises the not-in-list toast; the count stays at
        // 共1件.
        camera.invokePreviewCallback(frameShowing("ZZ0000000001"));
        assertEquals(activity.getString(R.string.cn_your_scan_order_is_not_in_your_list), ShadowToast.getTextOfLatestToast());
        assertEquals("共1件", ((TextView) activity.findViewById(R.id.order_number_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manualAddListsTheTypedOrdersAndAScanWithoutPhoneAsksForIt() throws Exception {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        DeliveryOrder noPhone = new DeliveryOrder();
        noPhone.setOrderId("1002");
        noPhone.setMailNo("YT0000000002");
        // The middle order has no receiver phone, and a later scan of it brings up the ask-phone
        // dialog.
        DeliveryOrderListActivity.sOrders = new ArrayList<>(Arrays.asList(order("1001", "YT1234567890", "张三"), noPhone,
                order("1003", "YT1234567893", "李四")));
        ScanModeOrderListActivity activity = Robolectric.buildActivity(ScanModeOrderListActivity.class).setup().get();
        // The first manual-add dialog is dismissed with its negative button before any order is
        // added.
        activity.findViewById(R.id.add_btn).performClick();
        Dialog manual = ShadowDialog.getLatestDialog();
        tapOnScreen(manual, R.id.negativeButton);
        assertFalse(manual.isShowing());
        for (String mail : new String[] {"YT1234567890", "YT1234567893"}) {
            activity.findViewById(R.id.add_btn).performClick();
            manual = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            EditText mailNo = manual.findViewById(R.id.input_mailno_et);
            EditText phone = manual.findViewById(R.id.input_phone_et);
            int window = activity.getResources().getDisplayMetrics().widthPixels;
            // On the 360dp mdpi window, widthPixels is 360, so the waybill field must be wider
            // than 360 * 3 / 5 = 216 px. The phone field must match that width, and both clear
            // buttons stay hidden while the fields are empty.
            assertTrue(mailNo.getWidth() + " of " + window, mailNo.getHint().length() > 0 && phone.getHint().length() > 0
                    && mailNo.getWidth() > window * 3 / 5 && phone.getWidth() == mailNo.getWidth() && mailNo.getLineCount() == 1
                    && !manual.findViewById(R.id.clear_mail_no_btn).isShown() && !manual.findViewById(R.id.clear_phone_btn).isShown());
            tapOnScreen(manual, R.id.positiveButton); // an empty waybill is refused
            assertTrue(manual.isShowing() && "请输入运单号".equals(ShadowToast.getTextOfLatestToast()));
            mailNo.setText(mail);
            // Typing a known mail number fills the phone field. For example, YT1234567890 matches
            // order 1001, whose phone is 13800001001.
            assertTrue(manual.findViewById(R.id.clear_mail_no_btn).isShown() && phone.length() > 0);
            tapOnScreen(manual, R.id.positiveButton);
            assertFalse(manual.isShowing());
        }
        assertEquals("共2件", ((TextView) activity.findViewById(R.id.order_number_tv)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 李四 was added second yet sits in the first row, so the latest addition is listed on top.
        assertEquals("李四", ((TextView) list.getChildAt(0).findViewById(R.id.receiver_name)).getText().toString());
        assertEquals("张三", ((TextView) list.getChildAt(1).findViewById(R.id.receiver_name)).getText().toString());
        int window = activity.getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < 2; i++) { // each row takes the window's width and shows its name and its phone's call
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.receiver_name), call = row.findViewById(R.id.action_make_phone_call);
            assertTrue(row.getWidth() + " of " + window + ", name " + name.getWidth(), row.getWidth() == window
                    && name.isShown() && name.getWidth() > 0 && call.isShown() && call.getWidth() > 0);
        }
        View scanner = activity.findViewById(R.id.zbar_view);
        // The scanner spans the window's width and is at least as tall as the list.
        assertTrue(scanner.getWidth() + "x" + scanner.getHeight(), scanner.getWidth() == window && scanner.getHeight() >= list.getHeight()
                && activity.findViewById(R.id.order_number_tv).getBottom() <= list.getTop()); // the rows lie under 共2件

        // YT0000000002 is the order without a phone. Scanning it opens a new ask-phone dialog,
        // distinct from the last manual dialog.
        shadowOf(cameraOf(activity.findViewById(R.id.zbar_view))).invokePreviewCallback(frameShowing("YT0000000002"));
        ShadowLooper.idleMainLooper();
        Dialog askPhone = ShadowDialog.getLatestDialog();
        assertTrue(askPhone.isShowing() && askPhone != manual);
        EditText phone = askPhone.findViewById(R.id.input_phone_et);
        View row = (View) phone.getParent();
        // The phone field fills its parent row less that row's left and right padding.
        assertTrue(phone.getWidth() + " of " + row.getWidth(), phone.getHint().length() > 0
                && phone.getWidth() == row.getWidth() - row.getPaddingLeft() - row.getPaddingRight());
        View clear = askPhone.findViewById(R.id.clear_phone_btn);
        assertFalse(clear.isShown()); // Clear shows only once a phone is typed
        phone.setText("13800000001");
        assertTrue(clear.isShown());
        // Tapping the clear button empties the phone field and hides the button again.
        tapOnScreen(askPhone, R.id.clear_phone_btn);
        assertEquals(0, phone.length());
        assertFalse(clear.isShown());
        tapOnScreen(askPhone, R.id.negativeButton);
        assertFalse(askPhone.isShowing());
    }

    @Test
    public void pausedScreenReleasesTheCameraAndTakesItBackOnResume() throws Exception {
        MilavanConfig.init(new MilavanConfig.Builder(RuntimeEnvironment.getApplication()).env(MilavanEnv.DAILY).build());
        ActivityController<ScanModeOrderListActivity> screen = Robolectric.buildActivity(ScanModeOrderListActivity.class).setup();
        View scanner = screen.get().findViewById(R.id.zbar_view);
        assertTrue(cameraOf(scanner) != null);
        screen.pause(); // another screen or app may now open the camera
        // After pause the scanner view holds no camera.
        assertEquals(null, cameraOf(scanner));
        screen.resume();
        assertTrue(cameraOf(scanner) != null);
    }

    /**
     * Builds an order whose phone is "1380000" followed by the id, e.g. id 1003 gives 13800001003.
     */
    private static DeliveryOrder order(String id, String mailNo, String name) {
        DeliveryOrder order = new DeliveryOrder();
        order.setOrderId(id);
        order.setMailNo(mailNo);
        order.setReceiverName(name);
        order.setReceiverPhone("1380000" + id);
        return order;
    }

    /** Taps the dialog's button after checking it carries a word and lies on the 360x640dp window. */
    private static void tapOnScreen(Dialog dialog, int id) {
        // Idling first lets a dialog that was just shown finish its layout before the button is
        // measured.
        ShadowLooper.idleMainLooper();
        TextView button = dialog.findViewById(id);
        Rect shown = new Rect();
        // The visible rectangle's height must equal the button's height, so the button is not
        // clipped. Its bottom must also lie within the display's height in pixels.
        assertTrue(button.getText().length() > 0 && button.isShown() && button.getGlobalVisibleRect(shown) && shown.height() > 0
                && shown.height() == button.getHeight() && shown.bottom <= button.getResources().getDisplayMetrics().heightPixels);
        button.performClick();
        // Idling after the click runs the work the click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the private mCamera of BarcodeScannerView through reflection; it reads null when the
     * view holds no camera.
     */
    private static Camera cameraOf(Object scannerView) throws Exception {
        Field f = BarcodeScannerView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        return (Camera) f.get(scannerView);
    }

    /** A grey preview frame (NV21, 640x480 as the camera gives it) showing a QR code of the text. */
    private static byte[] frameShowing(String text) throws Exception {
        int w = 640, h = 480;
        // An NV21 frame is a full luma plane of w * h = 307200 bytes followed by half as many
        // chroma bytes, 460800 in all. Filling every byte with 255 makes each luma sample white.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // The QR code is encoded as a 300x300 module matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    // Dark modules are written as zero luma, offset 170 px right and 90 px down,
                    // which centres 300x300 in 640x480: (640 - 300) / 2 = 170 and (480 - 300) / 2
                    // = 90. The largest index is 389 * 640 + 469 = 249429, inside the luma plane.
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        return frame;
    }
}
