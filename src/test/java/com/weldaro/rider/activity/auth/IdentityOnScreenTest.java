/*
 * Robolectric tests of the identity screens: the card step, photo capture of both card sides and
 * the held card, the validity form and the change of phone. Each test builds an activity, taps
 * through tap, which asserts the view is shown, sized, inside the window and has a word, hint or
 * background before clicking and draining the main looper, then checks the next started intent,
 * the result, or the requests the RiderServer rule recorded. The form test types into each field,
 * checks its Clear button, picks both dates from their dialogs and expects exactly one identity
 * check request.
 */
package com.weldaro.rider.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;
import com.weldaro.rider.RiderServer;
import com.weldaro.rider.WebPageOnScreen;
import com.weldaro.rider.activity.auth.common.ChangeEquipmentActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.auth.common.IdentityHoldActivity_;
import com.weldaro.rider.activity.auth.common.ImagePreviewActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityAuthActivity_;
import com.weldaro.rider.activity.auth.facepp.IdentityStartActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ChangeEquipmentInfo;
import com.weldaro.rider.model.UserOldInfoBean;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationActivity;
import com.weldaro.rider.mvp.ui.validation.IdentityValidationActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Identity screens on a 360x640dp window: each button that a rider taps is on screen with a word or an
 * image (a date row its hint; name, number and address a row's width with a hint and Clear beside), and the tap does its job (the rider server is a loopback stand-in); next step sends the identity check only once all five fields are filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IdentityOnScreenTest {

    @Rule
    public final RiderServer server = new RiderServer(path -> "{\"status\":\"1\",\"data\":{}}");

    @Test
    public void cardStepLetsTheRiderCorrectNameAndNumber() {
        IdentityStartActivity_ start = Robolectric.buildActivity(IdentityStartActivity_.class).setup().get();
        tap(start.findViewById(R.id.dwd_next));
        IdentityAuthActivity_ screen = Robolectric.buildActivity(IdentityAuthActivity_.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        assertTrue(screen.findViewById(R.id.dwd_next).isShown());
        tap(screen.findViewById(R.id.dwd_modify_name));
        // Tapping the modify control is what enables the name field.
        assertTrue(screen.findViewById(R.id.dwd_name).isEnabled());
        tap(screen.findViewById(R.id.identity_number));
        assertTrue(screen.findViewById(R.id.dwd_identity_number).isEnabled());
    }

    @Test
    public void cardSidesAskForTheirPhotos() {
        // Both activity types are expected to share the same front and back layout ids.
        for (Class<? extends Activity> type : new Class[] {IdentityValidationActivity_.class, CommonIdentityFirstActivity_.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            tap(screen.findViewById(R.id.dwd_front_layout));
            // The front asks for capture type 1 and the back for 2; a missing extra reads as 0 and
            // fails.
            assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("capture_type", 0));
            tap(screen.findViewById(R.id.dwd_back_layout));
            assertEquals(2, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("capture_type", 0));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void validityDatesArePickedOnTheirRows() throws Exception {
        IdentityStartActivity_ from = Robolectric.buildActivity(IdentityStartActivity_.class).setup().get();
        // The validation screen is opened from the start screen; the "9" passed here is the value
        // the server later expects as orderId.
        IdentityValidationActivity.launch(from, 0, "9", "1", "1", 0);
        IdentityValidationActivity_ screen = Robolectric.buildActivity(IdentityValidationActivity_.class, shadowOf(from).getNextStartedActivity()).setup().get();
        View next = screen.findViewById(R.id.dwd_next);
        WebPageOnScreen.fingerTap(next); // on the empty form: nothing may be sent (counted at the end)
        for (int[] ids : new int[][] {{R.id.dwd_name, R.id.dwd_clear_name}, {R.id.dwd_identity_number, R.id.dwd_clear_identity_number},
                {R.id.dwd_identity_address, R.id.dwd_clear_identity_address}}) {
            TextView field = screen.findViewById(ids[0]);
            View clear = screen.findViewById(ids[1]);
            // Clear must stay hidden while its field is empty.
            assertFalse("a Clear beside an empty field at opening", clear.isShown());
            tap(field);
            field.setText("1");
            // Draining the looper runs work posted by the field's text change before Clear is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Field and Clear share a parent, sit side by side with Clear starting where the field
            // ends, and together fill the window's width.
            assertTrue(field.getWidth() + "+" + clear.getWidth(), field.getHint().length() > 0 && clear.isShown()
                    && field.getWidth() + clear.getWidth() == screen.getWindow().getDecorView().getWidth()
                    && clear.getLeft() == field.getRight() && clear.getParent() == field.getParent());
            tap(clear);
            // Clear must empty its field and hide itself again.
            assertTrue(field.length() == 0 && !clear.isShown());
        }
        ((TextView) screen.findViewById(R.id.dwd_name)).setText("张三");
        ((TextView) screen.findViewById(R.id.dwd_identity_number)).setText("110101199001011234");
        ((TextView) screen.findViewById(R.id.dwd_identity_address)).setText("北京");
        for (int id : new int[] {R.id.dwd_start_date, R.id.dwd_end_date}) {
            TextView date = screen.findViewById(id);
            Rect shown = new Rect();
            // Each date row is fully visible and spans the window's width.
            assertTrue(date.getGlobalVisibleRect(shown) && shown.height() == date.getHeight()
                    && shown.width() == screen.getWindow().getDecorView().getWidth());
            tap(date);
            ArrayList<View> confirm = new ArrayList<>();
            // The confirm button is found by its text in the latest dialog; findViewsWithText with
            // this flag matches text case-insensitively and by containment.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
            confirm.get(0).performClick();
            // The picked date must show four digits, two digits and two digits, separated by dots.
            assertTrue(date.getText().toString(), date.getText().toString().matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        }
        Rect shown = new Rect();
        // Next lies below the end date, is fully visible, at least 40 px tall and within 16 px of
        // the window's width.
        assertTrue(next.getTop() + " " + next.getWidth() + "x" + next.getHeight(), next.getGlobalVisibleRect(shown) && shown.height() == next.getHeight()
                && next.getTop() >= screen.findViewById(R.id.dwd_end_date).getBottom() && next.getHeight() >= 40
                && next.getWidth() >= screen.getWindow().getDecorView().getWidth() - 16);
        WebPageOnScreen.fingerTap(next);
        // Polls up to about 20 seconds for the identity check request.
        for (int i = 0; i < 2000 && server.requests.stream().noneMatch(r -> r.contains("identity-validation")); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> sent = server.requests.stream().filter(r -> r.contains("identity-validation")).collect(Collectors.toList());
        // Exactly one request is allowed, which also proves the tap on the empty form sent none;
        // it must carry the order id and the typed number.
        assertTrue(server.requests.toString(), sent.size() == 1 && sent.get(0).contains("orderId=9&") && sent.get(0).contains("identityNumber=110101199001011234"));
    }

    @Test
    public void holdPhotoIsTakenAndUsed() {
        IdentityHoldActivity_ screen = Robolectric.buildActivity(IdentityHoldActivity_.class).setup().get();
        tap(screen.findViewById(R.id.dwd_next));
        // The camera screen's answer is simulated with a photo path, after which the screen opens
        // the preview for a result.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("PHOTO_PATH", "/hold.jpg"));
        ImagePreviewActivity_ preview = Robolectric.buildActivity(ImagePreviewActivity_.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        tap(preview.findViewById(R.id.dwd_use_image));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Using the image returns RESULT_OK with the preview action extra set to 2.
        assertEquals(2, shadowOf(preview).getResultIntent().getIntExtra("preview_action", 0));
    }

    @Test
    public void riderOnANewPhoneCanLogOutToUseTheOldNumber() throws Exception {
        // The current mobile differs from the old phone number, so the screen offers the old
        // number.
        DwdRiderApplication.getInstance().setMobile("13900005678");
        UserOldInfoBean old = new UserOldInfoBean();
        old.setOldPhone("13800001234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeEquipmentActivity.class)
                .putExtra(ChangeEquipmentActivity.EXTRA_CHANGE_EQUIPMENT_INFO, new ChangeEquipmentInfo())
                .putExtra(ChangeEquipmentActivity.EXTRA_USER_OLD_INFO, old);
        ChangeEquipmentActivity screen = Robolectric.buildActivity(ChangeEquipmentActivity.class, intent).setup().get();
        tap(screen.findViewById(R.id.tv_user_old_phone));
        // Polls up to about 20 seconds until the screen finishes.
        for (int i = 0; i < 2000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("logout")));
        // After logging out the screen starts the login activity.
        assertEquals(CNLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a view that a rider can see: shown, with a size, inside the window, with a word if it is a text, else an image. */
    private static void tap(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " is outside the window", view.getGlobalVisibleRect(new Rect()));
        // Stricter than the wallet test's tap: a view that is not a TextView must have a
        // background drawable.
        assertTrue(name + " has no word", view instanceof TextView ? ((TextView) view).length() > 0 || ((TextView) view).getHint() != null
                : view.getBackground() != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
