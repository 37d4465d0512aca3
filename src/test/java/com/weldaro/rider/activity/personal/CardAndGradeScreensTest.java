/*
 * Tests the car, driver and health card screens and the grade screen against a RiderServer rule.
 * The rule returns a stored card for each view-...-feedback path and an empty data object for any
 * other path. The handler reads the photo field each time it builds a card. A test that points
 * photo at a real PNG before starting a screen therefore gets image URLs that load, while the
 * other tests get empty URLs. Checks wait through waitFor, which steps the main looper 10 ms per
 * pass, and match logged requests through asked; shows waits for a view to hold an exact text.
 */
package com.weldaro.rider.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rider's card screens show the card that the server has on record (on a 360x640dp window the form stays
 * on screen with its photos, the car and driver cards submit, a health photo slot takes a new pick), and the grade screen
 * marks the chosen month's tab (its word shown) and asks for that month.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAndGradeScreensTest {

    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();
    /**
     * volatile so that a write made by the test is seen by the handler, whichever thread runs it.
     * It is empty by default, so the cards then carry empty image URLs.
     */
    private volatile String photo = "";

    @Rule
    public final RiderServer server = new RiderServer(path -> {
        String data = "{}";
        // The driving and driver paths differ by one word and neither contains the other, so each
        // branch matches only its own screen.
        if (path.contains("view-driving-license-feedback")) {
            // All three image fields of the car card take the same photo value.
            data = "{\"carPlateNo\":\"A12345\",\"carOwnerName\":\"Li\",\"carType\":\"V1\",\"carCategory\":\"SUV\","
                    + "\"plateRegistDate\":\"2020-01-02\",\"btnValue\":2,\"btnText\":\"Submit again\",\"frontImageUrl\":\"" + photo
                    + "\",\"backImageUrl\":\"" + photo + "\",\"carHeadImageUrl\":\"" + photo + "\"}";
        } else if (path.contains("view-driver-license-feedback")) {
            data = "{\"licenseNo\":\"D777\",\"registDate\":\"2020-01-02\",\"invalidDate\":\"2030-01-02\",\"btnValue\":2,"
                    + "\"btnText\":\"Submit again\",\"frontImageUrl\":\"" + photo + "\"}";
        } else if (path.contains("view-health-certificate-feedback")) {
            data = "{\"certificateId\":\"H42\",\"holdImageUrl\":\"" + photo + "\"}";
        }
        // Every reply has status 1 with the card under data. A path that matches no branch gets an
        // empty data object.
        return "{\"status\":\"1\",\"data\":" + data + "}";
    });

    @Test
    public void cardScreensShowTheCardOnRecord() throws Exception {
        shows(Robolectric.buildActivity(CarCardActivity_.class).setup().get(), R.id.dwd_car_number, "A12345");
        shows(Robolectric.buildActivity(DriverCardActivity_.class).setup().get(), R.id.dwd_driver_number, "D777");
        shows(Robolectric.buildActivity(HealthCardActivity_.class).setup().get(), R.id.dwd_number, "H42");
        // The first logged request is the car screen's, expected to carry city 21 and then rider
        // 77.
        assertTrue(server.requests.get(0).contains("cityId=21&riderId=77"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void cardPhotosOnRecordLeaveTheFormOnScreen() throws Exception {
        // The file lives in the rule's folder, which TemporaryFolder removes after the test.
        File file = dir.newFile("card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 720x960 PNG written to disk gives the card screens a real image to decode.
            Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the screens are built, so their first card request returns this path.
        photo = file.getPath();
        Activity car = Robolectric.buildActivity(CarCardActivity_.class).setup().get();
        ImageView head = car.findViewById(R.id.dwd_car_head_img_view);
        // A drawable in the head view shows that the stored photo was loaded.
        waitFor(() -> head.getDrawable() != null);
        // Each of these must lie on screen in the 360x640 window with non-empty text, even with
        // the loaded photos taking their space.
        for (int id : new int[]{R.id.dwd_car_type_choose, R.id.dwd_register_date_choose, R.id.dwd_auth_submit}) {
            assertTrue(((TextView) PersonalTapsOnScreenTest.onScreen(car, id)).getText().length() > 0);
        }
        car.findViewById(R.id.dwd_auth_submit).performClick();
        // The two parts are matched separately, and each may appear in any logged request.
        waitFor(() -> asked("submit-driving-license") && asked("carCategory=2"));

        // The driver submit sends riderName taken from the application, so it is set before the
        // screen starts.
        DwdRiderApplication.getInstance().setRiderName("Li");
        Activity driver = Robolectric.buildActivity(DriverCardActivity_.class).setup().get();
        ImageView licence = driver.findViewById(R.id.dwd_driver_card1_img_view);
        waitFor(() -> licence.getDrawable() != null);
        for (int id : new int[]{R.id.dwd_driver_number, R.id.dwd_register_date_choose, R.id.dwd_end_date_choose, R.id.dwd_auth_submit}) {
            PersonalTapsOnScreenTest.onScreen(driver, id);
        }
        driver.findViewById(R.id.dwd_auth_submit).performClick();
        // This is the full expected query: city, rider, rider name, and the stored licence number
        // and registration date.
        waitFor(() -> asked("submit-driver-license.json?cityId=21&riderId=77&riderName=Li&licenseNo=D777&registDate=2020-01-02"));

        Activity health = Robolectric.buildActivity(HealthCardActivity_.class).setup().get();
        // The hold image becoming visible shows that the card and its photo have been applied.
        waitFor(() -> health.findViewById(R.id.dwd_hold_license_img_view).getVisibility() == View.VISIBLE);
        PersonalTapsOnScreenTest.onScreen(health, R.id.dwd_hold_license_img_view).performClick();
        // Tapping the filled slot starts the picture picker for a new pick.
        assertEquals(SelectPicActivity.class.getName(), shadowOf(health).getNextStartedActivity().getComponent().getClassName());
    }

    /** A health card on record with no photo yet keeps every photo slot on its placeholder, to be picked. */
    @Test
    public void healthCardWithoutPhotosOnRecordKeepsThePlaceholders() throws Exception {
        Activity health = Robolectric.buildActivity(HealthCardActivity_.class).setup().get();
        shows(health, R.id.dwd_number, "H42");
        for (int id : new int[]{R.id.dwd_health_card1_default_img_view, R.id.dwd_health_card2_default_img_view, R.id.dwd_hold_license_default_img_view}) {
            // The resource entry name serves as the failure message, naming the placeholder that
            // is not visible.
            assertEquals(health.getResources().getResourceEntryName(id), View.VISIBLE, health.findViewById(id).getVisibility());
        }
        // With an empty photo URL, the real image view stays gone.
        assertEquals(View.GONE, health.findViewById(R.id.dwd_hold_license_img_view).getVisibility());
    }

    @Test
    public void gradeTabsMarkTheChosenMonth() throws Exception {
        KnightGradeActivity_ screen = Robolectric.buildActivity(KnightGradeActivity_.class).setup().get();
        TextView lastMonth = screen.findViewById(R.id.dwd_knight_grade_last_month);
        assertEquals(screen.getString(R.string.dwd_knight_grade_last_month_tab), lastMonth.getText().toString());
        lastMonth.performClick();
        // monthType=2 is the value expected in the request once last month is chosen.
        waitFor(() -> asked("monthType=2"));
        // The expected colour for the chosen tab comes from the app's orange resource.
        int orange = screen.getResources().getColor(R.color.orange_color);
        assertEquals(orange, tabColor(screen, R.id.dwd_knight_grade_last_month));
        // The unchosen tab must be opaque white.
        assertEquals(0xFFFFFFFF, tabColor(screen, R.id.dwd_knight_grade_this_month));
    }

    private static int tabColor(Activity screen, int id) {
        // Reads the default colour of the tab's GradientDrawable background, so it needs a
        // drawable of that type with a colour set.
        return ((GradientDrawable) screen.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static void shows(Activity screen, int id, String value) throws InterruptedException {
        TextView view = screen.findViewById(id);
        // Compares the exact text after toString, so any extra formatting in the view fails the
        // wait.
        waitFor(() -> value.equals(view.getText().toString()));
    }

    private boolean asked(String part) {
        for (String request : server.requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
