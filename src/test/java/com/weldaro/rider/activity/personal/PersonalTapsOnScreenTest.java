/*
 * Each test runs after the privacy agreement and delayed app init, against a RiderServer rule.
 * That rule fails card feedback requests and gives the rider info with a chest route and the
 * capacity list. It returns empty data for other paths. Screens are built with Robolectric, and
 * each control is checked by onScreen. onScreen lays the window out at the display's pixel size,
 * scrolls any enclosing ScrollView and requires the control to be unclipped. tapOpensPicker builds
 * on onScreen, taps the photo area and returns the picker intent, so the caller can start the
 * picker itself.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.accountcenter.AccountCenterActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.weex.bridge.WXJsBridge;
import com.weldaro.rider.weex.container.CommonWeexContainer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * On a 360x640dp window: each card screen's photo area is on screen and a tap opens the picture picker
 * (the driver card opened from a hybrid page, as a rider reaches it), whose camera, album and cancel buttons
 * carry a word and open the camera, open the album and close; the personal page's entries
 * carry their word and are reached by scrolling; the income entry opens the account center and the level chest opens
 * its weex route; the capacity screen's
 * entries carry their word and open the card screens, where the health card's rows and photo areas are on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalTapsOnScreenTest {

    /**
     * Paths are matched by substring in order, so a feedback path gets the error answer even if it
     * also contained another key.
     */
    @Rule
    public final RiderServer server = new RiderServer(path -> path.contains("-feedback")
            ? "{\"errorCode\":1,\"errorMsg\":\"no card on record\"}"
            : path.contains("get-rider-info") ? "{\"status\":\"1\",\"data\":{\"riderName\":\"Li\",\"authenticationStatus\":10,"
                    + "\"gradeChestInfo\":{\"showChest\":1,\"chestWeexRoute\":\"views/chest.js\"}}}"
            : path.contains("get-delivery-capacity") ? "{\"status\":\"1\",\"data\":{\"capacityDesc\":\"Cards on record\","
                    + "\"ownedCapacity\":[{\"capacityType\":1},{\"capacityType\":2},{\"capacityType\":3}]}}"
            : "{\"status\":\"1\",\"data\":{}}");

    /**
     * Run before every test so the app is initialised before any screen is built; the idle runs
     * work that init posted.
     */
    @Before
    public void appStarted() {
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        PrivacyAgreementShareStore.agreePrivacy(app);
        app.delayInit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cardPhotoAreasOpenThePicker() throws Exception {
        // A bare BaseActivity hosts the container, so the driver card intent can only have come
        // from the bridge call.
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CommonWeexContainer container = new CommonWeexContainer(page);
        container.setBundleUrl("https://page.example/riderCenter/index.html");
        // After findUrl, the container's children are scanned for a WebView; if several exist, the
        // last one wins.
        container.findUrl();
        WebView web = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                web = (WebView) container.getChildAt(i);
            }
        }
        ((WXJsBridge) shadowOf(web).getJavascriptInterface("selraro")).weexCallHandler("{\"name\":\"toDriversLicense\",\"params\":{}}");
        // The bridge call on the WebView's "selraro" interface with name "toDriversLicense" is
        // expected to start the driver card screen.
        Intent driver = shadowOf(page).getNextStartedActivity();
        assertEquals(DriverCardActivity_.class.getName(), driver.getComponent().getClassName());

        Intent picker = tapOpensPicker(Robolectric.buildActivity(DriverCardActivity_.class, driver).setup().get(), R.id.dwd_driver_card1_default_img_view);
        // Camera and storage permissions and a mounted external storage are in place before the
        // chooser is created.
        shadowOf(DwdRiderApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SelectPicActivity chooser = Robolectric.buildActivity(SelectPicActivity.class, picker).setup().get();
        // Each of the three buttons must be unclipped on the window and carry some text.
        for (int id : new int[]{R.id.dwd_photo_camera_btn, R.id.dwd_photo_pick_btn, R.id.dwd_photo_cancel_btn}) {
            assertTrue(((TextView) onScreen(chooser, id)).getText().length() > 0);
        }
        chooser.findViewById(R.id.dwd_photo_camera_btn).performClick();
        // The camera button starts a result request with the image capture action, and the album
        // button one with ACTION_GET_CONTENT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chooser).getNextStartedActivityForResult().intent.getAction());
        chooser.findViewById(R.id.dwd_photo_pick_btn).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(chooser).getNextStartedActivityForResult().intent.getAction());
        chooser.findViewById(R.id.dwd_photo_cancel_btn).performClick();
        // Cancel finishes the chooser without starting anything checked here.
        assertTrue(chooser.isFinishing());
        // The car and health cards' first photo areas must also open the picker.
        tapOpensPicker(Robolectric.buildActivity(CarCardActivity_.class).setup().get(), R.id.dwd_car_card1_default_img_view);
        tapOpensPicker(Robolectric.buildActivity(HealthCardActivity_.class).setup().get(), R.id.dwd_health_card1_default_img_view);
    }

    @Test
    public void personalEntriesAreReachedAndIncomeOpensTheAccountCenter() throws Exception {
        PersonalInfoActivity_ screen = Robolectric.buildActivity(PersonalInfoActivity_.class).setup().get();
        TextView name = screen.findViewById(R.id.dwd_personal_name_view);
        // The name "Li" comes from the rider info answer, so the entries are checked only after it
        // has been applied.
        waitFor(() -> "Li".equals(name.getText().toString()));
        // Each id is cast to TextView below, so every entry here must be a TextView with text.
        int[] entries = {R.id.dwd_level_layout, R.id.dwd_total_income_layout, R.id.dwd_accept_limit_layout,
                R.id.dwd_official_account, R.id.dwd_my_integral_capacity, R.id.dwd_super_rider_layout, R.id.dwd_back_button, R.id.dwd_chest_view};
        for (int id : entries) {
            assertTrue(((TextView) screen.findViewById(id)).getText().length() > 0);
            onScreen(screen, id);
        }
        screen.findViewById(R.id.dwd_total_income_layout).performClick();
        assertEquals(AccountCenterActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The chest is shown because the answer has showChest 1; the check is only that something
        // starts.
        screen.findViewById(R.id.dwd_chest_view).performClick();
        assertNotNull("the chest opens its weex route", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void capacityEntriesOpenTheCardsWhoseControlsShow() throws Exception {
        DeliveryCapacityActivity_ capacity = Robolectric.buildActivity(DeliveryCapacityActivity_.class).setup().get();
        TextView tip = capacity.findViewById(R.id.dwd_capacity_tip);
        // The tip text comes from capacityDesc, so it marks that the capacity answer has been
        // applied.
        waitFor(() -> "Cards on record".equals(tip.getText().toString()));
        int[] entries = {R.id.dwd_health_certificate_item, R.id.dwd_driver_license_item, R.id.dwd_driving_license_item};
        // Entries and card classes pair by index: health certificate with HealthCardActivity_, and
        // so on.
        Class<?>[] cards = {HealthCardActivity_.class, DriverCardActivity_.class, CarCardActivity_.class};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            assertTrue(((TextView) onScreen(capacity, entries[i])).getText().length() > 0);
            capacity.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // one its own tap started.
            opened[i] = shadowOf(capacity).getNextStartedActivity();
            assertEquals(cards[i].getName(), opened[i].getComponent().getClassName());
        }
        // The health card is built from the intent the capacity entry started, so it gets the same
        // extras.
        Activity health = Robolectric.buildActivity(HealthCardActivity_.class, opened[0]).setup().get();
        for (int id : new int[]{R.id.dwd_auth_submit, R.id.dwd_get_card_date_choose, R.id.dwd_get_city_layout}) {
            assertTrue(((TextView) onScreen(health, id)).getText().length() > 0);
        }
        tapOpensPicker(health, R.id.dwd_health_card2_default_img_view);
        tapOpensPicker(health, R.id.dwd_hold_license_default_img_view);
        health.findViewById(R.id.dwd_get_city_layout).performClick();
        // Only checks that some activity starts from the city row.
        assertNotNull("the city row opens the city page", shadowOf(health).getNextStartedActivity());
    }

    private static Intent tapOpensPicker(Activity screen, int id) {
        onScreen(screen, id).performClick();
        // The picker intent is returned so a caller can build SelectPicActivity from it.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectPicActivity.class.getName(), picker.getComponent().getClassName());
        return picker;
    }

    /** Lays the screen out in its window, scrolls a view inside a ScrollView to it, and checks it shows there. */
    public static View onScreen(Activity screen, int id) {
        View decor = screen.getWindow().getDecorView();
        // Window size in pixels from display metrics: at xhdpi (density 2), 360x640dp gives
        // 720x1280 px.
        int w = screen.getResources().getDisplayMetrics().widthPixels;
        int h = screen.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out the decor view by hand gives every view real bounds before
        // visibility is checked.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        View view = screen.findViewById(id);
        // Every ScrollView ancestor, not just the nearest one, is scrolled to y = view.getTop(),
        // the view's top within its own parent.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView) {
                ((ScrollView) p).scrollTo(0, view.getTop());
            }
        }
        Rect shown = new Rect();
        // The visible rect must match the view's full size and be taller than zero, so a clipped
        // or empty view fails.
        assertTrue(screen.getResources().getResourceEntryName(id), view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight() && shown.height() > 0);
        return view;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // About 20 seconds at most; each pass idles the main looper so answers from the server are
        // applied.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
        // One more idle after success runs the work posted alongside the change that ended the
        // wait.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
